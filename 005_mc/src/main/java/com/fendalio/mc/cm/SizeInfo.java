/*
 * Abstract base holding disk and filesystem size figures parsed from a disk, module, dpn or
 * nodestatus XML element, plus a capacity figure derived from fs-size and a system preference. The
 * element constructor reads each value once. After that the values are plain fields that setters
 * may overwrite, and several getters are aliases over the same field. Any other tag or a null
 * element leaves every field at zero, and a parse failure is logged through MCException and
 * rethrown.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.prefs.Preferences;

import org.w3c.dom.Element;

public abstract class SizeInfo extends AbstractInfo implements Serializable {
    private double bytesUsedPct    =  0;
    private double fs_bytesUsedPct = 0;
    private long   fs_size          = 0;
    private long   totalCapacity =  0;  // Representation of fs-size in bytes
    private long   fs_totalUsed     =  0;
    private long   fs_totalFree     =  0;
    private long   stripe_gc_free   =  0;
    private long   stripe_used      =  0;
    private long   stripe_reserved  =  0;
    private double percent_full     =  0;
    /**
     * Never read from XML; only setStripeUtilization changes it, so a parsed object reports 0
     * until a caller sets it.
     */
    private double stripeUtilization = 0;
    
    SizeInfo() {
        //Do nothing
    }
    
    SizeInfo(Element root) throws Exception {
        try {

            // A null element leaves every field at 0 without logging anything.
            if (root == null) return;

            String name = root.getTagName();

            // Tag names are compared exactly, so "Disk" or any other section skips all reads and
            // keeps the zero defaults.
            if(name.equals("disk") || name.equals("module") || name.equals("dpn") || name.equals("nodestatus")){//root is a size section
                bytesUsedPct    =  getDoubleValue(root, "bytesUsedPct");
                fs_bytesUsedPct =  getDoubleValue(root, "fs_bytesUsedPct");
                fs_size         =  getLongValue(root, "fs-size");
                
                // Set the total capacity based on the configured capacity factor
                Preferences prefs = Preferences.systemRoot().node("com/fendalio/mc/cm");
                Double capacityFactor = prefs.getDouble("decimalCapacityFactor",
                        1.075);
                // The long product fs_size*1024*1024 is formed before the double factor: fs-size
                // 1000 gives 1,048,576,000, times 1.075 gives 1,127,219,200, and longValue
                // truncates any fraction.
                totalCapacity = Double.valueOf(fs_size*1024*1024 * capacityFactor.doubleValue()).longValue();
                // disk elements name their used and free values fs-used and fs-avail; the other
                // three sections use fs_totalUsed and fs_totalFree, but both land in the same
                // fields.
                if(name.equals("disk")){
                    fs_totalUsed    =  getLongValue(root, "fs-used");
                    fs_totalFree    =  getLongValue(root, "fs-avail");
                    
                }else{ // module, dpn or nodestatus section
                    fs_totalUsed    =  getLongValue(root, "fs_totalUsed");
                    fs_totalFree    =  getLongValue(root, "fs_totalFree");
                }
                stripe_reserved  =  getLongValue(root, "stripe-reserved");
                stripe_gc_free   =  getLongValue(root, "stripe-gc-free");
                stripe_used      =  getLongValue(root, "stripe-used");
                percent_full    =  getDoubleValue(root, "percent-full");
                
            } else{ // Not a size section
                
                //Do nothing
            }
        } catch (Exception e) {
            MCException.logException(e);    
            // The exception is logged and rethrown unchanged, so a partial parse still fails
            // construction and no half-filled object reaches the caller.
            throw e;
        }
    }//sizeInfo
    
    public double getBytesUsedPct(){
        return bytesUsedPct;
    }

    public void setBytesUsedPct(double bytesUsedPct){
        this.bytesUsedPct = bytesUsedPct;
    }

    public double getFs_bytesUsedPct(){
        return fs_bytesUsedPct;
    }
    
    public void setFs_bytesUsedPct(double fs_bytesUsedPct){
        this.fs_bytesUsedPct = fs_bytesUsedPct;
    }
    
    public long getFs_size(){
        return fs_size;
    }
    
    public void setFs_size(long fs_size){
        this.fs_size = fs_size;
    }
    
    public long getTotalCapacity(){
        return totalCapacity;
    }
    
    public void setTotalCapacity(long totalCapacity){
        this.totalCapacity = totalCapacity;
    }
    
    public long getFs_totalUsed(){
        return fs_totalUsed;
    }

    /**
     * Alias of getFs_totalUsed; both read the same field, so setFs_totalUsed changes both.
     */
    public long getFs_used() {
        return fs_totalUsed;
    }
    
    public void setFs_totalUsed(long fs_totalUsed){
        this.fs_totalUsed = fs_totalUsed;
    }
    
    /**
     * Gets the available file system space.
     * 
     * @return the available file system space
     */
    public long getFs_avail() {
        // Same field as getFs_totalFree; setFs_totalFree changes both.
        return fs_totalFree;
    }

    /**
     * Gets the total free file system space.
     * 
     * @return the total free file system space
     */
    public long getFs_totalFree(){
        return fs_totalFree;
    }
    
    public void setFs_totalFree(long fs_totalFree){
        this.fs_totalFree = fs_totalFree;
    }
    
    public long getStripeGCFree(){
        return stripe_gc_free;
    }
    
    public void setStripeGCFree(long stripe_gc_free){
        this.stripe_gc_free = stripe_gc_free;
    }
    
    public long getStripeUsed(){
        return stripe_used;
    }
    
    public void setStripe_used(long stripe_used){
        this.stripe_used = stripe_used;
    }
    
    public long getStripeReserved(){
        return stripe_reserved;
    }
    
    public void setStripe_reserved(long stripe_reserved){
        this.stripe_reserved = stripe_reserved;
    }
    
    /**
     * Gets the effective used percent.
     * 
     * @return the effective used percent
     */
    public double getEffectiveUsedPercent(){
        // Shares the percent-full value with getPercentFull; setPercent_full changes both.
        return percent_full;
    }
    public double getPercentFull(){
        return percent_full;
    }
    
    public void setPercent_full(double percent_full){
        this.percent_full = percent_full;
    }
    
    public void setStripeUtilization(double percentFull){
    	this.stripeUtilization = percentFull;
    }
    
    public double getStripeUtilization(){
    	return stripeUtilization;
    }
}//end class sizeInfo
