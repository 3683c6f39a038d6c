/*
 * Keeps a periodically refreshed snapshot of the local /proc process table and answers lookups by
 * program name, pid and parent pid. The single shared instance, created by getInstance, starts a
 * background thread that calls readProcDir every monitorInterval milliseconds. Each pass parses
 * every numeric /proc directory into a ProcInfo and builds three fresh maps, which are swapped in
 * together under mutex so readers never see a half-built snapshot. Lookups read the current maps
 * under the same mutex and return null until the first pass finishes, which isValid reports. The
 * kill methods walk the parent-pid map to signal a process tree through sudo.
 */
package com.fendalio.mc.mon;

import com.fendalio.mc.dpn.ExecuteCommand;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.Prefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Provides convenience methods to interact with Unix process information 
 * originating from the /proc filesystem.
 */
public class SlashProcUtils implements Runnable {
  
    /**
     * Set once by getInstance; stop does not clear it, so later calls return the stopped instance.
     */
    private static SlashProcUtils theInstance = null;

    private Thread thread = null;

    /**
     * Milliseconds between refreshes. The constructor replaces it with the procDirInterval
     * preference in seconds times 1000, so 30 gives 30000, and a value of 0 or less starts no
     * thread.
     */
    private long monitorInterval = 60 * 1000;
    
    /**
     * Guards the three map references and valid, so the swap in readProcDir and the readers see
     * them change together.
     */
    private Object mutex = new Object();
    private HashMap<String, TreeSet<SlashProcUtils.ProcInfo>> nameProcInfoMap = null;
    private HashMap<Integer, SlashProcUtils.ProcInfo> pidProcInfoMap = null;
    private HashMap<Integer, TreeSet<SlashProcUtils.ProcInfo>> ppidProcInfoMap = null;

    private volatile boolean running = true;

    /**
     * Becomes true after the first completed readProcDir and is never set back to false.
     */
    private volatile boolean valid = false;

    private Pattern ppidPattern = null;
    
    /** logging */
    private Logger log = Logger.getLogger(getClass().getName());

