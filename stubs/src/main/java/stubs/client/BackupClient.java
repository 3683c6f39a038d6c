// Stands in for a backup client agent: the program on a protected machine that talks to the management
// server's backup client port (cr.BcServer, preference mcs_service_port of node com/fendalio/mc/cr). It
// registers its machine, its file system plug-in and its extended-retention import plug-in (lib/plugins/
// dtoimport-1.xml), asks for work, runs a work order with the grid
// stand-in's avtar (stubs/grid: on the PATH), with the order's plug-in, work order id, session and flags
// as options: a backup stores the order's targets, a restore (-x) extracts the backup the flags name, and
// reports the start and the end of each work order as cr.WORMsgHandler reads them; each run's avtar output
// is kept as the work order's log. Messages go as the agent sends them: encrypted as cr.bcConnection
// expects (its own key and framing). On its listen port (registered as listenport) it answers what the
// server sends an agent: a wake-up page (cr/wo.WOPager: ask for work now), a browse of its file system
// (cr.Browser.browse: DEV, dir and file entries of the path) and its logs (cr.Browser.getLogDir and
// transferLogDir: the list of its logs, a work order's log), in the framing and packets cr.Browser reads.
// The grid takes the client's data as the grid user given. Work orders are read as text: their XML is not
// well formed. Usage: java stubs.client.BackupClient MCSHOST PORT HOSTNAME DOMAIN GRIDUSER GRIDPASSWORD
// [ROOT] (registers, then asks for work every 10 seconds or when paged; ROOT, default /, is the folder that
// stands for its file system: the top of a browse, and what a backup of all content stores)
package stubs.client;

