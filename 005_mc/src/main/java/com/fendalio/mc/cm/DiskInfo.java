/*
 * Holds one disk's id, state, I/O counters and optional stripe-state counts, read from a DOM
 * element named disk. The parsing constructor first passes the element to SizeInfo, then reads the
 * values below and, when a stripestates element exists, builds a StripestatesInfo from it. Every
 * stripe getter and setter delegates to that object. Instances are ordered by their integer id
 * through compareTo.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DiskInfo extends SizeInfo implements Serializable, AvmaintConstants, Comparable<DiskInfo>
{
    /**
     * Not read from the element; stays 0 until setDiskInfoId is called.
     */
    private long diskInfoId;
    private StripestatesInfo stripestates = null;
    /**
     * The -1 id and the zero or null defaults below remain when the no-argument constructor is
     * used or parsing stops early.
     */
    private int id = -1;
    private String state = null;
    private long fs_device = 0;
    private long reads = 0;
    private long writes = 0;
    private long io_total = 0;
    private long sectors_read = 0;
    private long sectors_written = 0;

    public DiskInfo()
    {
    }

    DiskInfo(Element root) throws Exception
    {
        super(root);
        try
        {
            if (root == null)
            {
                // Null input or a different tag name leaves every field at its default without an
                // error, although super(root) has already run with the same element.
                return;
            }
            String tagName = root.getTagName();
            // Validation
            if (!tagName.equals("disk"))
            {
                return;
            }
            // Parse required values
            id = getIntegerValue(root, "id");
            state = getStringValue(root, "state");
            fs_device = getLongValue(root, "fs-device");
            reads = getLongValue(root, "reads-completed");
            writes = getLongValue(root, "writes-completed");
            io_total = getLongValue(root, "io-total");
            sectors_read = getLongValue(root, "sectors-read");
            sectors_written = getLongValue(root, "sectors-written");

            // getElementsByTagName searches all descendants, so the first stripestates element
            // anywhere below disk is used and any later ones are ignored.
            NodeList list = root.getElementsByTagName("stripestates");
            if (list.getLength() > 0)
            {
                stripestates = new StripestatesInfo((Element) list.item(0));
            }
        }
        catch (Exception e)
        {
            // The failure is logged and the same exception is rethrown, so the caller still
            // receives it.
            MCException.logException(e);
            throw e;
        }
    }

    public long getDiskInfoId()
    {
        return diskInfoId;
    }

    public void setDiskInfoId(long diskInfoId)
    {
        this.diskInfoId = diskInfoId;
    }

    public StripestatesInfo getStripestates()
    {
        return stripestates;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public long getDevice()
    {
        return fs_device;
    }

    public String getState()
    {
        return state;
    }

    public void setStateDown()
    {
        // The three state setters write fixed strings; the normal state is stored as online.
        state = "down";
    }

    public void setStateSuspended()
    {
        state = "suspended";
    }

    public void setStateNormal()
    {
        state = "online";
    }

    public long getFs_device()
    {
        return fs_device;
    }

    public long getReads()
    {
        return reads;
    }

    public long getWrites()
    {
        return writes;
    }

    public long getIo_total()
    {
        return io_total;
    }

    /**
     * Returns the sectors-read value; getBlocks_written likewise returns sectors-written.
     */
    public long getBlocks_read()
    {
        return sectors_read;
    }

    public long getBlocks_written()
    {
        return sectors_written;
    }

    protected int getStripesReady()
    {
        // Every stripe accessor needs stripestates, which is null unless the parsed element had a
        // stripestates child, so call these only on disks that have one; otherwise a
        // NullPointerException follows.
        return stripestates.getReady();
    }

    protected void setStripesReady(int ready)
    {
        stripestates.setReady(ready);
    }

    protected int getStripesOnline()
    {
        return stripestates.getOnline();
    }

    protected void setStripesOnline(int online)
    {
        stripestates.setOnline(online);
    }

    protected int getStripesOffline()
    {
        return stripestates.getOffline();
    }

    protected void setStripesOffline(int offline)
    {
        stripestates.setOffline(offline);
    }

    protected int getStripesMigrating()
    {
        return stripestates.getMigrating();
    }

    protected void setStripesMigrating(int migrating)
    {
        stripestates.setMigrating(migrating);
    }

    protected int getStripesRestarting()
    {
        return stripestates.getRestarting();
    }

    protected void setStripesRestarting(int restarting)
    {
        stripestates.setRestarting(restarting);
    }

    protected int getStripesOffline_media_error()
    {
        return stripestates.getOffline_media_error();
    }

    protected void setStripesOffline_media_error(int offline_media_error)
    {
        stripestates.setOffline_media_error(offline_media_error);
    }

    public int compare(DiskInfo di1, DiskInfo di2)
    {
        // Gives the same result as di1.compareTo(di2); it reads only its two arguments, never
        // this.
        if (di1.getId() < di2.getId())
        {
            return -1;
        }
        else if (di1.getId() == di2.getId())
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public int compareTo(DiskInfo di)
    {
        // Ascending by id: ids 3 and 7 give -1, ids 7 and 3 give 1, and two disks with equal ids
        // give 0 whatever their other fields hold.
        if (this.getId() < di.getId())
        {
            return -1;
        }
        else if (this.getId() == di.getId())
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }
}