    private SlashProcUtils() {
        if (theInstance != null) {
            return;
        }
        
        try {
            Prefs.setRoot("com/fendalio/mc/mon");
            this.monitorInterval = Prefs.getLong("procDirInterval", 60L) * 1000;
        } catch (Exception ex) {
            MCException.logException(ex);
        }

        // The pattern is applied with matches(), so the whole status line must be the PPid entry.
        this.ppidPattern = Pattern.compile("PPid:\\s+(\\d+)");

        if (this.monitorInterval > 0) {
            this.running = true;
            this.thread = new Thread(this, getClass().getName());
            this.thread.start();
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance and one refresh thread.
     */
    public static synchronized SlashProcUtils getInstance() {
        if (theInstance == null) {
            theInstance = new SlashProcUtils();
        }
        return theInstance;
    }

    /**
     * isValid 
     * @return boolean true once /proc has been read 
     */
    public boolean isValid() {
        return this.valid;
    }

    /**
     * findProcessByName
     * @param name
     * @return Collection See TreeSet for ProcInfo information in collection
     */
    public Collection<SlashProcUtils.ProcInfo> findProcessByName(String name) {
        // Null covers four cases alike: a null name, no snapshot yet, an unknown name and an empty
        // set. A non-null result is the snapshot's own TreeSet, which a later refresh replaces
        // rather than changes.
        TreeSet<SlashProcUtils.ProcInfo> set = null; 
        if (name == null) {
            return null;
        }
        synchronized (this.mutex) {
            if (this.nameProcInfoMap == null) {
                return null;
            }
            set = this.nameProcInfoMap.get(name);
            if (set == null) {
                return null;
            }
            if (set.size() <= 0) {
                return null;
            }
            return set;
        }
    }

    /**
     * Takes processes whose program name is perl and keeps those whose second argument contains
     * perlScript as a substring, so "backup" would also match "/opt/backup_old.pl". Returns null
     * when there are no perl processes or none match, never an empty set.
     */
    public Collection<SlashProcUtils.ProcInfo> findPerlScriptProcces(String perlScript) {
    	Collection<SlashProcUtils.ProcInfo> c = findProcessByName("perl");
    	if (c != null) {
    		ProcInfo procInfo;
            TreeSet<SlashProcUtils.ProcInfo> set = null;
    		for (Iterator<SlashProcUtils.ProcInfo> i = c.iterator(); i.hasNext();) {
    			procInfo = i.next();
    			String argv[] = procInfo.getArgv();
    			if (argv.length > 1 && argv[1].indexOf(perlScript) >= 0) {
    				if (set == null) {
    					set = new TreeSet<SlashProcUtils.ProcInfo>();
    				}
    				set.add(procInfo);
    			}
    		}
    		return set;
    	} else {
    		return null;
    	}
    	
    }
    
    /**
     * findProcessByPpid  
     * @param ppid
     * @return Collection See TreeSet for ProcInfo information in collection
     */
    public Collection<SlashProcUtils.ProcInfo> findProcessByPpid(int ppid) {
        // Unlike findProcessByName, a snapshot with no children for this ppid yields an empty set
        // rather than null; null still means no snapshot has been read.
        synchronized (this.mutex) {
            TreeSet<SlashProcUtils.ProcInfo> set = null; 
            if (this.ppidProcInfoMap == null) {
                return null;
            }
            set = this.ppidProcInfoMap.get(ppid);
            if (set == null) {
                return new TreeSet<SlashProcUtils.ProcInfo>();
            }
            return set;
        }
    }

    /**
     * findProcessByPid  
     * @param pid
     * @return ProcInfo for the given pid, or null if unknown
     */
    public ProcInfo findProcessByPid(int pid) {
        synchronized (this.mutex) {
            if (this.pidProcInfoMap == null) {
                return null;
            }
            SlashProcUtils.ProcInfo procInfo = this.pidProcInfoMap.get(pid);
            return procInfo;
        }
    }

    /**
     * Clears running before interrupting, so the loop exits after the interrupted sleep or the
     * current pass, then waits for the thread to end.
     */
    public void stop() {
        this.running = false;
        if (this.thread != null) {
            this.thread.interrupt();
            try {
                this.thread.join();
            } catch (InterruptedException ie) {
                MCException.logException(ie);
            }
            this.thread=null;
        }
    }

    public void dumpProcInfo() {
        this.log.fine("Dumping ProcInfo this = " + this);
        for (SlashProcUtils.ProcInfo procInfo : this.pidProcInfoMap.values()) {
            this.log.fine(procInfo.toString());
        }
    }

    /**
     * Synchronized on this, so the refresh thread and direct callers never read /proc at the same
     * time. The maps are built unlocked and only the reference swap holds mutex, so lookups block
     * just for that swap. A host without /proc returns at once and valid stays false.
     */
    public synchronized void readProcDir() {
        File procDir = new File("/proc");
        if (procDir.exists() == false) {
            return;
        }
        // ProcDirFilter keeps only numeric directory names, which in /proc are process ids.
        File[] processDirs = procDir.listFiles(new ProcDirFilter());
        long before = System.currentTimeMillis();
        HashMap<String, TreeSet<SlashProcUtils.ProcInfo>> tempNameProcInfoMap = new HashMap<String, TreeSet<SlashProcUtils.ProcInfo>>();
        HashMap<Integer, SlashProcUtils.ProcInfo> pidProcInfoMap = new HashMap<Integer, SlashProcUtils.ProcInfo>();
        HashMap<Integer, TreeSet<SlashProcUtils.ProcInfo>> ppidProcInfoMap = new HashMap<Integer, TreeSet<SlashProcUtils.ProcInfo>>();

        for (int i = 0 ; i < processDirs.length ; i++) {
            if (processDirs[i].isDirectory() == false) {
                continue;
            }
            readProcDir(processDirs[i], tempNameProcInfoMap, pidProcInfoMap, ppidProcInfoMap);
        }
        long after = System.currentTimeMillis();
        synchronized (this.mutex) {
            this.nameProcInfoMap = tempNameProcInfoMap;
            this.pidProcInfoMap = pidProcInfoMap;
            this.ppidProcInfoMap = ppidProcInfoMap;
            this.valid = true;
        }
        // total covers the whole pass; sync is measured from the end of parsing and so covers the
        // swap.
        long total = System.currentTimeMillis() - before;
        long sync = System.currentTimeMillis() - after;

        this.log.finer("Total time to get /proc info = " + total + ".  Synchronized time = " + sync);
    }


    /**
     * Expects a snapshot to exist, since findProcessByPpid returns null before the first read. The
     * given process itself is left running and each child subtree is killed.
     */
    public void killChildrenOfProcess(ProcInfo procInfo) {
        Collection<ProcInfo> c = findProcessByPpid(procInfo.getPid());
        ProcInfo pi;
        for (Iterator<ProcInfo>i = c.iterator() ; i.hasNext() ;) {
            pi = i.next();
            killProcessAndChildren(pi);
        }
    }
    

    /**
     * Sends kill with its default TERM signal to the process first, then recurses into its
     * children from the cached snapshot, so children started after the last refresh are not found.
     * A failed kill is logged and the children are still visited.
     */
    public void killProcessAndChildren(ProcInfo procInfo) {

        /* kill procInfo's process */
        this.log.fine("Running kill " + procInfo.getPid());

        ExecuteCommand ec = new ExecuteCommand(getClass().getName() + ".killProcessAndChildren");
        try {
            ec.exec("sudo /bin/kill "+ procInfo.getPid());
        } catch (Exception ex) {
            MCException.logException(ex);
        }

        Collection<SlashProcUtils.ProcInfo> c = findProcessByPpid(procInfo.getPid());
        SlashProcUtils.ProcInfo pi;
        for (Iterator<SlashProcUtils.ProcInfo>i = c.iterator() ; i.hasNext() ;) {
            pi = i.next();
            killProcessAndChildren(pi);
        }
    }

    /**
     * Adds one process to the three maps passed in and returns null on every path. A process with
     * an empty cmdline is skipped entirely.
     */
    private SlashProcUtils.ProcInfo readProcDir(File processDir, 
            HashMap<String, TreeSet<SlashProcUtils.ProcInfo>> nameProcInfoMap, 
            HashMap<Integer, SlashProcUtils.ProcInfo> pidProcInfoMap,
            HashMap<Integer, TreeSet<SlashProcUtils.ProcInfo>> ppidProcInfoMap) {
        FileInputStream fis = null;
        BufferedReader reader = null;
        FileReader fr = null;
        
        try {
            File cmdline = new File(processDir, "cmdline");
            fis = new FileInputStream(cmdline);
            byte[] buf = new byte[10000];
            int offset = 0;
            int ret = 0;
            // read may return fewer bytes than asked, so the loop continues until end of file (-1)
            // or until all 10000 bytes are filled; longer command lines are cut off there.
            while (offset < buf.length && (ret = fis.read(buf, offset, buf.length - offset)) >= 0) {
                offset += ret;
            }
            if (offset <= 0) {
                return null; 
            }
            
            int pid = new Integer(processDir.getName()).intValue();
            // Stays 0 when no PPid line is found, so such a process is filed under parent 0.
            int ppid = 0;
            fr = new FileReader(new File(processDir, "status"));
            reader = new BufferedReader(fr);
            String line = null;
            do {
                try {
                    line = reader.readLine();
                    Matcher m = this.ppidPattern.matcher(line);
                    if (m.matches()) {
                        ppid = (new Integer(m.group(1))).intValue(); 
                        break;
                    }
                } catch (IOException ioe) {
                    MCException.logException(ioe);
                }
            } while (line != null);

            SlashProcUtils.ProcInfo newPI = new SlashProcUtils.ProcInfo(buf, offset, pid, ppid);
            // A set is created on first use for each program name and put back into the map; the
            // parent-pid set below is grouped the same way.
            TreeSet<SlashProcUtils.ProcInfo> set = nameProcInfoMap.get(newPI.getProgramName());
            if (set == null) {
                set = new TreeSet<SlashProcUtils.ProcInfo>();
            }
            set.add(newPI);
            nameProcInfoMap.put(newPI.getProgramName(), set);

            pidProcInfoMap.put(newPI.getPid(), newPI);

            set = ppidProcInfoMap.get(newPI.getPpid());
            if (set == null) {
                set = new TreeSet<SlashProcUtils.ProcInfo>();
            }
            set.add(newPI);
            ppidProcInfoMap.put(newPI.getPpid(), set);

        } catch (FileNotFoundException fne) {
            //the process probably just died
        } catch (Exception ex) {
            MCException.logException(ex);
        } finally {
            IOUtils.closeQuietly(fr);
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(fis);
        }
        return null;
    }
    
    public void run() {
        while (running) {
            try {
                long startTime = System.currentTimeMillis();
                readProcDir();
                // Sleeps for what is left of the interval after the pass. With 60000 ms and a 1500
                // ms pass it sleeps 58500 ms, and a pass longer than the interval starts the next
                // one at once.
                long sleepMillis = this.monitorInterval - (System.currentTimeMillis() - startTime);
                
                if (running && sleepMillis > 0) {
                    Thread.sleep(sleepMillis);
                }
            } catch (InterruptedException ie) {
                // An interrupt from stop lands here and the loop then rechecks running.
                this.log.fine("Shutting down monitor loop.");
            } catch (Exception ex) {
                MCException.logException(ex);
            }
        }
    }

    /**
     * Parsed form of one process's cmdline together with its pid and parent pid; all fields are
     * set once in the constructor.
     */
    public class ProcInfo implements Comparable<SlashProcUtils.ProcInfo>{
        private int pid;
        private int ppid;
        private String[] argv = null;
        private String programName = null;
        private String cmdline = null;

        /**
         * Splits the NUL-separated bytes into argv: for "ls\0-l\0" with length 6 the loop yields
         * "ls" and "-l", and a missing final NUL still yields the last argument. Callers must pass
         * a length above zero, as readProcDir does. Bytes are decoded with the platform default
         * charset. programName is the last path segment of argv[0], so "/usr/bin/perl" gives
         * "perl", and the stored command line joins argv with single spaces.
         */
        public ProcInfo(byte[] cmdline, int length, int pid, int ppid) {
            this.pid = pid;
            this.ppid = ppid;
            Vector<String> args = new Vector<String>();
            int offset = 0;
            for (int index = 0 ; length > index ; ) {
                /* break out a single argument */
                while (index < length && cmdline[index] != 0) {
                    index++;
                }
                args.add(new String(cmdline, offset, index-offset));
                index++;
                offset = index;
            }
            this.argv = args.toArray(new String[args.size()]);
            String[] pathParts = this.argv[0].split("/");
            this.programName = pathParts[pathParts.length -1];

            StringBuffer sb = new StringBuffer();
            for (int i = 0 ; i < this.argv.length -1 ; i++) {
                sb.append(this.argv[i] + " ");
            }
            sb.append(this.argv[this.argv.length-1]);
            this.cmdline = sb.toString();
        }

        public int getPid() {
            return pid;
        }

        public int getPpid() {
            return ppid;
        }
        
        public String[] getArgv() {
            return argv;
        }

        public String getCommand() {
            return this.argv[0];
        }

        public String getProgramName() {
            return this.programName;
        }

        public String getCommandLine() {
            return this.cmdline;
        }

        /**
         * Orders by command line, then by pid, so two processes with the same command line both
         * stay in a TreeSet instead of one being dropped as equal.
         */
        public int compareTo(ProcInfo o) {
            int ret = this.cmdline.compareTo(o.getCommandLine()); 
            if (ret == 0) {
                ret = (this.pid > o.pid) ? 1 : (this.pid < o.pid) ? -1 : 0;
            }
            return ret;
        }
        
        public String toString() {
            return "program name: " + this.programName + " cmdline: " + this.cmdline 
            + " process ID: " + this.pid + " parent process ID: " + this.ppid;
        }
    }

    public class ProcDirFilter implements FilenameFilter {
        /**
         * Accepts only directories whose name parses as an int, so entries such as self or cpuinfo
         * are left out.
         */
        public boolean accept(File dir, String name) {
            File file  = new File(dir, name);
            if (file.isDirectory() == false) {
                return false;
            }
            try {
                Integer.parseInt(name);
            } catch (Exception ex) {
                return false;
            }
            return true;
        }
    }
}
