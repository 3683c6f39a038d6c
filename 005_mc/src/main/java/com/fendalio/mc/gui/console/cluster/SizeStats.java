package com.fendalio.mc.gui.console.cluster;

import com.fendalio.mc.cm.CMDisplayConstants;
import com.fendalio.mc.cm.CMDisplayFormatter;
import com.fendalio.mc.cm.DpnInfo;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.util.MCException;

import java.util.Vector;
import java.util.prefs.Preferences;

/**
 * Utility class used to convert DPN (dataNode) storage information into
 * row data for use in storage tables.
 */
public class SizeStats {

    private Vector<Object>	vsummary            = new Vector<Object>();
    private Vector<Object>  vsw                 = new Vector<Object>();
    private Vector<Object>  vhw                 = new Vector<Object>();
    private CMDisplayConstants display          = new CMDisplayConstants(MCResource.getDpnName());
    private boolean bNormalize = false;

    /**
     * Create a SizeStats object.
     *
     * @param node dataNode of interest
     */
    public SizeStats(DpnTreeNode node) {

        DpnInfo dpnInfo = null;
        // 65 is used as the diskreadonly value whenever the cluster info, its GSAN config or the
        // lookup itself is unavailable, so the capacity rows below are always built.
        int     diskreadonly = 65;

        try {
            dpnInfo = Proxy.getClusterInstance().getDpnInfo();
            if ( ((null != dpnInfo)) && (null != dpnInfo.getGsanConfig()) ) {
                diskreadonly = dpnInfo.getGsanConfig().getDiskreadonly();
            }
        } catch (Exception e) {
            // A failed lookup is only logged; construction carries on with the fallback value
            // instead of failing.
            MCException.logException(e);
        }

        Preferences prefs = Preferences.userRoot().node("com/fendalio/mc/gui");
        // Rows marked as detail are added only when this user preference is on; otherwise each
        // table holds just the capacity and utilization rows.
        boolean bDetails = prefs.getBoolean("detail_server_stats", false);

        // With a null node all three row vectors stay empty rather than null.
        if (null != node) {

            // SUMMARY STATS
            if (bDetails) {
                vsummary.add(new Object[]{ "Total bytes free in partition(s)", node.getFormattedDiskBytesAvailable()});
                vsummary.add(new Object[]{ display.BYTES_RESERVED, node.getFormattedStripeReserved()});
            }

            // bNormalize is never changed from false here, so the capacity is always formatted
            // with normalization off.
            vsummary.add(new Object[]{ "Total capacity", CMDisplayFormatter.getFormattedNormalizedTotalCapacity(diskreadonly, node.sizeInfo, bNormalize)});
            vsummary.add(new Object[]{ display.UTILIZATION, node.getFormattedEffectiveUsedPercent()});


            // DETAIL HW STATS
            if (bDetails) {
                vhw.add(new Object[] {"Total bytes free in partition(s)", node.getFormattedDiskBytesAvailable()});
                vhw.add(new Object[] {"Total bytes used in partition(s)", node.getFormattedDiskBytesUsed()});
            }

            // DETAIL GSAN STATS
            if (bDetails) {
                // The GSAN rows repeat the reserved, capacity and utilization values shown in the
                // summary, so both tables must be kept in step.
                vsw.add(new Object[]{ display.BYTES_RESERVED, node.getFormattedStripeReserved()});
                vsw.add(new Object[] {"Amount of reserved used", node.getFormattedStripeUsed()});
            }
            vsw.add(new Object[]{ "Total capacity", CMDisplayFormatter.getFormattedNormalizedTotalCapacity(diskreadonly, node.sizeInfo, bNormalize)});
            vsw.add(new Object[]{ display.UTILIZATION, node.getFormattedEffectiveUsedPercent()});
        }
    }

    /**
     * Get summary information formatted as Vector of rows.
     * <br><br>
     * Each row contains two column values as elements.
     * 
     * @see #getAsGSANTableRows
     * @see #getAsHWTableRows
     * @return Vector.  Vector of Object[] table rows
     */
    public Vector<Object> getSummaryAsTableRows() {
        // The live vector is returned, so any change a caller makes to it alters this object's
        // rows.
        return vsummary;
    }

    /**
     * Get details for GSAN information formatted as Vector of rows.
     * <br><br>
     * Each row contains two column values as elements.
     * 
     * @see #getSummaryAsTableRows
     * @see #getAsHWTableRows
     * @return Vector.  Vector of Object[] table rows
     */
    public Vector<Object> getAsGSANTableRows() {
        return vsw;
    }

    /**
     * Get details for HW information formatted as Vector of rows.
     * <br><br>
     * Each row contains two column values as elements.
     * 
     * @see #getSummaryAsTableRows
     * @see #getAsGSANTableRows
     * @return Vector.  Vector of Object[] table rows
     */
    public Vector<Object> getAsHWTableRows() {
        return vhw;
    }

}
