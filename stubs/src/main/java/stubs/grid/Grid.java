// Stands in for the backup grid (a server that commands storage nodes) behind its command-line tools
// avmaint, avtar, avmgr, nodedb and avhostname, which the management server runs through ExecuteCommand,
// and adme, which the web app runs. The shell wrappers in stubs/grid/bin call main with the tool name
// first. Every answer is made from a small state kept in <state>/grid.properties (folder: environment
// GRID_STATE, default var/grid under the base dir that holds bin/), seeded from stubs/grid/seed.properties;
// calls that change the grid write it back, so the next call shows the change. The grid's one node is
// this machine. The licence is what the state holds under license.*; nothing here makes one.
//
// State keys: dom.<path>=cid and cli.<path>=cid (domains, clients); domc.<path>=the domain's contactinfo element;
// usr.<domain>|<name>=privileges|password[|contact];
// bak.<cid>.<n>=created|expires|bytes|retention|label and bakf.<cid>.<n>.<i>=size|mtime|path (backups, their files,
// whose contents are <state>/data/<cid>.<n>.<i>); bako.<cid>.<n>.<option>=value (the options a backup was made with:
// its work order's flags and plug-in number, pidnum);
// cp.<tag>=created|hfscheck start|hfscheck end|valid|type|checks; cpstatus, hfscheckstatus, gc=tag or
// times of the last run; sched.*=maintenance windows (times HHMM); error.<i>=code|type|yyyy/MM/dd|HH:mm:ss (GMT)|message;
// clientmsg.<i>=message XML (avtar adds an END for each backup or restore it makes or fails: wid NAH, or the
// --wid/--sessionid of the work order it runs for, which reports itself);
// run.<sessionid>=bytes|files|time|pid|start|type|cid|labelnum|pidnum|wid|user|path|root (an avtar backup in progress, as
// avmaint sessions lists it); node.<counter>=this machine's /proc counters at the last nodelist (its rates since then);
// adme.group.<group>|<domain>|<client>=the other client fields (fld6..fld18; # first: disabled); adme.env.<n>.<variable>=value;
// adme.job.<name>, adme.run.<n>, adme.audit.<n> (jobs, their runs, what the runs moved: formats where they are read);
// maxconn=the connections the grid takes (avmaint config --maxconn);
// ddr.<index>=ddrconfig element (the Data Domain systems attached to the grid); stkey.<serial>=session tickets' public key;
// vmds.<index>.<name>=created|metadata|client cid:labelnum put there (the VM datastore directories on a Data Domain system).
package stubs.grid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public final class Grid {

    /** Exit codes of avmgr (dpn.AvmgrExitCode) and the plain failure code of the other tools. */
    static final int FAILED = 1, HFS_CONNECTION = 15, APP_PARAMETERS = 16, NOT_PRESENT = 18, PRIV_FAIL = 20, ACCOUNT_NOT_FOUND = 74;

    private final Properties st = new Properties();
    private final StringBuilder out = new StringBuilder();
    private final StringBuilder err = new StringBuilder();
    private final Map<String, String> opt = new HashMap<String, String>();
    private final List<String> args = new ArrayList<String>();
    private final long now = System.currentTimeMillis() / 1000;
    private boolean changed, keepOnFailure;
    private File dir;
    private RandomAccessFile lockFile;
    private FileLock lock;

    private static final class Fail extends Exception {
        final int rc;

        Fail(int rc, String msg) {
            super(msg);
            this.rc = rc;
        }
    }

    public static void main(String[] a) throws Exception {
        String base = System.getProperty("grid.base", ".");
        File dir = new File(System.getenv("GRID_STATE") != null ? System.getenv("GRID_STATE") : base + "/var/grid");
        dir.mkdirs();
        Grid g = new Grid();
        g.dir = dir;
        int rc;
        g.lock();
        try {
            rc = g.run(a);
            if ((rc == 0 || g.keepOnFailure) && g.changed || !new File(dir, "grid.properties").exists()) {
                g.store();
            }
        } finally {
            g.unlock();
        }
        PrintStream o = new PrintStream(System.out, true, "UTF-8");
        o.print(g.out);
        System.err.print(g.err);
        System.exit(rc);
    }

    /** Takes the state's lock and reads the state as the last call left it (the seed at first). */
    private void lock() throws IOException {
        lockFile = new RandomAccessFile(new File(dir, "grid.lock"), "rw");
        lock = lockFile.getChannel().lock();
        File file = new File(dir, "grid.properties");
        InputStream in = new FileInputStream(file.exists() ? file : new File(System.getProperty("grid.seed")));
        st.clear();
        st.load(in);
        in.close();
    }

    private void store() throws IOException {
        OutputStream os = new FileOutputStream(new File(dir, "grid.properties"));
        st.store(os, "backup grid stand-in state");
        os.close();
    }

    private void unlock() throws IOException {
        lock.release();
        lockFile.close();
    }

    int run(String[] a) {
        for (int i = 1; i < a.length; i++) {
            String s = a[i];
            if (s.startsWith("--")) {
                int eq = s.indexOf('=');
                opt.put(eq < 0 ? s.substring(2) : s.substring(2, eq), eq < 0 ? "" : unquote(s.substring(eq + 1)));
            } else if (s.startsWith("-") && s.length() > 1) {
                opt.put(s.substring(1), "");
            } else if (s.length() > 0) {
                args.add(unquote(s));
            }
        }
        try {
            String tool = a[0];
            if (tool.equals("avmaint")) {
                avmaint();
            } else if (tool.equals("avmgr")) {
                avmgr();
            } else if (tool.equals("avtar")) {
                avtar();
            } else if (tool.equals("nodedb")) {
                out.append("<nodes>").append(probeNode("0.s", "node")).append("</nodes>\n");
            } else if (tool.equals("avhostname")) {
                InetAddress me = InetAddress.getLocalHost();
                out.append(opt.containsKey("i") ? me.getHostAddress() : me.getCanonicalHostName()).append('\n');
            } else if (tool.equals("adme")) {
                adme();
            } else {
                throw new Fail(FAILED, "unknown tool " + tool);
            }
            return 0;
        } catch (Fail f) {
            err.append("ERROR: ").append(f.getMessage()).append('\n');
            return f.rc;
        } catch (IOException e) {
            err.append("ERROR: ").append(e).append('\n');
            return FAILED;
        }
    }

    // ---------------------------------------------------------------- avmaint

    private void avmaint() throws Fail, IOException {
        String cmd = arg(0);
        if (cmd.equals("datacenterlist")) {
            out.append("<datacenterlist").append(size("fs_totalUsed", "fs_totalFree")).append("><datacenterinfo id=\"0\" name=\"").append(escape(host()))
                    .append('"').append(size("fs_totalUsed", "fs_totalFree"))
                    .append("><gateway ipaddr=\"").append(escape(ip())).append("\"/></datacenterinfo></datacenterlist>\n");
        } else if (cmd.equals("nodelist")) {
            nodelist();
        } else if (cmd.equals("networkconfig")) {
            out.append("<dpn>").append(probeNode("0.0", "single-node server")).append("</dpn>\n");
        } else if (cmd.equals("lscp")) {
            out.append("<cplist>");
            for (String tag : keys("cp.")) {
                out.append(checkpoint(tag));
            }
            out.append("</cplist>\n");
        } else if (cmd.equals("cpstatus")) {
            out.append(cpstatus()).append('\n');
        } else if (cmd.equals("hfscheckstatus")) {
            out.append(hfscheckstatus()).append('\n');
        } else if (cmd.equals("checkpoint")) {
            // Only a record is made: no data is frozen, and no command here can roll the grid back
            // to this tag. On a real grid, a checkpoint is a snapshot that the grid can later be
            // rolled back to.
            String tag = "cp." + format("yyyyMMddHHmmss", now);
            st.setProperty("cp." + tag, now + "|0|0|false||");
            set("cpstatus", tag + "|" + now + "|" + now);
            SimpleDateFormat gmt = new SimpleDateFormat("yyyy/MM/dd|HH:mm:ss");
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            set("error." + keys("error.").size(), "4301|INFO|" + gmt.format(new Date(now * 1000)) + "|checkpoint " + tag + " created");
            out.append(checkpoint(tag)).append('\n');
        } else if (cmd.equals("rmcp")) {
            existingCp(opt.get("cpname"));
            st.remove("cp." + opt.get("cpname"));
            changed = true;
        } else if (cmd.equals("hfscheck")) {
            String tag = opt.get("checkpoint");
            String[] cp = existingCp(tag);
            // No data is read here. The checkpoint is marked validated at once, with its start and
            // end both now. A real hfscheck runs over the checkpoint's data for a time and reports
            // what it finds.
            String type = opt.containsKey("rolling") ? "rolling" : opt.containsKey("metadata") || opt.containsKey("refcheck") ? "partial" : "full";
            String checks = opt.containsKey("metadata") ? "metadata" : opt.containsKey("refcheck") ? "refcheck" : type;
            set("cp." + tag, cp[0] + "|" + now + "|" + now + "|true|" + type + "|" + checks);
            set("hfscheckstatus", tag + "|" + now + "|" + now + "|" + type + "|" + checks);
            out.append(hfscheckstatus()).append('\n');
        } else if (cmd.equals("gcstatus")) {
            out.append(gcstatus()).append('\n');
        } else if (cmd.equals("gckill") || cmd.equals("hfscheckstop")) {
            out.append(cmd.equals("gckill") ? gcstatus() : hfscheckstatus()).append('\n');
        } else if (cmd.equals("sessionticketkey")) {
            File key = new File(String.valueOf(opt.get("keyfile")));
            if (!key.isFile() || !String.valueOf(opt.get("serial")).matches("\\d+")) {
                throw new Fail(APP_PARAMETERS, "sessionticketkey needs a --keyfile and a --serial number");
            }
            set("stkey." + opt.get("serial"), new String(Files.readAllBytes(key.toPath()), "UTF-8"));
            out.append("<sessionticketkey serial=\"").append(opt.get("serial")).append("\"/>\n");
        } else if (cmd.equals("ddrconfig")) {
            ddrconfig(arg(1));
        } else if (cmd.equals("vmds")) {
            vmds(arg(1));
        } else if (cmd.equals("kill")) {
            // Every kill fails, even for a session that avmaint sessions lists, and that avtar run
            // goes on. A real kill ends a running session.
            throw new Fail(FAILED, "session " + arg(1) + " not found");
        } else if (cmd.equals("garbagecollect")) {
            set("gc", now + "|" + now);
            // garbagecollect only records its times, and config, suspend, resume and access below
            // only record their settings. No backup or byte is freed, and avtar and avmgr here
            // never look at maxconn, suspended or accessmode. A real grid reclaims the space of
            // deleted data, and a suspended dispatcher takes no new sessions.
            out.append(gcstatus()).append('\n');
        } else if (cmd.equals("config") && opt.containsKey("maxconn")) {
            set("maxconn", String.valueOf(Integer.parseInt(opt.get("maxconn"))));
        } else if (cmd.equals("suspend") || cmd.equals("resume")) {
            set("suspended", String.valueOf(cmd.equals("suspend")));
        } else if (cmd.equals("access")) {
            set("accessmode", arg(1));
        } else if (cmd.equals("sched")) {
            if (arg(1).equals("window")) {
                // The maintenance window takes the rest of the day after the backup window (times as HHMM).
                int start = hhmm(opt.get("backup-start")), length = hhmm(opt.get("backup-duration"));
                set("sched.backup.start", opt.get("backup-start"));
                set("sched.backup.duration", opt.get("backup-duration"));
                set("sched.maintenance.start", String.valueOf((start + length) % 1440 / 60 * 100 + (start + length) % 60));
                set("sched.maintenance.duration", String.valueOf((1440 - length) / 60 * 100 + (1440 - length) % 60));
                set("sched.timezone", opt.containsKey("timezone") ? opt.get("timezone") : st.getProperty("sched.timezone", TimeZone.getDefault().getID()));
            } else if (!arg(1).equals("status")) {
                set("sched.stopped", String.valueOf(arg(1).equals("stop")));
            }
            sched();
        } else if (cmd.equals("sessions")) {
            // the avtar runs in progress (run.<sessionid>), those whose process still runs
            out.append("<sessionlist><node id=\"0.0\">");
            for (String sid : keys("run.")) {
                String[] r = st.getProperty("run." + sid).split("\\|", 13);
                if (new File("/proc/" + r[3]).exists()) {
                    out.append("<session sessionid=\"").append(escape(sid)).append("\" type=\"").append(r[5]).append("\" clientid=\"").append(r[6])
                            .append("\" pluginid=\"").append(escape(r[8])).append("\" workorderid=\"").append(escape(r[9])).append("\" user=\"").append(escape(r[10]))
                            .append("\" path=\"").append(escape(r[11])).append("\" domain=\"").append(escape(parent(r[11]))).append("\" root=\"").append(escape(r[12]))
                            .append("\" starttime=\"").append(r[4]).append("\" numthreads=\"1\" numconns=\"1\"><host name=\"").append(escape(host()))
                            .append("\"/><build appversion=\"").append(escape(st.getProperty("version"))).append("\" osname=\"").append(escape(System.getProperty("os.name")))
                            .append("\"/><sessionprogress time=\"").append(r[2]).append("\" elapsed=\"").append(now - Long.parseLong(r[4]))
                            .append("\" bytes=\"").append(r[0]).append("\"><dataprocessed kbytes=\"").append(Long.parseLong(r[0]) / 1024)
                            .append("\" percentnew=\"100\"/><datasent kbytes=\"").append(Long.parseLong(r[0]) / 1024).append("\"/></sessionprogress></session>");
                }
            }
            out.append("</node></sessionlist>\n");
        } else if (cmd.equals("license")) {
            Map<String, String> lic = section("license.");
            if (lic.isEmpty()) {
                throw new Fail(FAILED, "no license installed");
            }
            out.append("<licensekey").append(attrs(lic)).append("/>\n");
        } else if (cmd.equals("geterrors")) {
            int from = offset(keys("error.").size());
            out.append("<errorlog endoffset=\"").append(keys("error.").size()).append("\">");
            for (int i = from; st.containsKey("error." + i); i++) {
                String[] e = st.getProperty("error." + i).split("\\|", 5);
                out.append("<event code=\"").append(escape(e[0])).append("\" type=\"").append(escape(e[1])).append("\" date=\"")
                        .append(escape(e[2])).append("\" time=\"").append(escape(e[3])).append("\" thread=\"0\" message=\"")
                        .append(escape(e[4])).append("\"/>");
            }
            out.append("</errorlog>\n");
        } else if (cmd.equals("getclientmsgs")) {
            int from = offset(keys("clientmsg.").size());
            out.append("<clientmsgs endoffset=\"").append(keys("clientmsg.").size()).append("\" eof=\"true\">");
            for (int i = from; st.containsKey("clientmsg." + i); i++) {
                out.append("<msg>").append(st.getProperty("clientmsg." + i)).append("</msg>");
            }
            out.append("</clientmsgs>\n");
        } else {
            throw new Fail(FAILED, "unknown avmaint command " + cmd);
        }
    }

    /** The Data Domain systems attached to the grid: ddr.<index>=their ddrconfig element, as the server sends it (--xml). */
    private void ddrconfig(String action) throws Fail, IOException {
        if (action.equals("list")) {
            out.append("<ddrconfiglist>");
            for (String i : keys("ddr.")) {
                out.append(st.getProperty("ddr." + i));
            }
            out.append("</ddrconfiglist>\n");
            return;
        }
        org.w3c.dom.Element e;
        try {
            e = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(String.valueOf(opt.get("xml"))))).getDocumentElement();
        } catch (Exception x) {
            throw new Fail(APP_PARAMETERS, "--xml needs a ddrconfig element: " + x.getMessage());
        }
        String index = e.getAttribute("index");
        if (action.equals("add")) {
            List<String> all = keys("ddr.");
            index = String.valueOf(all.isEmpty() ? 1 : Integer.parseInt(all.get(all.size() - 1)) + 1);
            e.setAttribute("index", index);
            e.setAttribute("ddrid", hex("SHA-1", e.getAttribute("hostname") + "#" + now).substring(0, 16));
            e.setAttribute("ddrcreatetime", String.valueOf(now));
        } else if (!st.containsKey("ddr." + index)) {
            throw new Fail(FAILED, "no Data Domain system with index " + index);
        }
        if (action.equals("delete")) {
            st.remove("ddr." + index);
            changed = true;
            return;
        } else if (!action.equals("add") && !action.equals("update")) {
            throw new Fail(APP_PARAMETERS, "unknown ddrconfig action " + action);
        }
        try {
            java.io.StringWriter w = new java.io.StringWriter();
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new javax.xml.transform.dom.DOMSource(e), new javax.xml.transform.stream.StreamResult(w));
            set("ddr." + index, w.toString());
            out.append(w).append('\n');
        } catch (javax.xml.transform.TransformerException x) {
            throw new IOException(x);
        }
    }

    /**
     * The VM datastore directories (for instant access) in the grid's storage unit (its system name) on an attached
     * Data Domain system (--ddr-index): list (their age in hours and metadata), create --name --metadata, delete --name, and
     * instantrestore --name --path --labelnum (a backup's files put into one).
     */
    private void vmds(String action) throws Fail {
        String ddr = opt.get("ddr-index"), name = opt.get("name"), key = "vmds." + ddr + "." + name;
        if (!st.containsKey("ddr." + ddr)) {
            throw new Fail(FAILED, "no Data Domain system with index " + ddr);
        }
        String export = "/data/col1/" + st.getProperty("systemname") + "/vmds/";
        if (action.equals("list")) {
            out.append("<vmdslist>");
            for (String n : keys("vmds." + ddr + ".")) {
                out.append("<datastore name=\"").append(escape(n)).append("\" age=\"")
                        .append((now - Long.parseLong(st.getProperty("vmds." + ddr + "." + n).split("\\|")[0])) / 3600)
                        .append("\" isvalid=\"true\" exportpath=\"").append(escape(export + n)).append("\" metaData=\"")
                        .append(escape(st.getProperty("vmds." + ddr + "." + n).split("\\|", -1)[1])).append("\"/>");
            }
            out.append("</vmdslist>\n");
            return;
        }
        if (name == null || name.isEmpty()) {
            throw new Fail(APP_PARAMETERS, "--name is required");
        }
        if (action.equals("create")) {
            // The datastore exists only in this state: nothing is made or checked on the Data
            // Domain system at that index. A real vmds create makes the directory and its export
            // there.
            if (st.containsKey(key)) {
                throw new Fail(FAILED, "VM datastore " + name + " already exists");
            }
            set(key, now + "|" + opt.getOrDefault("metadata", "") + "|");
            out.append("<nfs lsu=\"").append(escape(st.getProperty("systemname"))).append("\" vmdspath=\"/vmds/").append(escape(name))
                    .append("\" exportpath=\"").append(escape(export + name)).append("\" ddboostuid=\"\" metaData=\"")
                    .append(escape(opt.getOrDefault("metadata", ""))).append("\"/>\n");
        } else if (!st.containsKey(key)) {
            throw new Fail(FAILED, "no VM datastore " + name);
        } else if (action.equals("delete")) {
            st.remove(key);
            changed = true;
            out.append("<vmds name=\"").append(escape(name)).append("\"/>\n");
        } else if (action.equals("instantrestore")) {
            String cid = client(norm(String.valueOf(opt.get("path"))));
            if (!st.containsKey("bak." + cid + "." + opt.get("labelnum"))) {
                throw new Fail(FAILED, "backup " + opt.get("labelnum") + " of " + opt.get("path") + " not found");
            }
            // Only cid:labelnum is written into the datastore's record: no file reaches the Data
            // Domain system. A real instant restore makes the backup's files readable in the
            // datastore.
            String[] v = st.getProperty(key).split("\\|", 3);
            set(key, v[0] + "|" + v[1] + "|" + cid + ":" + opt.get("labelnum"));
            out.append("<vmds name=\"").append(escape(name)).append("\" cid=\"").append(cid).append("\" labelnum=\"")
                    .append(escape(opt.get("labelnum"))).append("\"/>\n");
        } else {
            throw new Fail(APP_PARAMETERS, "unknown vmds action " + action);
        }
    }

    /**
     * The size attributes of the grid's one node (the state's capacity and the backups' bytes, MB), which its module and
     * the whole grid have too, with the names of used and free of the element they go on.
     */
    private String size(String usedName, String freeName) {
        long used = 0;
        for (String k : keys("bak.")) {
            used += Long.parseLong(st.getProperty("bak." + k).split("\\|")[2]);
        }
        long sizeMb = Long.parseLong(st.getProperty("capacity")) / 1048576, usedMb = used / 1048576;
        return " fs-size=\"" + sizeMb + "\" percent-full=\"" + String.format(Locale.ROOT, "%.1f", 100.0 * used / Long.parseLong(st.getProperty("capacity")))
                + "\" stripe-reserved=\"0\" " + usedName + "=\"" + usedMb + "\" " + freeName + "=\"" + (sizeMb - usedMb) + "\"";
    }

    private void nodelist() throws IOException {
        boolean suspended = Boolean.parseBoolean(st.getProperty("suspended"));
        com.sun.management.OperatingSystemMXBean os = (com.sun.management.OperatingSystemMXBean) java.lang.management.ManagementFactory.getOperatingSystemMXBean();
        long mem = os.getTotalPhysicalMemorySize(), free = os.getFreePhysicalMemorySize();
        out.append("<nodestatuslist>")
                .append("<gsanconfig systemname=\"").append(escape(st.getProperty("systemname"))).append("\" diskreadonly=\"")
                .append(escape(st.getProperty("diskreadonly"))).append("\" maxcompdatastripe=\"8388608\" hfsport=\"27000\" maxconn=\"").append(escape(st.getProperty("maxconn", "")))
                .append("\" useddr=\"")
                .append(!keys("ddr.").isEmpty()).append("\"/>")
                .append(gcstatus()).append(cpstatus()).append(hfscheckstatus())
                .append("<nodestatus id=\"0.0\" state=\"ONLINE\" datacenter=\"0\" ipaddr=\"").append(escape(ip()))
                .append("\" runlevel=\"").append(suspended ? "admin" : "fullaccess")
                .append("\" accessmodebinary=\"").append("normal".equals(st.getProperty("accessmode")) ? 0x700070007L : 0)
                .append("\" accessmode=\"").append(escape(st.getProperty("accessmode")))
                .append("\" dispatcher-suspended=\"").append(suspended)
                .append("\" sched-suspended=\"").append(Boolean.parseBoolean(st.getProperty("sched.stopped")))
                .append("\" systemid=\"").append(escape(st.getProperty("systemid")))
                .append("\" hfscreatetime=\"").append(escape(st.getProperty("hfscreatetime")))
                .append("\" rollbacktime=\"").append(escape(st.getProperty("rollbacktime")))
                .append("\" nstripes=\"").append(escape(st.getProperty("nstripes")))
                .append("\" errloglen=\"").append(keys("error.").size())
                .append("\" timestamp=\"").append(now).append('"').append(size("fs_totalUsed", "fs_totalFree")).append(nodeFigures())
                .append("<sysconfig><hwcheck isvm=\"true\" generation=\"AVE\" memsizemb=\"").append(mem / 1048576).append("\"/></sysconfig>")
                .append("<memory total=\"").append(mem).append("\" free=\"").append(free).append("\" used=\"").append(mem - free).append("\"/>")
                .append("<disks><disk id=\"0\" state=\"online\"").append(size("fs-used", "fs-avail")).append("/></disks>")
                .append("</nodestatus></nodestatuslist>\n");
    }

    /**
     * This machine's figures from /proc as the node's status gives them: its disk reads and writes (attributes), then its
     * kernel, uptime, load, CPU shares and network interfaces; rates are taken over the time since the last nodelist,
     * whose counters the state keeps (node.*), or since boot.
     */
    private String nodeFigures() throws IOException {
        double uptime = Double.parseDouble(proc("uptime").split(" ")[0]), last = Double.parseDouble(st.getProperty("node.uptime", "0"));
        double secs = last < uptime ? uptime - last : uptime;
        if (last >= uptime) {
            for (String k : keys("node.")) {
                st.remove("node." + k);
            }
        }
        set("node.uptime", String.valueOf(uptime));
        long reads = 0, writes = 0;
        for (String l : proc("diskstats").split("\n")) {
            String[] d = l.trim().split("\\s+");
            if (d.length > 7 && new File("/sys/block/" + d[2]).exists()) {
                reads += Long.parseLong(d[3]);
                writes += Long.parseLong(d[7]);
            }
        }
        String[] cpu = proc("stat").split("\n")[0].trim().split("\\s+");
        long total = 0;
        for (int i = 1; i <= 8 && i < cpu.length; i++) {
            total += Long.parseLong(cpu[i]);
        }
        double ticks = rate("cpu", total, secs);
        StringBuilder b = new StringBuilder(String.format(Locale.ROOT, " diffReads=\"%.2f\" diffWrites=\"%.2f\">", rate("reads", reads, secs), rate("writes", writes, secs)))
                .append("<version gsan=\"").append(escape(st.getProperty("version"))).append("\" kernel=\"").append(escape(proc("version").trim())).append("\"/>")
                .append("<uptime sys=\"").append(uptime).append("\"/><loadavg one=\"").append(proc("loadavg").split(" ")[0]).append("\"/>")
                .append(String.format(Locale.ROOT, "<stat diffCpuUserPct=\"%.4f\" diffCpuNicePct=\"%.4f\" diffCpuSysPct=\"%.4f\" diffCpuIdlePct=\"%.4f\"/>",
                        rate("user", Long.parseLong(cpu[1]), secs) / ticks, rate("nice", Long.parseLong(cpu[2]), secs) / ticks,
                        rate("sys", Long.parseLong(cpu[3]), secs) / ticks, rate("idle", Long.parseLong(cpu[4]), secs) / ticks))
                .append("<netdev>");
        for (String l : proc("net/dev").split("\n")) {
            String[] n = l.trim().split("[:\\s]+");
            if (l.contains(":") && n.length > 9) {
                long in = Long.parseLong(n[1]), sent = Long.parseLong(n[9]);
                b.append(String.format(Locale.ROOT, "<interface name=\"%s\" recvBytes=\"%d\" transBytes=\"%d\" recvKbps=\"%.2f\" transKbps=\"%.2f\"/>",
                        escape(n[0]), in, sent, rate(n[0] + ".in", in, secs) / 1024, rate(n[0] + ".out", sent, secs) / 1024));
            }
        }
        return b.append("</netdev>").toString();
    }

    /** The counter's change a second over secs, from its value at the last nodelist (node.<name>), which it replaces. */
    private double rate(String name, long value, double secs) {
        long before = Long.parseLong(st.getProperty("node." + name, "0"));
        set("node." + name, String.valueOf(value));
        return (value - before) / secs;
    }

    private static String proc(String file) throws IOException {
        return new String(Files.readAllBytes(new File("/proc/" + file).toPath()), "UTF-8");
    }

    private String probeNode(String id, String type) throws IOException {
        return "<node id=\"" + id + "\" type=\"" + type + "\"><network-interface id=\"0\"><address value=\"" + escape(ip())
                + "\"/><uses allow=\"all\"/></network-interface></node>";
    }

    private String checkpoint(String tag) {
        String[] cp = st.getProperty("cp." + tag).split("\\|", -1);
        StringBuilder b = new StringBuilder("<checkpoint tag=\"" + escape(tag) + "\" isvalid=\"true\" cpctime=\"" + cp[0]
                + "\" hfsctime=\"" + escape(st.getProperty("hfscreatetime")) + "\" nodestotal=\"1\" stripestotal=\""
                + escape(st.getProperty("nstripes")) + "\" deletable=\"true\">");
        b.append("<hfscheck starttime=\"").append(cp[1]).append("\" nodestarttime=\"").append(cp[1])
                .append("\" nodefinishedtime=\"").append(cp[2]).append("\" validcheck=\"").append(cp[3])
                .append("\" type=\"").append(cp[4]).append("\" checks=\"").append(cp[5]).append("\"/>");
        return b.append("</checkpoint>").toString();
    }

    private String cpstatus() {
        String[] s = st.getProperty("cpstatus", "|0|0").split("\\|", -1);
        return "<cpstatus tag=\"" + escape(s[0]) + "\" status=\"" + (s[0].isEmpty() ? "undefined" : "completed") + "\" result=\"OK\""
                + " start-time=\"" + s[1] + "\" end-time=\"" + s[2] + "\" refcount=\"1\" stripes-completed=\""
                + escape(st.getProperty("nstripes")) + "\" stripes-total=\"" + escape(st.getProperty("nstripes")) + "\"/>";
    }

    private String hfscheckstatus() {
        String[] s = st.getProperty("hfscheckstatus", "|0|0||").split("\\|", -1);
        return "<hfscheckstatus checkpoint=\"" + escape(s[0]) + "\" status=\"" + (s[0].isEmpty() ? "idle" : "completed")
                + "\" result=\"OK\" nodes-total=\"1\" start-time=\"" + s[1] + "\" end-time=\"" + s[2] + "\" type=\"" + s[3]
                + "\" checks=\"" + s[4] + "\" percent-complete=\"" + (s[0].isEmpty() ? 0 : 100) + "\"/>";
    }

    private String gcstatus() {
        String[] s = st.getProperty("gc", "0|0").split("\\|");
        return "<gcstatus status=\"idle\" result=\"" + (s[0].equals("0") ? "" : "OK") + "\" node-count=\"1\" start-time=\""
                + s[0] + "\" end-time=\"" + s[1] + "\" elapsed-time=\"" + (Long.parseLong(s[1]) - Long.parseLong(s[0])) + "\"/>";
    }

    private void sched() {
        out.append("<maintenance-windows stopped=\"").append(Boolean.parseBoolean(st.getProperty("sched.stopped")))
                .append("\"><window-param-list timezone=\"").append(escape(st.getProperty("sched.timezone", TimeZone.getDefault().getID())))
                .append("\"><window-params script-duration=\"15\"><backup-window").append(attrs(section("sched.backup.")))
                .append("/><maintenance-window").append(attrs(section("sched.maintenance.")))
                .append("/></window-params></window-param-list><profile configured=\"choosebest\" current=\"choosebest\"/>")
                .append("</maintenance-windows>\n");
    }

    /** Minutes of an HHMM time that lies within a day. */
    private static int hhmm(String time) throws Fail {
        if (time == null || !time.matches("\\d{1,4}") || Integer.parseInt(time) % 100 > 59 || Integer.parseInt(time) > 2400) {
            throw new Fail(APP_PARAMETERS, "bad HHMM time " + time);
        }
        return Integer.parseInt(time) / 100 * 60 + Integer.parseInt(time) % 100;
    }

    private String[] existingCp(String tag) throws Fail {
        if (tag == null || !st.containsKey("cp." + tag)) {
            throw new Fail(FAILED, "checkpoint " + tag + " not found");
        }
        return st.getProperty("cp." + tag).split("\\|", -1);
    }

    private int offset(int end) throws Fail {
        int from = Integer.parseInt(opt.containsKey("startoffset") ? opt.get("startoffset") : "0");
        if (from > end) {
            throw new Fail(FAILED, "INVALID_PARAMETER startoffset " + from + " is past the end " + end);
        }
        return from;
    }

    // ---------------------------------------------------------------- avmgr

    private void avmgr() throws Fail {
        String cmd = arg(0);
        String[] who = login();
        String path = opt.containsKey("path") ? norm(opt.get("path")) : null;
        if (cmd.equals("logn")) {
            out.append("1 privilege level (").append(who[2]).append(")\n2 block type (directory)\n");
            return;
        }
        if (path == null) {
            throw new Fail(APP_PARAMETERS, "--path is required");
        }
        if (cmd.equals("getl")) {
            if (st.containsKey("cli." + path)) {
                out.append("<namelist path=\"").append(escape(parent(path))).append("\">").append(entry("machine", path)).append("</namelist>\n");
                return;
            }
            domain(path);
            out.append("<namelist path=\"").append(escape(path)).append("\" location=\"").append(st.getProperty("dom." + path)).append("\">");
            for (String d : keys("dom.")) {
                if (!d.equals(path) && parent(d).equals(path)) {
                    out.append(entry("directory", d));
                }
            }
            for (String c : keys("cli.")) {
                if (parent(c).equals(path)) {
                    out.append(entry("machine", c));
                }
            }
            out.append("</namelist>\n");
        } else if (cmd.equals("newd") || cmd.equals("newm")) {
            domain(parent(path));
            if (st.containsKey("dom." + path) || st.containsKey("cli." + path)) {
                throw new Fail(APP_PARAMETERS, path + " already exists");
            }
            String cid = hex("SHA-1", path + "#" + now + "#" + st.size()).substring(0, 40);
            set((cmd.equals("newd") ? "dom." : "cli.") + path, cid);
            out.append(cid).append('\n');
        } else if (cmd.equals("deld")) {
            domain(path);
            for (String k : keys("")) {
                if ((k.startsWith("dom.") || k.startsWith("cli.")) && k.startsWith(path.endsWith("/") ? path : path + "/", 4) && !k.equals("dom." + path)) {
                    throw new Fail(FAILED, "domain " + path + " still holds " + k.substring(4));
                }
            }
            for (String u : keys("usr." + path + "|")) {
                st.remove("usr." + path + "|" + u);
            }
            st.remove("dom." + path);
            st.remove("domc." + path);
            changed = true;
        } else if (cmd.equals("getu") && opt.containsKey("contactinfo")) {
            String rec = opt.containsKey("user") ? st.getProperty("usr." + path + "|" + opt.get("user")) : st.getProperty("dom." + path);
            if (rec == null) {
                throw new Fail(ACCOUNT_NOT_FOUND, "Account not found: " + path + (opt.containsKey("user") ? "|" + opt.get("user") : ""));
            }
            String[] u = Arrays.copyOf(rec.split("\\|", 3), 3);
            String c = opt.containsKey("user") ? u[2] : st.getProperty("domc." + path);
            out.append(c == null ? "<contactinfo/>" : c).append('\n');
        } else if (cmd.equals("modu") && !opt.containsKey("user") && opt.containsKey("contactinfo")) {
            domain(path);
            set("domc." + path, opt.get("contactinfo"));
        } else if (cmd.equals("getu")) {
            domain(path);
            out.append("<userlist>");
            for (String u : keys("usr." + path + "|")) {
                out.append("<userlistrec username=\"").append(escape(u)).append("\" privlevel=\"")
                        .append(escape(st.getProperty("usr." + path + "|" + u).split("\\|")[0]))
                        .append("\" domainname=\"fendalio\" domainid=\"1\"/>");
            }
            out.append("</userlist>\n");
        } else if (cmd.equals("newu")) {
            domain(path);
            String key = "usr." + path + "|" + opt.get("user");
            if (opt.get("user") == null || opt.get("pass") == null || st.containsKey(key)) {
                throw new Fail(APP_PARAMETERS, "newu needs a new --user and its --pass");
            }
            set(key, (opt.containsKey("priv") ? opt.get("priv") : "enabled,read,backup") + "|" + opt.get("pass"));
        } else if (cmd.equals("delu") || cmd.equals("modu")) {
            String key = "usr." + path + "|" + opt.get("user");
            if (!st.containsKey(key)) {
                throw new Fail(ACCOUNT_NOT_FOUND, "user " + opt.get("user") + " not found in " + path);
            } else if (cmd.equals("delu")) {
                st.remove(key);
                changed = true;
                return;
            }
            String[] u = Arrays.copyOf(st.getProperty(key).split("\\|", 3), 3);
            String[] names = {"priv", "pass", "contactinfo"};
            for (int i = 0; i < 3; i++) {
                u[i] = opt.containsKey(names[i]) ? opt.get(names[i]) : u[i];
            }
            set(key, u[0] + "|" + u[1] + (u[2] == null ? "" : "|" + u[2]));
        } else if (cmd.equals("move")) {
            String cid = client(path), to = norm(String.valueOf(opt.get("newpath")));
            domain(parent(to));
            if (!opt.containsKey("newpath") || st.containsKey("dom." + to) || st.containsKey("cli." + to)) {
                throw new Fail(APP_PARAMETERS, "move needs a --newpath that does not exist");
            }
            st.remove("cli." + path);
            set("cli." + to, cid);
        } else if (cmd.equals("delb") || cmd.equals("modb")) {
            String key = "bak." + client(path) + "." + opt.get("labelnum");
            if (!st.containsKey(key)) {
                throw new Fail(NOT_PRESENT, "backup #" + opt.get("labelnum") + " of " + path + " not present");
            } else if (cmd.equals("delb")) {
                dropBackup(client(path), opt.get("labelnum"));
                return;
            }
            String[] b = st.getProperty(key).split("\\|", 5);
            b[1] = opt.containsKey("expires") ? opt.get("expires") : b[1];
            b[3] = opt.containsKey("retention") ? opt.get("retention") : b[3];
            set(key, String.join("|", b));
        } else if (cmd.equals("getb")) {
            String cid = client(path);
            out.append("<backuplist>");
            for (String n : keys("bak." + cid + ".")) {
                String[] b = st.getProperty("bak." + cid + "." + n).split("\\|", 5);
                long created = Long.parseLong(b[0]);
                if (opt.containsKey("after") && created < Long.parseLong(opt.get("after"))
                        || opt.containsKey("before") && created > Long.parseLong(opt.get("before"))) {
                    continue;
                }
                out.append("<backuplistrec labelnum=\"").append(n).append("\" label=\"").append(escape(b[4]))
                        .append("\" created=\"").append(b[0]).append("\" created_prectime=\"0x")
                        .append(Long.toHexString((Long.parseLong(b[0]) + 11644473600L) * 10000000L))
                        .append("\" retentiontype=\"").append(b[3]).append("\" expires=\"").append(b[1])
                        .append("\" totalbytes=\"").append(b[2]).append("\" pidnum=\"")
                        .append(escape(st.getProperty("bako." + cid + "." + n + ".pidnum", ""))).append("\" direct_restore=\"1\"/>");
            }
            out.append("</backuplist>\n");
        } else {
            throw new Fail(APP_PARAMETERS, "unknown avmgr command " + cmd);
        }
    }

    /** Checks --id/--ap against the users in the state; returns user, domain and privileges. */
    private String[] login() throws Fail {
        try {
            InetAddress a = opt.containsKey("hfsaddr") ? InetAddress.getByName(opt.get("hfsaddr")) : null;
            // Only this machine can be reached. An --hfsaddr that is neither loopback nor one of
            // this machine's own addresses fails with HFS_CONNECTION. The real tools connect to a
            // grid over the network.
            if (a != null && !a.isLoopbackAddress() && java.net.NetworkInterface.getByInetAddress(a) == null) {
                throw new Fail(HFS_CONNECTION, "cannot connect to " + opt.get("hfsaddr") + ": the grid is this machine");
            }
        } catch (IOException e) {
            throw new Fail(HFS_CONNECTION, "cannot connect to " + opt.get("hfsaddr") + ": " + e);
        }
        String id = opt.get("id");
        if (id == null) {
            throw new Fail(APP_PARAMETERS, "--id and --ap are required");
        }
        int at = id.indexOf('@');
        String user = at < 0 ? id : id.substring(0, at);
        String dom = at < 0 ? "/" : norm(id.substring(at + 1));
        String rec = st.getProperty("usr." + dom + "|" + user);
        if (rec == null) {
            throw new Fail(ACCOUNT_NOT_FOUND, "user " + id + " not found");
        }
        String[] r = rec.split("\\|", 3);
        String ap = opt.get("ap");
        if (ap == null || !(ap.equals(r[1]) || ap.equals(encode(r[1])))) {
            throw new Fail(PRIV_FAIL, "login failed for " + id);
        }
        return new String[] {user, dom, r[0]};
    }

    private String entry(String element, String path) {
        String cid = st.getProperty((element.equals("machine") ? "cli." : "dom.") + path);
        return "<" + element + " name=\"" + escape(path.substring(path.lastIndexOf('/') + 1)) + "\" location=\"" + cid + "\"/>";
    }

    private void domain(String path) throws Fail {
        if (!st.containsKey("dom." + path)) {
            throw new Fail(NOT_PRESENT, "domain " + path + " not present");
        }
    }

    private String client(String path) throws Fail {
        String cid = st.getProperty("cli." + path);
        if (cid == null) {
            throw new Fail(NOT_PRESENT, "client " + path + " not present");
        }
        return cid;
    }

    // ---------------------------------------------------------------- avtar

    private void avtar() throws Fail, IOException {
        if (opt.containsKey("encodepassword")) {
            out.append(encode(opt.get("encodepassword"))).append('\n');
            return;
        }
        String[] who = login();
        String cid = client(norm(opt.get("path") == null ? "" : opt.get("path")));
        TreeMap<Integer, String[]> backups = new TreeMap<Integer, String[]>();
        for (String n : keys("bak." + cid + ".")) {
            backups.put(Integer.valueOf(n), st.getProperty("bak." + cid + "." + n).split("\\|", 5));
        }
        if (opt.containsKey("cv") || opt.containsKey("create")) {
            int n = backups.isEmpty() ? 1 : backups.lastKey() + 1;
            for (String r : keys("run.")) {
                String[] v = st.getProperty("run." + r).split("\\|", 13);
                n = v[6].equals(cid) ? Math.max(n, Integer.parseInt(v[7]) + 1) : n;
            }
            String label = opt.containsKey("label") ? opt.get("label") : "MOD-" + now;
            long bytes = 0;
            int files = 0;
            // The run is in the state (run.<sessionid>=bytes|files|time|then the rest, as avmaint sessions lists it)
            // while it copies, which it does outside the state's lock, and its progress every second.
            if (!opt.containsKey("sessionid")) {
                opt.put("sessionid", String.valueOf(now * 1000 + keys("clientmsg.").size() + keys("run.").size()));
            }
            String sid = opt.get("sessionid"), run = new File("/proc/self").getCanonicalFile().getName() + "|" + now + "|avtarbackup|" + cid + "|" + n
                    + "|" + opt.getOrDefault("pidnum", "") + "|" + opt.getOrDefault("wid", "NAH") + "|" + who[0] + "|" + norm(opt.get("path")) + "|" + String.join(" ", args);
            set("run." + sid, "0|0|" + now + "|" + run);
            store();
            unlock();
            List<String> copied = new ArrayList<String>();
            Exception failed = null;
            try {
                List<File> found = new ArrayList<File>();
                for (String target : args) {
                    if (!new File(target).exists()) {
                        throw new Fail(FAILED, "target " + target + " not found");
                    }
                    walk(new File(target), found);
                }
                new File(dir, "data").mkdirs();
                long shown = System.currentTimeMillis();
                for (File f : found) {
                    // Each file's whole contents are copied anew for every backup, with nothing
                    // shared between backups or clients. A real avtar sends the grid only the data
                    // it does not already hold.
                    Files.copy(f.toPath(), new File(dir, "data/" + cid + "." + n + "." + files).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    copied.add(f.length() + "|" + f.lastModified() / 1000 + "|" + f.getPath());
                    files++;
                    bytes += f.length();
                    if (System.currentTimeMillis() - shown >= 1000) {
                        shown = System.currentTimeMillis();
                        lock();
                        set("run." + sid, bytes + "|" + files + "|" + shown / 1000 + "|" + run);
                        store();
                        unlock();
                    }
                }
            } catch (Exception e) {
                failed = e;
            }
            lock();
            st.remove("run." + sid);
            for (int i = 0; i < copied.size(); i++) {
                set("bakf." + cid + "." + n + "." + i, copied.get(i));
            }
            if (failed != null) {
                dropBackup(cid, String.valueOf(n));
                session("avtarbackup", cid, n, files, bytes, true);
                throw failed instanceof Fail ? (Fail) failed : new Fail(FAILED, failed.toString());
            }
            for (Map.Entry<String, String> o : opt.entrySet()) {
                if (!SESSION_OPTIONS.contains(o.getKey())) {
                    set("bako." + cid + "." + n + "." + o.getKey(), o.getValue());
                }
            }
            set("bak." + cid + "." + n, now + "|" + (opt.containsKey("expire") ? opt.get("expire") : "0") + "|" + bytes + "|"
                    + (opt.containsKey("retention-type") ? opt.get("retention-type") : "none") + "|" + label);
            session("avtarbackup", cid, n, files, bytes, false);
            err.append("avtar Info <5156>: Backup #").append(n).append(" timestamp ").append(format("yyyy-MM-dd HH:mm:ss", now))
                    .append(", ").append(files).append(" files, ").append(bytes).append(" bytes\n");
        } else if (opt.containsKey("x") || opt.containsKey("extract")) {
            String n = labelnum(backups), target = opt.get("target");
            long bytes = 0;
            int files = 0;
            try {
                for (String i : keys("bakf." + cid + "." + n + ".")) {
                    String[] f = st.getProperty("bakf." + cid + "." + n + "." + i).split("\\|", 3);
                    String from = null;
                    for (String a : args.isEmpty() ? Arrays.asList("/") : args) {
                        String p = norm(a);
                        from = f[2].equals(p) || f[2].startsWith(p.equals("/") ? p : p + "/") ? p : from;
                    }
                    if (from != null) {
                        // to the place it was backed up from, or under the target folder from the selected item on
                        File to = target == null ? new File(f[2]) : new File(target, f[2].substring(parent(from).length()));
                        to.getParentFile().mkdirs();
                        Files.copy(new File(dir, "data/" + cid + "." + n + "." + i).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        to.setLastModified(Long.parseLong(f[1]) * 1000);
                        files++;
                        bytes += Long.parseLong(f[0]);
                    }
                }
                if (files == 0) {
                    throw new Fail(FAILED, "backup #" + n + " holds nothing of " + args);
                }
            } catch (Exception e) {
                session("avtarrestore", cid, Integer.parseInt(n), files, bytes, true);
                throw e instanceof Fail ? (Fail) e : new Fail(FAILED, e.toString());
            }
            session("avtarrestore", cid, Integer.parseInt(n), files, bytes, false);
            err.append("avtar Info <5157>: Restored ").append(files).append(" files, ").append(bytes).append(" bytes from backup #").append(n).append('\n');
        } else if (opt.containsKey("workorder")) {
            String n = labelnum(backups);
            out.append("<workorder labelnum=\"").append(n).append("\">");
            for (String o : keys("bako." + cid + "." + n + ".")) {
                out.append("<flag name=\"").append(escape(o)).append("\" value=\"").append(escape(st.getProperty("bako." + cid + "." + n + "." + o))).append("\"/>");
            }
            out.append("</workorder>\n");
        } else if (opt.containsKey("snapups")) {
            out.append("Date       Time     Size       Seq   Label\n---------- -------- ---------- ----- -----\n");
            int rows = 0;
            for (Map.Entry<Integer, String[]> b : backups.entrySet()) {
                if ((!opt.containsKey("labelnum") || opt.get("labelnum").equals(b.getKey().toString()))
                        && (!opt.containsKey("label") || opt.get("label").equals(b.getValue()[4]))) {
                    out.append(format("yyyy-MM-dd HH:mm:ss", Long.parseLong(b.getValue()[0]))).append(' ')
                            .append(b.getValue()[2]).append(' ').append(b.getKey()).append(' ').append(b.getValue()[4]).append('\n');
                    rows++;
                }
            }
            if (rows == 0) {
                throw new Fail(FAILED, "no backups match");
            }
        } else if (opt.containsKey("archives")) {
            for (Map.Entry<Integer, String[]> b : backups.entrySet()) {
                long created = Long.parseLong(b.getValue()[0]);
                if (created <= seconds("before", Long.MAX_VALUE) && created >= seconds("after", 0)) {
                    out.append("record:\nlabelnum:").append(b.getKey()).append("\nlabel:").append(b.getValue()[4])
                            .append("\ncreated:").append(created).append("\nexpires:").append(b.getValue()[1])
                            .append("\ntotalbytes:").append(b.getValue()[2]).append('\n');
                }
            }
        } else if (opt.containsKey("list")) {
            String n = labelnum(backups);
            String under = (args.isEmpty() ? "" : args.get(args.size() - 1)).replaceFirst("/*$", "/");
            Set<String> dirs = new HashSet<String>();
            out.append("<backup labelnum=\"").append(n).append("\">");
            for (String i : keys("bakf." + cid + "." + n + ".")) {
                String[] f = st.getProperty("bakf." + cid + "." + n + "." + i).split("\\|", 3);
                String rest = f[2].startsWith(under) ? f[2].substring(under.length()) : null;
                if (rest != null && opt.containsKey("no-recursion") && rest.contains("/")) {
                    String d = new File(under, rest.substring(0, rest.indexOf('/'))).getPath();
                    if (dirs.add(d)) {
                        out.append("<dir path=\"").append(escape(d)).append("\" name=\"").append(escape(new File(d).getName())).append("\"/>");
                    }
                } else if (rest != null) {
                    out.append("<file path=\"").append(escape(f[2])).append("\" name=\"").append(escape(new File(f[2]).getName()))
                            .append("\" size=\"").append(f[0]).append("\" date=\"")
                            .append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(Long.parseLong(f[1]) * 1000)))
                            .append("\"/>");
                }
            }
            out.append("</backup>\n");
        } else {
            throw new Fail(FAILED, "unknown avtar operation");
        }
    }

    /** The options of an avtar run that are not the backup's own: the log-in, the operation, the account, the session. */
    private static final Set<String> SESSION_OPTIONS = new HashSet<String>(Arrays.asList("id", "ap", "cv", "create", "path", "wid", "sessionid"));

    /** The backup --labelnum names (the newest where none is named). */
    private String labelnum(TreeMap<Integer, String[]> backups) throws Fail {
        if (backups.isEmpty()) {
            throw new Fail(FAILED, "no backups for " + opt.get("path"));
        }
        String n = opt.containsKey("labelnum") ? opt.get("labelnum") : backups.lastKey().toString();
        if (!backups.containsKey(Integer.valueOf(n))) {
            throw new Fail(FAILED, "backup #" + n + " not found");
        }
        return n;
    }

    /** Removes backup n of the client: its record, options, file records and the files' contents. */
    private void dropBackup(String cid, String n) {
        for (String k : keys("bakf." + cid + "." + n + ".")) {
            st.remove("bakf." + cid + "." + n + "." + k);
            new File(dir, "data/" + cid + "." + n + "." + k).delete();
        }
        for (String k : keys("bako." + cid + "." + n + ".")) {
            st.remove("bako." + cid + "." + n + "." + k);
        }
        st.remove("bak." + cid + "." + n);
        changed = true;
    }

    /**
     * Adds the END client message of this avtar session (an avtarbackup or avtarrestore of backup n of the --path
     * client), kept when the session fails: wid NAH, reported as an activity of its own, unless it runs
     * for a work order (--wid, --sessionid), which its client reports.
     */
    private void session(String type, String cid, int n, long files, long bytes, boolean failed) {
        String wid = opt.containsKey("wid") ? opt.get("wid") : "NAH", os = System.getProperty("os.name");
        String sid = opt.containsKey("sessionid") ? opt.get("sessionid") : String.valueOf(now * 1000 + keys("clientmsg.").size());
        String[] b = st.getProperty("bak." + cid + "." + n, now + "|0|0|none|").split("\\|", 5);
        set("clientmsg." + keys("clientmsg.").size(), "<END cid=\"" + cid + "\" pid=\"" + escape(os) + "\" pidnum=\"" + escape(opt.get("pidnum"))
                + "\" wid=\"" + escape(wid) + "\" sessionid=\"" + escape(sid) + "\" errorcode=\"" + (failed ? FAILED : 0) + "\" report=\""
                + wid.equals("NAH") + "\"><session type=\"" + type + "\" clientid=\"" + cid + "\" sessionid=\"" + escape(sid) + "\" path=\""
                + escape(norm(opt.get("path"))) + "\" label=\"" + escape(b[4]) + "\" labelnum=\"" + n + "\" starttime=\"" + now + "\" expires=\"" + b[1]
                + "\" root=\"" + escape(String.join(" ", args)) + "\"><build appversion=\""
                + escape(st.getProperty("version")) + "\" osname=\"" + escape(os) + "\"/><host osuser=\"" + escape(System.getProperty("user.name"))
                + "\"/></session><sessionprogress time=\"" + System.currentTimeMillis() / 1000 + "\" bytes=\"" + bytes + "\" files=\"" + files
                + "\" modfiles=\"" + files + "\" terminated=\"0\"><dataprocessed percentnew=\"100\"/><datasent kbytes=\"" + bytes / 1024
                + "\" label=\"" + escape(b[4]) + "\" labelnum=\"" + n + "\"/></sessionprogress></END>");
        keepOnFailure = true;
    }

    private static List<File> walk(File f, List<File> found) {
        File[] in = f.listFiles();
        if (in == null) {
            if (f.isFile()) {
                found.add(f);
            }
        } else {
            for (File c : in) {
                walk(c, found);
            }
        }
        return found;
    }

    private long seconds(String option, long none) throws Fail {
        try {
            return opt.containsKey(option) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(opt.get(option)).getTime() / 1000 : none;
        } catch (java.text.ParseException e) {
            throw new Fail(FAILED, "bad --" + option + " date");
        }
    }

    /** A one-way encoding of a password, 80 characters long as the callers expect. */
    static String encode(String password) {
        return hex("SHA-512", password).substring(0, 80);
    }

    // ---------------------------------------------------------------- adme

    private void adme() throws Fail, IOException {
        File home = new File(System.getenv("ADME_HOME") != null ? System.getenv("ADME_HOME") : "/home/admin/admeadmin");
        readBack(home);
        if (opt.containsKey("clientx")) {
            String cmd = arg(0);
            Map<String, String> f = fields(arg(1));
            String key = "adme.group." + f.get("fld1") + "|" + f.get("fld4") + "|" + f.get("fld5");
            if (cmd.equals("getgroupnames")) {
                out.append("GROUP_NAME\n");
                String last = null;
                for (String k : keys("adme.group.")) {
                    String g = k.substring(0, k.indexOf('|'));
                    if (!g.equals(last)) {
                        out.append(g).append('\n');
                    }
                    last = g;
                }
            } else if (cmd.equals("getgroup")) {
                for (String k : keys("adme.group." + f.get("fld1") + "|")) {
                    String[] dc = k.split("\\|", 2);
                    String v = st.getProperty("adme.group." + f.get("fld1") + "|" + k);
                    out.append(v.startsWith("#") ? "disabled," : "enabled,").append(f.get("fld1")).append(",,,").append(dc[0]).append(',')
                            .append(dc[1]).append(',').append(v.replaceFirst("^#", "")).append('\n');
                }
            } else if (cmd.equals("addclient")) {
                StringBuilder v = new StringBuilder();
                for (int n = 6; n <= 18; n++) {
                    v.append(n == 6 ? "" : ",").append(f.containsKey("fld" + n) ? f.get("fld" + n) : "");
                }
                String name = f.get("fld5");
                for (String c : keys("cli.")) {
                    name = st.getProperty("cli." + c).equals(f.get("fld5")) ? c.substring(c.lastIndexOf('/') + 1) : name;
                }
                set("adme.group." + f.get("fld1") + "|" + f.get("fld4") + "|" + name, v.toString());
                out.append("client ").append(name).append(" added to group ").append(f.get("fld1")).append('\n');
            } else if (cmd.equals("removeclient")) {
                if (st.remove(key) == null) {
                    throw new Fail(FAILED, "client " + f.get("fld5") + " is not in group " + f.get("fld1"));
                }
                changed = true;
                out.append("client ").append(f.get("fld5")).append(" removed from group ").append(f.get("fld1")).append('\n');
            } else if (cmd.matches("(propogate)?updateclient|propogatestagingpath|disableclient|enableclient|removegroup")) {
                // the client fld4/fld5 names, or (propogate..., removegroup) every client of the group
                List<String> hit = new ArrayList<String>();
                for (String k : keys("adme.group." + f.get("fld1") + "|")) {
                    if (cmd.startsWith("propogate") || cmd.equals("removegroup") || k.equals(f.get("fld4") + "|" + f.get("fld5"))) {
                        hit.add("adme.group." + f.get("fld1") + "|" + k);
                    }
                }
                if (hit.isEmpty()) {
                    throw new Fail(FAILED, "no such client in group " + f.get("fld1"));
                }
                for (String k : hit) {
                    String v = st.getProperty(k);
                    if (cmd.equals("removegroup")) {
                        st.remove(k);
                        changed = true;
                        continue;
                    }
                    String[] fl = v.replaceFirst("^#", "").split(",", -1);
                    for (int n = 6; n <= 18; n++) {
                        fl[n - 6] = f.containsKey("fld" + n) && !f.get("fld" + n).isEmpty() ? f.get("fld" + n) : fl[n - 6];
                    }
                    boolean off = cmd.equals("disableclient") || v.startsWith("#") && !cmd.equals("enableclient");
                    set(k, (off ? "#" : "") + String.join(",", fl));
                }
                out.append(cmd).append(" done for ").append(hit.size()).append(" client(s) of group ").append(f.get("fld1")).append('\n');
            } else if (cmd.equals("getstatusall")) {
                StringBuilder csv = new StringBuilder();
                for (String c : keys("cli.")) {
                    csv.append("registered,").append(parent(c)).append(',').append(c.substring(c.lastIndexOf('/') + 1)).append('\n');
                }
                for (String k : keys("adme.group.")) {
                    String[] gdc = k.split("\\|");
                    if (!st.containsKey("cli." + norm(gdc[1] + "/" + gdc[2]))) {
                        csv.append("not registered,").append(gdc[1]).append(',').append(gdc[2]).append('\n');
                    }
                }
                write(new File(home, "etc/allclients.csv"), csv);
            } else {
                throw new Fail(FAILED, "unknown -clientx command " + cmd);
            }
        } else if (opt.containsKey("env")) {
            String n = args.isEmpty() || !args.get(0).matches("\\d+") ? null : args.remove(0);
            List<String> names = Arrays.asList(st.getProperty("adme.variables").split(","));
            if (n != null && args.isEmpty()) {
                for (String v : names) {
                    set("adme.env." + n + "." + v, st.getProperty("adme.env.0." + v, ""));
                }
                out.append("environment ").append(n).append(" created\n");
            } else if (arg(0).equals("autoget") && arg(1).equals("variablenames")) {
                out.append("0,").append(st.getProperty("adme.variables")).append('\n');
            } else if (arg(0).equals("autoget")) {
                out.append(envValues(arg(1), names)).append('\n');
            } else if (arg(0).equals("autoedit") && arg(1).equals("report")) {
                StringBuilder csv = new StringBuilder();
                for (String e : envNumbers()) {
                    boolean locked = false;
                    for (String r : keys("adme.run.")) {
                        String[] run = st.getProperty("adme.run." + r).split("\\|", -1);
                        locked |= run[3].equals("0") && st.getProperty("adme.job." + run[0], "|").split("\\|")[1].equals(e);
                    }
                    csv.append(envValues(e, names)).append(locked ? ",locked\n" : ",unlocked\n");
                }
                write(new File(home, "jobstats/environment.csv"), csv);
            } else if (arg(0).equals("autoedit") && n != null) {
                envValues(n, names);
                for (String kv : arg(1).trim().split("\\s+")) {
                    String k = kv.substring(0, Math.max(0, kv.indexOf('=')));
                    if (!names.contains(k)) {
                        throw new Fail(FAILED, "unknown variable " + kv);
                    }
                    set("adme.env." + n + "." + k, kv.substring(k.length() + 1));
                }
            } else {
                throw new Fail(FAILED, "unknown -env command " + arg(0));
            }
        } else if (opt.containsKey("jobcreate")) {
            Map<String, String> f = fields(arg(0));
            String name = f.containsKey("j") ? f.get("j") : f.get("b");
            if (name == null || name.isEmpty()) {
                throw new Fail(FAILED, "no job name");
            }
            if (!f.get("u").equals("update") && st.getProperty("adme.job." + name) == null) {
                throw new Fail(FAILED, "job " + name + " not found");
            } else if (f.get("u").equals("delete")) {
                st.remove("adme.job." + name);
                new File(home, "etc/admbatch-" + name + ".cfg").delete();
                changed = true;
            } else if (f.get("u").equals("retire")) {
                set("adme.job." + name, st.getProperty("adme.job." + name).replaceFirst("[^|]*$", "retired"));
            } else if (f.containsKey("j")) {
                set("adme.job." + name, "standard|" + f.get("e") + "|" + f.get("g") + "|" + f.get("s") + "|" + f.get("m") + "|||active");
            } else {
                set("adme.job." + name, "batch|*|*|*|*|" + f.get("f") + "|" + f.get("p").trim() + "|active");
            }
            out.append("job ").append(name).append(' ').append(f.get("u")).append(" done\n");
        } else if (opt.containsKey("gui") || opt.containsKey("jobreport") && arg(0).equals("stats")) {
            if (arg(opt.containsKey("gui") ? 1 : 0).equals("full")) {
                StringBuilder csv = new StringBuilder();
                for (String job : keys("adme.job.")) {
                    String[] j = st.getProperty("adme.job." + job).split("\\|", -1);
                    csv.append(j[0]).append(',').append(job).append(',').append(batchOf(job)).append(',').append(j[2]).append(",n/a,n/a,")
                            .append(j[1]).append(',').append(j[3]).append(',').append(j[4]).append(',').append(j[5]).append(',')
                            .append(j[6]).append(',').append(j[7]).append(",*,*,*,*,*\n");
                }
                write(new File(home, "jobstats/jobpolicy.csv"), csv);
                write(new File(home, "jobstats/jobactivity.csv"), activity(null));
            }
            Set<String> groups = new HashSet<String>(), domains = new HashSet<String>();
            for (String k : keys("adme.group.")) {
                groups.add(k.split("\\|")[0]);
                domains.add(k.split("\\|")[1]);
            }
            int[] runs = new int[5];
            for (String r : keys("adme.run.")) {
                int i = Arrays.asList(RUN_STATES).indexOf(st.getProperty("adme.run." + r).split("\\|")[1]);
                runs[i < 0 ? 0 : i] += i < 0 ? 0 : 1;
            }
            write(new File(home, "jobstats/adme-property-stats.csv"), groups.size() + "," + domains.size() + ","
                    + keys("adme.group.").size() + "," + keys("adme.job.").size() + ",0,0,0,0," + (envNumbers().size() - 1) + ","
                    + host() + "," + format("yyyy-MM-dd HH:mm", now) + ",adme stand-in," + st.getProperty("version") + ","
                    + runs[0] + "," + runs[1] + "," + runs[2] + "," + runs[3] + "," + runs[4] + "\n");
        } else if (opt.containsKey("jobreport") && arg(0).equals("history")) {
            String job = arg(1).replaceFirst("^admbatch-", "").replaceFirst("\\.cfg$", "");
            write(new File(home, "jobstats/admbatch-" + job + ".csv"), activity(job));
        } else if (opt.containsKey("jobreport")) {
            write(new File(home, "jobstats/jobactivity.csv"), activity(null));
        } else if (opt.containsKey("auditget")) {
            Map<String, String> f = fields(arg(0));
            String csv = audit(false, f);
            write(new File(home, "audit/filtered-audit.csv"), csv);
            if ("Y".equals(f.get("m"))) {
                mail(home, "ADMe audit", csv);
            }
        } else if (opt.containsKey("batch")) {
            String job = arg(0).replaceFirst("^admbatch-", "").replaceFirst("\\.cfg$", "");
            String[] r = runJob(job, args.size() > 1 ? args.get(1) : "");
            out.append("job ").append(job).append(": ").append(r[1]).append(r[9].isEmpty() ? "" : " (" + r[9] + ")").append(", ").append(r[6])
                    .append(" backup(s) of ").append(r[5]).append(" client(s), ").append(r[7]).append(" skipped, ").append(r[4]).append(" bytes\n");
        } else if (opt.containsKey("cfg") && arg(0).equals("stats")) {
            mail(home, "ADMe job statistics", activity(null));
        } else if (opt.containsKey("groupsize")) {
            Map<String, String> f = fields(arg(0));
            long total = 0;
            out.append("Group ").append(f.get("g")).append(", plug-in ").append(f.containsKey("p") && !f.get("p").isEmpty() ? f.get("p") : "FILESYSTEM").append(":\n");
            for (String k : keys("adme.group." + f.get("g") + "|")) {
                String path = norm(k.replace('|', '/')), n = newest(path);
                long size = n == null ? 0 : Long.parseLong(st.getProperty("bak." + st.getProperty("cli." + path) + "." + n).split("\\|")[2]);
                total += size;
                out.append(path).append(": ").append(n == null ? "no backup" : "backup #" + n + ", " + size + " bytes").append('\n');
            }
            out.append("Total: ").append(total).append(" bytes (").append(total / 1048576).append(" MB)\n");
        } else {
            throw new Fail(FAILED, "unknown adme command");
        }
        layout(home);
    }

    /** Run outcomes in the order of the dashboard's counts; adme.run.<n>=job|state|start|end|bytes|clients|backups|skipped|errors|message. */
    private static final String[] RUN_STATES = {"Succeeded", "StageError", "ExportError", "Cancelled", "EnvLocked"};

    private String batchOf(String job) {
        String batch = "";
        for (String b : keys("adme.job.")) {
            String[] o = st.getProperty("adme.job." + b).split("\\|", -1);
            batch = (" " + o[6] + " ").contains(" " + job + " ") ? b : batch;
        }
        return batch;
    }

    /** The activity report: each job's last run (job null), or every run of one job; each with its lines in the job's log. */
    private String activity(String only) {
        StringBuilder csv = new StringBuilder();
        for (String job : only == null ? keys("adme.job.") : Arrays.asList(only)) {
            String[] j = st.getProperty("adme.job." + job, "standard|0|n/a|n/a|n/a|||unknown").split("\\|", -1);
            Map<String, int[]> lines = new HashMap<String, int[]>();
            log(job, lines);
            String last = null;
            for (String n : keys("adme.run.")) {
                if (st.getProperty("adme.run." + n).startsWith(job + "|")) {
                    last = n;
                    if (only != null) {
                        csv.append(activityLine(job, j, st.getProperty("adme.run." + n).split("\\|", -1), lines.get(n))).append('\n');
                    }
                }
            }
            if (only == null) {
                csv.append(activityLine(job, j, (last == null ? "|never run|0|0|0|0|0|0|0|" : st.getProperty("adme.run." + last)).split("\\|", -1),
                        last == null ? new int[] {1, 1, 1} : lines.get(last))).append('\n');
            }
        }
        return csv.toString();
    }

    /** Job settings in the order of adme.job.<name> (type|env|group|select|migrate|onfail|jobs|status), as keys of its file etc/admbatch-<name>.cfg. */
    private static final String[] JOB_KEYS = {"Job_Type", "Environment_Number", "Base_Group_Name", "Select_Flags", "Migration_Flags", "On_Failure",
            "Job_List", "Policy_Status"};

    /** The job's log (log/admbatch-<job>.log): its settings, then each run's start, the backups it moved, its error, summary and end; lines gets each run's start, summary and end line. */
    private List<String> log(String job, Map<String, int[]> lines) {
        List<String> l = new ArrayList<String>();
        l.add("admbatch-" + job + ".cfg: " + st.getProperty("adme.job." + job, "").replace('|', ' '));
        for (String n : keys("adme.run.")) {
            String[] r = st.getProperty("adme.run." + n).split("\\|", -1);
            if (!r[0].equals(job)) {
                continue;
            }
            String start = date("yyyy/MM/dd HH:mm:ss", Long.parseLong(r[2])), end = date("yyyy/MM/dd HH:mm:ss", Long.parseLong(r[3]));
            int first = l.size() + 1;
            l.add(start + " job " + job + " started (run " + n + ")");
            for (String i : keys("adme.audit.")) {
                String[] a = st.getProperty("adme.audit." + i).split("\\|", -1);
                if (a[0].equals(n)) {
                    l.add(start + " " + a[1] + " backup #" + a[2] + ": " + a[4] + " bytes, " + a[5] + " files staged to /ADME/"
                            + a[1].substring(a[1].lastIndexOf('/') + 1) + (a[6].equals("n/a") ? "" : ", exported as save set " + a[3] + " to " + a[6] + " (" + a[7] + ")"));
                }
            }
            if (!r[9].isEmpty()) {
                l.add((r[3].equals("0") ? start : end) + " Error: " + r[9]);
            }
            int summary = l.size() + 1;
            l.add("Summary: " + r[5] + " client(s), " + r[6] + " backup(s), " + r[7] + " skipped, " + r[8] + " error(s), " + r[4] + " bytes");
            if (!r[3].equals("0")) {
                l.add(end + " job " + job + " ended: " + r[1]);
            }
            lines.put(n, new int[] {first, summary, l.size()});
        }
        return l;
    }

    /**
     * Runs a job at once and adds its run: a standard job stages the newest backup of each enabled client of its group that
     * the grid holds to its environment's staging server and, but with STAGEONLY, exports it to tape (an audit entry each);
     * a batch job runs its jobs in turn, up to the first that fails when its fail action is STOP.
     */
    private String[] runJob(String job, String phase) throws Fail {
        String[] j = st.getProperty("adme.job." + job, "").split("\\|", -1);
        if (j.length < JOB_KEYS.length) {
            throw new Fail(FAILED, "job " + job + " not found");
        }
        long bytes = 0;
        int[] c = new int[4];
        String state = "Succeeded", msg = "";
        if (j[0].equals("batch")) {
            for (String m : j[6].trim().split("\\s+")) {
                String[] r = runJob(m, phase);
                bytes += Long.parseLong(r[4]);
                for (int i = 0; i < c.length; i++) {
                    c[i] += Integer.parseInt(r[5 + i]);
                }
                if (!r[1].equals("Succeeded") && state.equals("Succeeded")) {
                    state = r[1];
                    msg = m + ": " + r[9];
                }
                if (!r[1].equals("Succeeded") && j[5].equalsIgnoreCase("stop")) {
                    break;
                }
            }
        } else if (stagingServer(j[1]).equals("n/a")) {
            state = "StageError";
            msg = "no staging server in environment " + j[1];
        } else if (!phase.equals("STAGEONLY") && st.getProperty("adme.env." + j[1] + ".BUSERVER_NAME", "n/a").equalsIgnoreCase("n/a")) {
            state = "ExportError";
            msg = "no backup server in environment " + j[1];
        } else {
            String run = String.valueOf(keys("adme.run.").size());
            for (String k : keys("adme.group." + j[2] + "|")) {
                String path = norm(k.replace('|', '/')), cid = st.getProperty("cli." + path), n = newest(path);
                c[0]++;
                if (cid == null) {
                    c[3]++;
                    state = "StageError";
                    msg = path + " is not in the grid";
                } else if (n == null || st.getProperty("adme.group." + j[2] + "|" + k).startsWith("#")) {
                    c[2]++;
                } else {
                    // Nothing is staged or written to tape here. The backup's size and file count
                    // only go into an audit entry, with now plus the entry number as its save set
                    // id and ADME.<run> as its volume. A real job copies the backup to the staging
                    // server and then to the backup product.
                    String size = st.getProperty("bak." + cid + "." + n).split("\\|")[2];
                    boolean tape = !phase.equals("STAGEONLY");
                    int a = keys("adme.audit.").size();
                    c[1]++;
                    bytes += Long.parseLong(size);
                    set("adme.audit." + a, run + "|" + path + "|" + n + "|" + (now + a) + "|" + size + "|" + keys("bakf." + cid + "." + n + ".").size()
                            + "|" + (tape ? "ADME." + run : "n/a") + "|" + (tape ? String.format("A%05dL6", Integer.parseInt(run)) : "n/a"));
                }
            }
        }
        // Start and end are both now, so every run shows zero minutes and is finished once the
        // call returns. A real adme job runs for as long as its staging and export take.
        String[] r = {job, state, String.valueOf(now), String.valueOf(now), String.valueOf(bytes), String.valueOf(c[0]), String.valueOf(c[1]),
                String.valueOf(c[2]), String.valueOf(c[3]), msg};
        set("adme.run." + keys("adme.run.").size(), String.join("|", r));
        return r;
    }

    /** The newest backup number of the grid's client at path (null when it holds none). */
    private String newest(String path) {
        List<String> n = st.containsKey("cli." + path) ? keys("bak." + st.getProperty("cli." + path) + ".") : new ArrayList<String>();
        return n.isEmpty() ? null : n.get(n.size() - 1);
    }

    /** Mails text as adme does, with CMD_mail to the environments' MAIL_TO addresses: here the message is added to log/mail.log. */
    private void mail(File home, String subject, String text) throws Fail, IOException {
        Set<String> to = new java.util.TreeSet<String>();
        for (String e : envNumbers()) {
            for (String a : st.getProperty("adme.env." + e + ".MAIL_TO", "").split("\\+")) {
                if (!a.isEmpty()) {
                    to.add(a);
                }
            }
        }
        if (to.isEmpty()) {
            throw new Fail(FAILED, "no MAIL_TO address in any environment");
        }
        File f = new File(home, "log/mail.log");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), ("To: " + String.join(", ", to) + "\nDate: " + new Date(now * 1000) + "\nSubject: " + subject + " (" + host() + ")\n\n"
                + text + "\n").getBytes("UTF-8"), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        out.append(subject).append(" mailed to ").append(String.join(", ", to)).append('\n');
    }

    /** Takes back what the web app changes in the laid-out data folder: the job files it edits, the environment files it deletes. */
    private void readBack(File home) throws IOException {
        if (!new File(home, "customize/webui.txt").exists()) {
            return;
        }
        for (String e : envNumbers()) {
            if (!new File(home, "etc/atoenv.cfg" + e).exists()) {
                for (String v : section("adme.env." + e + ".").keySet()) {
                    st.remove("adme.env." + e + "." + v);
                }
                changed = true;
            }
        }
        for (String job : keys("adme.job.")) {
            File cfg = new File(home, "etc/admbatch-" + job + ".cfg");
            String[] j = st.getProperty("adme.job." + job).split("\\|", -1);
            for (String line : cfg.exists() ? Files.readAllLines(cfg.toPath()) : new ArrayList<String>()) {
                String[] kv = line.split(":=", 2);
                int i = Arrays.asList(JOB_KEYS).indexOf(kv[0]);
                if (i >= 0 && kv.length == 2) {
                    j[i] = kv[1];
                }
            }
            if (!String.join("|", j).equals(st.getProperty("adme.job." + job))) {
                set("adme.job." + job, String.join("|", j));
            }
        }
    }

    private String activityLine(String job, String[] j, String[] r, int[] lines) {
        long start = Long.parseLong(r[2]), end = Long.parseLong(r[3]);
        String[] exp = {"n/a", "0", "n/a", "0,0", "0,0", "0", "0", "0", "0", "n/a", "n/a", "n/a", "n/a", "n/a"};
        for (String n : keys("adme.audit.")) {
            String[] a = st.getProperty("adme.audit." + n).split("\\|", -1);
            if (st.getProperty("adme.run." + a[0]).startsWith(job + "|" + r[1] + "|" + r[2] + "|")) {
                exp = new String[] {st.getProperty("adme.env." + j[1] + ".BACKUPPRODUCT", "n/a"), a[3], "full", date("dd/MM/yy,HH:mm", start),
                        date("dd/MM/yy,HH:mm", end), date("dd/MM/yy", end + 86400L * 30), date("dd/MM/yy", end + 86400L * 365), a[4], a[5],
                        j[2] + "-export", "/ADME/" + a[1].substring(a[1].lastIndexOf('/') + 1), "admepool", a[6], a[7]};
            }
        }
        int errors = Integer.parseInt(r[8]), backups = Integer.parseInt(r[6]), runs = 0, failures = 0;
        int[] outcomes = new int[RUN_STATES.length];
        for (String n : keys("adme.run.")) {
            String[] o = st.getProperty("adme.run." + n).split("\\|", -1);
            if (start != 0 && o[0].equals(job) && Long.parseLong(o[2]) <= start) {
                runs++;
                failures += o[3].equals("0") || o[1].equals("Succeeded") ? 0 : 1;
                int i = Arrays.asList(RUN_STATES).indexOf(o[1]);
                if (i >= 0) {
                    outcomes[i]++;
                }
            }
        }
        return job + "," + batchOf(job) + "," + r[1] + "," + (r[9].isEmpty() ? "none" : r[9]) + "," + j[2] + "," + date("dd/MM/yy,HH:mm", start)
                + "," + date("dd/MM/yy,HH:mm", end) + "," + Math.max(0, end - start) / 60 + "m," + Long.parseLong(r[4]) / 1048576 + ",MB," + r[5] + ","
                + backups + "," + (backups - errors) + "," + r[7] + "," + errors + "," + (backups + Integer.parseInt(r[7])) + ",n/a,staging,"
                + stagingServer(j[1]) + "," + j[1] + "," + j[3] + "," + j[4] + "," + runs + ","
                + outcomes[0] + "," + failures + ",0,"
                + outcomes[1] + "," + outcomes[2] + "," + outcomes[3]
                + "," + outcomes[4] + "," + (r[9].isEmpty() ? "n/a" : r[9]) + "," + lines[0] + "," + lines[1] + "," + lines[2] + ","
                + String.join(",", exp);
    }

    /**
     * The audit report (one entry per client backup a run moved: adme.audit.<n>=run|client path|labelnum|ssid|bytes|files|volume|barcode)
     * of the entries whose record type, group, client and sequence number the filter's r, g, c and s give (* or none: any), or,
     * as aer, the backup product's save set list of all entries.
     */
    private String audit(boolean aer, Map<String, String> filter) throws IOException {
        StringBuilder csv = new StringBuilder();
        for (String n : keys("adme.audit.")) {
            String[] a = st.getProperty("adme.audit." + n).split("\\|", -1);
            String[] r = st.getProperty("adme.run." + a[0]).split("\\|", -1);
            String[] j = st.getProperty("adme.job." + r[0], "|||").split("\\|", -1);
            String client = a[1].substring(a[1].lastIndexOf('/') + 1), path = "/ADME/" + client;
            long start = Long.parseLong(r[2]), end = Long.parseLong(r[3]);
            boolean match = true;
            for (String[] f : new String[][] {{"r", "MIGRATE"}, {"g", j[2]}, {"c", client}, {"s", n}}) {
                String want = filter == null ? null : filter.get(f[0]);
                match &= want == null || want.equals("*") || want.equalsIgnoreCase(f[1]);
            }
            if (!match) {
                continue;
            } else if (aer) {
                csv.append(client).append(',').append(a[3]).append(",vF,full,").append(end).append(',').append(date("MM/dd/yy hh:mm:ss", end))
                        .append(',').append(date("MM/dd/yy", start)).append(',').append(date("MM/dd/yy", end)).append(',')
                        .append(date("MM/dd/yy", end + 86400L * 30)).append(',').append(date("MM/dd/yy", end + 86400L * 365)).append(',')
                        .append(a[4]).append(',').append(a[5]).append(',').append(j[2]).append(',').append(a[6]).append(',').append(a[7])
                        .append(',').append(path).append(",\"fendalio-client-hostname\": ").append(client).append("; \"mmdb-fendalio-backup-time\": ")
                        .append(start * 1000).append("; \"mmdb-fendalio-fullpath\": ").append(a[1]).append("; \"mmdb-fendalio-labelnum\": ")
                        .append(a[2]).append("; \"mmdb-fendalio-plugin-id\": 1001; \"mmdb-fendalio-server\": ").append(host())
                        .append("; \"mmdb-fendalio-version\": ").append(st.getProperty("version")).append('\n');
            } else {
                csv.append("MIGRATE,").append(date("yyyy-MM-dd,HH:mm", start)).append(',').append(date("yyyy-MM-dd", start)).append(",g=")
                        .append(j[2]).append(",buid=").append(a[2]).append(",c=").append(client).append(",ss=").append(stagingServer(j[1]))
                        .append(",sp=").append(path).append(",es=").append(st.getProperty("adme.env." + j[1] + ".BUSERVER_NAME", "n/a"))
                        .append(",ep=").append(j[2]).append("-export,Y,log=").append(r[0]).append('-').append(a[0]).append(".log,")
                        .append(r[1].equals("Succeeded") ? "S" : "F").append(",ea=").append(st.getProperty("adme.env." + j[1] + ".BACKUPPRODUCT", "n/a"))
                        .append(',').append(a[3]).append(",full,").append(date("MM/dd/yy,HH:mm:ss", start)).append(',')
                        .append(date("MM/dd/yy,HH:mm:ss", end)).append(',').append(date("MM/dd/yy", end + 86400L * 30)).append(',')
                        .append(date("MM/dd/yy", end + 86400L * 365)).append(',').append(a[4]).append(',').append(a[5]).append(',').append(path)
                        .append(",admepool,").append(a[6]).append(',').append(a[7]).append(',').append(n).append('\n');
            }
        }
        return csv.toString();
    }

    private String stagingServer(String env) {
        String win = st.getProperty("adme.env." + env + ".WINDOWSS", "n/a"), unix = st.getProperty("adme.env." + env + ".UNIXSS", "n/a");
        return !win.isEmpty() && !win.equalsIgnoreCase("n/a") ? win : unix.isEmpty() ? "n/a" : unix;
    }

    private static String date(String pattern, long seconds) {
        return seconds == 0 ? pattern.contains(",") ? "0,0" : "0" : format(pattern, seconds);
    }

    /**
     * Lays out the data folder: the web UI's settings (kept once written), an environment file each, the save set list, the
     * audit, each job's file and log, the help files and release notes.
     */
    private void layout(File home) throws Fail, IOException {
        File ui = new File(home, "customize/webui.txt"), aer = new File(home, "jobstats/aerrecovery.csv");
        if (!ui.exists()) {
            write(ui, "WEBUI_AERRECOVERY=enabled\nWEBUI_AERRECOVERYCSVFILE=" + aer.getAbsolutePath() + "\n");
        }
        List<String> names = Arrays.asList(st.getProperty("adme.variables").split(","));
        for (String e : envNumbers()) {
            StringBuilder cfg = new StringBuilder();
            for (String v : names) {
                cfg.append(v).append('=').append(st.getProperty("adme.env." + e + "." + v, "")).append('\n');
            }
            write(new File(home, "etc/atoenv.cfg" + e), cfg);
        }
        write(aer, audit(true, null));
        write(new File(home, "audit/audit.csv"), audit(false, null));
        for (String job : keys("adme.job.")) {
            String[] j = st.getProperty("adme.job." + job).split("\\|", -1);
            StringBuilder cfg = new StringBuilder();
            for (int i = 0; i < JOB_KEYS.length; i++) {
                cfg.append(JOB_KEYS[i]).append(":=").append(j[i]).append('\n');
            }
            write(new File(home, "etc/admbatch-" + job + ".cfg"), cfg);
            write(new File(home, "log/admbatch-" + job + ".log"), String.join("\n", log(job, new HashMap<String, int[]>())) + "\n");
        }
        // the help files the pages open and the release notes, as blank placeholders
        File blank = new File(new File(System.getProperty("grid.seed")).getParentFile(), "blank.pdf");
        for (String doc : new String[] {"doc/aer-recovery-help", "doc/audit-help", "doc/clientconfig-help", "doc/environment-help",
                "doc/jobactivity-help", "doc/policy-help", "tools/adme-release-notes"}) {
            new File(home, doc).getParentFile().mkdirs();
            Files.copy(blank.toPath(), new File(home, doc + ".pdf").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private List<String> envNumbers() {
        List<String> envs = new ArrayList<String>();
        for (String k : keys("adme.env.")) {
            String e = k.substring(0, k.indexOf('.') < 0 ? k.length() : k.indexOf('.'));
            if (!envs.contains(e)) {
                envs.add(e);
            }
        }
        return envs;
    }

    private String envValues(String env, List<String> names) throws Fail {
        if (section("adme.env." + env + ".").isEmpty()) {
            throw new Fail(FAILED, "environment " + env + " not found");
        }
        StringBuilder b = new StringBuilder(env);
        for (String v : names) {
            b.append(',').append(st.getProperty("adme.env." + env + "." + v, ""));
        }
        return b.toString();
    }

    /** Splits "a=1,b=2" (as adme's quoted field lists come) into its fields. */
    private static Map<String, String> fields(String list) {
        Map<String, String> m = new TreeMap<String, String>();
        for (String f : list.replaceAll("^['\"]|['\"]$", "").split(",")) {
            int eq = f.indexOf('=');
            if (eq > 0) {
                m.put(f.substring(0, eq), f.substring(eq + 1));
            }
        }
        return m;
    }

    private static void write(File f, CharSequence text) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.toString().getBytes("UTF-8"));
    }

    // ---------------------------------------------------------------- helpers

    private String arg(int i) throws Fail {
        if (i >= args.size()) {
            throw new Fail(APP_PARAMETERS, "missing argument");
        }
        return args.get(i);
    }

    private void set(String key, String value) {
        st.setProperty(key, value);
        changed = true;
    }

    /** The key suffixes under a prefix, sorted (numbers by value). */
    private List<String> keys(String prefix) {
        TreeMap<String, String> found = new TreeMap<String, String>();
        for (String k : st.stringPropertyNames()) {
            if (k.startsWith(prefix)) {
                String rest = k.substring(prefix.length());
                found.put(rest.matches("\\d{1,9}") ? String.format("%09d", Integer.parseInt(rest)) : "~" + rest, rest);
            }
        }
        return new ArrayList<String>(found.values());
    }

    private Map<String, String> section(String prefix) {
        Map<String, String> m = new TreeMap<String, String>();
        for (String k : st.stringPropertyNames()) {
            if (k.startsWith(prefix)) {
                m.put(k.substring(prefix.length()), st.getProperty(k));
            }
        }
        return m;
    }

    private static String attrs(Map<String, String> m) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            b.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        return b.toString();
    }

    private static String norm(String path) {
        String p = ("/" + path).replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static String parent(String path) {
        return path.equals("/") ? "" : norm(path.substring(0, path.lastIndexOf('/')));
    }

    private static String unquote(String s) {
        return s.length() > 1 && (s.startsWith("'") && s.endsWith("'") || s.startsWith("\"") && s.endsWith("\""))
                ? s.substring(1, s.length() - 1) : s;
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private static String host() throws IOException {
        return InetAddress.getLocalHost().getCanonicalHostName();
    }

    private static String ip() throws IOException {
        return InetAddress.getLocalHost().getHostAddress();
    }

    private static String hex(String algorithm, String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte c : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) {
                b.append(String.format("%02x", c));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
