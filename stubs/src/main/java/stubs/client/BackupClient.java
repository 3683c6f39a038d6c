// Stands in for a backup client agent: the program on a protected machine that talks to the management
// server's backup client port (cr.BcServer, preference mcs_service_port of node com/fendalio/mc/cr). It
// registers its machine and its file system plug-in, asks for work, runs a work order with the grid
// stand-in's avtar (stubs/grid: on the PATH), with the order's plug-in, work order id, session and flags
// as options: a backup stores the order's targets, a restore (-x) extracts the backup the flags name, and
// reports the start and the end of each work order as cr.WORMsgHandler reads them. Messages
// go as the agent sends them: encrypted as cr.bcConnection expects (its own key and framing).
// The grid takes the client's data as the grid user given. Work orders are read as text: their XML is not
// well formed. Usage: java stubs.client.BackupClient MCSHOST PORT HOSTNAME DOMAIN GRIDUSER GRIDPASSWORD
// (registers, then asks for work every 10 seconds)
package stubs.client;

import com.fendalio.mc.cr.EncryptionModeEnum;
import com.fendalio.mc.cr.bcConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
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

    public BackupClient(String host, int port, String name, String gridUser, String gridPassword) {
        this.host = host;
        this.port = port;
        this.name = name;
        this.gridUser = gridUser;
        this.gridPassword = gridPassword;
    }

    public static void main(String[] a) throws Exception {
        BackupClient c = new BackupClient(a[0], Integer.parseInt(a[1]), a[2], a[4], a[5]);
        c.register(a[3]);
        while (true) {
            while (c.runWork()) {
            }
            Thread.sleep(10000);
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

    /** Registers the machine in domain and its Unix file system plug-in. */
    public void register(String domain) throws Exception {
        String r = send("<client type=\"init\" cid=\"0\" hostname=\"" + name + "\" ipaddr=\"127.0.0.1\" os_type=\"Linux\""
                + " msgver=\"5\" dpndomain=\"" + domain + "\" ack=\"yes\"/>");
        if (attr(r, "cid").length() < 2) {
            throw new IllegalStateException("not registered: " + attr(r, "errdesc"));
        }
        cid = attr(r, "cid");
        account = domain + "/" + name;
        send("<client type=\"update\" cid=\"" + cid + "\" hostname=\"" + name + "\" ipaddr=\"127.0.0.1\" msgver=\"5\" ack=\"yes\">"
                + "<pluginlist><plugin id=\"1001\" version=\"7.0.100-100\"/></pluginlist></client>");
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
        Matcher m = Pattern.compile("<flag type=\"[^\"]*\" name=\"([^\"]*)\" value=\"([^\"<]*)").matcher(wo);
        while (m.find()) {
            cmd.add("--" + m.group(1) + "=" + m.group(2));
        }
        m = Pattern.compile("<path name=\"([^\"]*)\"").matcher(wo);
        while (m.find()) {
            cmd.add(m.group(1));
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = p.getInputStream().read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        boolean ok = p.waitFor() == 0;
        // avtar tells a new backup as "Backup #N timestamp ..., F files, B bytes"
        m = Pattern.compile("Backup #(\\d+) timestamp [^,]*, (\\d+) files, (\\d+) bytes").matcher(out.toString("UTF-8"));
        String summary = m.find() ? " labelnum=\"" + m.group(1) + "\" totalfilecount=\"" + m.group(2) + "\" totalfilebytes=\"" + m.group(3) + "\"" : "";
        send("<workorder type=\"wrapup\"" + ids + " exitcode=\"" + (ok ? 20 : 22) + "\" errorcode=\"" + (ok ? 0 : 1)
                + "\" job-type=\"" + (backup ? "backup" : "restore") + "\" ack=\"yes\"><session><SUMMARY" + summary + "/></session></workorder>");
        return true;
    }
}