import com.fendalio.mc.cr.EncryptionModeEnum;
import com.fendalio.mc.cr.bcConnection;
import com.fendalio.mc.wo.WOConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class BackupClient {

    private final String host;
    private final int port;
    private final String name, gridUser, gridPassword;
    public String cid = "0";
    private String account;
    /** The grid stand-in's avtar (on the PATH by default). */
    public String avtar = "avtar";
    /** The folder that stands for this machine's file system: the top of a browse, and what a backup of all content (an order naming no path) stores. */
    public String root = "/";
    /** The most the server reads in one packet before it asks for more (cr.Browser). */
    private static final int PACKET = 32000;
    /** Its state: the client id the server gave it (cid) and each work order's log (WID.log). */
    private final File logs;

    public BackupClient(String host, int port, String name, String gridUser, String gridPassword) {
        this.host = host;
        this.port = port;
        this.name = name;
        this.gridUser = gridUser;
        this.gridPassword = gridPassword;
        logs = new File(System.getProperty("java.io.tmpdir"), "backup-client-" + name);
    }

    public static void main(String[] a) throws Exception {
        BackupClient c = new BackupClient(a[0], Integer.parseInt(a[1]), a[2], a[4], a[5]);
        if (a.length > 6) {
            c.root = a[6];
        }
        c.register(a[3]);
        while (true) {
            try {
                while (c.runWork()) {
                }
            } catch (Exception e) {
                // the server is away (restarting): ask again at the next turn
                System.err.println(e);
            }
            synchronized (c) {
                c.wait(10000);
            }
        }
    }

    /** Sends one message (encrypted, with the version preamble) and returns the reply. */
    public String send(String xml) throws Exception {
        Socket s = new Socket(host, port);
        try {
            s.setSoTimeout(60000);
            bcConnection.send(s.getOutputStream(), xml.getBytes("UTF-8"), EncryptionModeEnum.ENCRYPT1);
            InputStream in = s.getInputStream();
            int n = bcConnection.readPreamble(in);
            boolean encrypted = n == 1 && bcConnection.readVersion(in) == EncryptionModeEnum.ENCRYPT1.ordinal();
            if (n == 1) {
                n = bcConnection.readPreamble(in);
            }
            byte[] b = new byte[n];
            new DataInputStream(in).readFully(b);
            if (encrypted) {
                Cipher c = bcConnection.getCipher(EncryptionModeEnum.ENCRYPT1);
                c.init(Cipher.DECRYPT_MODE, bcConnection.getKeySpec(EncryptionModeEnum.ENCRYPT1));
                b = c.doFinal(b);
            }
            return new String(b, "UTF-8");
        } finally {
            s.close();
        }
    }

    /** The value of the first attribute name="..." in the message ("" if none); read as text, not as XML. */
    private static String attr(String msg, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(msg);
        return m.find() ? m.group(1) : "";
    }

    /** Registers the machine in domain and its Unix file system plug-in, with the port it listens on for the server. */
    public void register(String domain) throws Exception {
        final ServerSocket listen = new ServerSocket(0);
        Thread t = new Thread() {
            public void run() {
                serve(listen);
            }
        };
        t.setDaemon(true);
        t.start();
        // the address this machine reaches the server from (no packet is sent)
        DatagramSocket d = new DatagramSocket();
        d.connect(InetAddress.getByName(host), port);
        String ipaddr = d.getLocalAddress().getHostAddress();
        d.close();
        // an agent registered before comes back with the id it was given, and only updates its details
        File saved = new File(logs, "cid");
        if (saved.isFile()) {
            cid = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        } else {
            String r = send("<client type=\"init\" cid=\"0\" hostname=\"" + name + "\" ipaddr=\"" + ipaddr + "\" os_type=\"Linux\""
                    + " listenport=\"" + listen.getLocalPort() + "\" msgver=\"5\" dpndomain=\"" + domain + "\" ack=\"yes\"/>");
            if (attr(r, "cid").length() < 2) {
                throw new IllegalStateException("not registered: " + attr(r, "errdesc"));
            }
            cid = attr(r, "cid");
            logs.mkdirs();
            Files.write(saved.toPath(), cid.getBytes("UTF-8"));
        }
        account = domain + "/" + name;
        send("<client type=\"update\" cid=\"" + cid + "\" hostname=\"" + name + "\" ipaddr=\"" + ipaddr + "\" listenport=\"" + listen.getLocalPort()
                + "\" msgver=\"5\" ack=\"yes\">"
                + "<pluginlist><plugin id=\"1001\" version=\"7.0.100-100\"/><plugin id=\"1034\" version=\"7.0.100-100\"/></pluginlist></client>");
    }

    /** Asks for work once; runs and reports the work order it gets. @return false when there was none */
    public boolean runWork() throws Exception {
        String wo = send("<workorder type=\"request\" cid=\"" + cid + "\" hostname=\"" + name + "\" msgver=\"5\" ack=\"yes\"/>");
        if (!"work".equals(attr(wo, "type"))) {
            return false;
        }
        // the order's id follows the client id in its cid attribute
        String wid = attr(wo, "cid").startsWith(cid) ? attr(wo, "cid").substring(cid.length()) : attr(wo, "wid");
        String ids = " cid=\"" + cid + "\" pid=\"" + attr(wo, "pid") + "\" pidnum=\"" + attr(wo, "pidnum") + "\" wid=\"" + wid + "\"";
        send("<workorder type=\"started\"" + ids + " ack=\"yes\"/>");
        boolean backup = attr(wo, "work").equals("backup");
        // the order's flags follow as options (a restore's path and labelnum flags name the backup)
        List<String> cmd = new ArrayList<String>(Arrays.asList(avtar, backup ? "--create" : "-x", "--path=" + account, "--id=" + gridUser,
                "--ap=" + gridPassword, "--pidnum=" + attr(wo, "pidnum"), "--wid=" + wid, "--sessionid=" + attr(wo, "sessionid")));
        if (backup) {
            // the backup is labelled with its work order's id
            cmd.add("--label=" + wid);
        }
        Matcher m = Pattern.compile("<flag type=\"[^\"]*\" name=\"([^\"]*)\" value=\"([^\"<]*)").matcher(wo);
        while (m.find()) {
            cmd.add("--" + m.group(1) + "=" + m.group(2));
        }
        m = Pattern.compile("<path name=\"([^\"]*)\"").matcher(wo);
        int targets = cmd.size();
        while (m.find()) {
            cmd.add(m.group(1));
        }
        if (backup && cmd.size() == targets) {
            cmd.add(root);
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = p.getInputStream().read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        boolean ok = p.waitFor() == 0;
        Files.write(new File(logs, wid + ".log").toPath(), out.toByteArray());
        // avtar tells a new backup as "Backup #N timestamp ..., F files, B bytes", a restore as "Restored F
        // files, B bytes from backup #N"; the counts go in the order's SUMMARY, the backup's label and
        // number in its session's (as cr.WORMsgHandler reads them)
        m = Pattern.compile("Backup #(\\d+) timestamp [^,]*, (\\d+) files, (\\d+) bytes|Restored (\\d+) files, (\\d+) bytes from backup #(\\d+)")
                .matcher(out.toString("UTF-8"));
        String summary = !m.find() ? "" : backup ? "<SUMMARY totalfilecount=\"" + m.group(2) + "\" totalfilebytes=\"" + m.group(3)
                + "\"/><session><SUMMARY label=\"" + wid + "\" labelnum=\"" + m.group(1) + "\"/></session>"
                : "<SUMMARY totalfilecount=\"" + m.group(4) + "\" totalfilebytes=\"" + m.group(5) + "\"/><session><SUMMARY labelnum=\"" + m.group(6) + "\"/></session>";
        send("<workorder type=\"wrapup\"" + ids + " exitcode=\"" + (ok ? WOConstants.WO_SUCCESS : WOConstants.WO_FAILURE) + "\" errorcode=\"" + (ok ? 0 : 1)
                + "\" job-type=\"" + (backup ? "backup" : "restore") + "\" ack=\"yes\">" + summary + "</workorder>");
        return true;
    }

    /** Answers each connection the server makes to the listen port. */
    private void serve(ServerSocket listen) {
        while (true) {
            try {
                final Socket s = listen.accept();
                new Thread() {
                    public void run() {
                        answer(s);
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /** The entries under the path: the root file system at the plug-in's top, else the folders and files of the folder. */
    private String browse(String path) throws Exception {
        if (path.isEmpty()) {
            return "<browse type=\"result\"><DEV name=\"" + escape(root) + "\" path=\"" + escape(root) + "\"/></browse>";
        }
        File[] l = new File(path).listFiles();
        if (null == l) {
            return "<browse type=\"result\" errno=\"2\" errdesc=\"" + escape(path) + ": no such folder\"/>";
        }
        Arrays.sort(l);
        StringBuilder sb = new StringBuilder("<browse type=\"result\">");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (File e : l) {
            PosixFileAttributes a = Files.readAttributes(e.toPath(), PosixFileAttributes.class);
            sb.append(a.isDirectory() ? "<dir" : "<file").append(" name=\"").append(escape(e.getName())).append("\" path=\"").append(escape(e.getPath()))
                    .append("\" date=\"").append(f.format(new Date(e.lastModified()))).append("\" size=\"").append(a.size())
                    .append("\" user=\"").append(escape(a.owner().getName())).append("\" group=\"").append(escape(a.group().getName()))
                    .append("\" protection=\"").append(a.isDirectory() ? 'd' : '-').append(PosixFilePermissions.toString(a.permissions())).append("\"/>");
        }
        return sb.append("</browse>").toString();
    }

    /** The list of the logs (no file named), or a log: a work order's (cmd getworklog, file its id) or the one named. */
    private String log(String file, String cmd) throws Exception {
        if (file.isEmpty()) {
            StringBuilder sb = new StringBuilder("<logdir>");
            String[] l = logs.list();
            if (null != l) {
                Arrays.sort(l);
                for (String n : l) {
                    if (n.endsWith(".log")) {
                        sb.append("<file name=\"").append(escape(n)).append("\" size=\"").append(new File(logs, n).length()).append("\"/>");
                    }
                }
            }
            return sb.append("</logdir>").toString();
        }
        File f = new File(logs, new File(file + ("getworklog".equals(cmd) ? ".log" : "")).getName());
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "No log " + file + " on " + name + ".\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** Reads one packet: a length, or the version byte of an encrypted one and then its length (as cr.Browser sends). */
    private static String read(InputStream in, EncryptionModeEnum[] mode) throws Exception {
        int n = bcConnection.readPreamble(in);
        if (n == 1) {
            mode[0] = EncryptionModeEnum.valueOf(bcConnection.readVersion(in));
            n = bcConnection.readPreamble(in);
        }
        byte[] b = new byte[n];
        new DataInputStream(in).readFully(b);
        if (mode[0] != EncryptionModeEnum.NONE) {
            Cipher c = bcConnection.getCipher(mode[0]);
            c.init(Cipher.DECRYPT_MODE, bcConnection.getKeySpec(mode[0]));
            b = c.doFinal(b);
        }
        return new String(b, "UTF-8");
    }

    /** A page (ask for work now), a browse of a path, or a log request; the reply goes in packets, each full one after the server asks to continue. */
    private void answer(Socket s) {
        try {
            s.setSoTimeout(60000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            EncryptionModeEnum[] mode = {EncryptionModeEnum.NONE};
            String msg = read(in, mode);
            String reply;
            if (msg.startsWith("<WUB")) {
                if ("wakeup".equals(attr(msg, "type"))) {
                    synchronized (this) {
                        notifyAll();
                    }
                }
                return;
            } else if (msg.startsWith("<browse")) {
                reply = browse(attr(msg, "path"));
            } else if (msg.startsWith("<logdir")) {
                reply = log(attr(msg, "file"), attr(msg, "cmd"));
            } else {
                reply = "<error errno=\"1\" errdesc=\"unknown request\"/>";
            }
            // an empty packet tells the server to wait on, so the last one is never empty
            byte[] b = (reply.getBytes("UTF-8").length % PACKET == 0 ? reply + "\n" : reply).getBytes("UTF-8");
            for (int at = 0; ; at += PACKET) {
                int n = Math.min(PACKET, b.length - at);
                bcConnection.send(out, Arrays.copyOfRange(b, at, at + n), mode[0]);
                if (n < PACKET) {
                    break;
                }
                read(in, mode);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                s.close();
            } catch (Exception e) {
            }
        }
    }
}
