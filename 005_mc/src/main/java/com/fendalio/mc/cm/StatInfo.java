/*
 * Holds CPU and process counters parsed from a stat XML element: raw CPU totals, per-category
 * percentages, interval deltas and their percentages, plus ctxt, btime and process figures. The
 * element constructor reads them all through getAllAttributes only when the tag is exactly stat. A
 * null element or any other tag leaves every number at 0. Afterwards the object is a plain holder
 * whose setters overwrite values one by one, and a parse failure is logged through MCException and
 * rethrown.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;

public class StatInfo extends AbstractInfo implements Serializable, AvmaintConstants  {

	 /**
	  * Not part of the XML; it stays 0 after parsing unless setStatInfoId assigns it.
	  */
	 private long     statInfoId;
	 private long     totalCpu     =  0;
	 private double   cpuIdlePct    =  0;
	 private double   cpuNicePct    =  0;
	 private double   cpuSysPct     =  0;
	 private double   cpuUserPct    =  0;
	 /**
	  * The five diff counters are held as int and read with getIntegerValue, unlike the long raw
	  * totals; changing a field's type means changing its reader in getAllAttributes too.
	  */
	 private int      diffCpuIdle  =  0;
	 private int      diffCpuNice   =  0;
	 private int      diffCpuSys    =  0;
	 private int      diffCpuUser  =  0;
	 private int      diffTotalCpu  =  0;
	 private double   diffCpuIdlePct =  0;
	 private double   diffCpuNicePct =  0;
	 private double   diffCpuSysPct   =  0;
	 private double   diffCpuUserPct  =  0;
	 private long     ctxt        =  0;
	 private long     btime       =  0;
	 private int      processes   =  0;
	 private long     cpuUser     =  0;
	 private long     cpuNice     =  0;
	 private long     cpuSys      =  0;
	 private long     cpuIdleTask =  0;
	
	 /**
	  * Leaves every value at 0, the same state a non-stat element produces.
	  */
	 StatInfo() {
        //Do nothing
    }
    
    StatInfo(Element root) throws Exception {
        try {

            // Returns before reading anything, so nothing is logged for a null element.
            if (root == null) return;

            String name = root.getTagName();

            // The tag must match exactly in lower case; only then is anything read.
            if(name.equals("stat")){//root is stat section
                getAllAttributes(root);
            }else{
                //Do nothing
            }
        } catch (Exception e) {
            MCException.logException(e);    
            // Rethrown after logging, so a failure in any single read aborts construction rather
            // than yielding a half-filled object.
            throw e;
        }
    }//statInfo

    public long getStatInfoId(){
 	   return statInfoId;
    }
 
    public void setStatInfoId(long statInfoId){
 	   this.statInfoId = statInfoId;
    }

 
 	public long getTotalCpu(){
  	   return totalCpu;
    }

   	public void setTotalCpu(long totalCpu){
   	   this.totalCpu = totalCpu;
    }

   	public double getCpuIdlePct(){
   	   return cpuIdlePct;
    }
 
   	public void setCpuIdlePct(double cpuIdlePct){
   		this.cpuIdlePct = cpuIdlePct;
    }

   	public double getCpuNicePct(){
   	   return cpuNicePct;
    }

   	public void setCpuNicePct(double cpuNicePct){
   		this.cpuNicePct = cpuNicePct;
    }

   	public double getCpuSysPct(){
   	   return cpuSysPct;
    }
 
   	public void setCpuSysPct(double cpuSysPct){
   		this.cpuSysPct = cpuSysPct;
    }

   	public double getCpuUserPct(){
   	   return cpuUserPct;
    }

   	public void setCpuUserPct(double cpuUserPct){
   		this.cpuUserPct = cpuUserPct;
    }
 
   	/**
   	 * Interval counters use int getters and setters, so values outside the int range cannot be
   	 * stored here.
   	 */
   	public int getDiffCpuIdle(){
   	   return diffCpuIdle;
    }

    public void setDiffCpuIdle(int diffCpuIdle){
    	this.diffCpuIdle = diffCpuIdle;
     }

 
   	public int getDiffCpuNice(){
   	   return diffCpuNice;
    }

    public void setDiffCpuNice(int diffCpuNice){
    	this.diffCpuNice = diffCpuNice;
     }

   	public int getDiffCpuSys(){
   	   return diffCpuSys;
    }

      public void setDiffCpuSys(int diffCpuSys){
      	this.diffCpuSys = diffCpuSys;
       }

   	public int getDiffCpuUser(){
   	   return diffCpuUser;
    }

        public void setDiffCpuUser(int diffCpuUser){
        	this.diffCpuUser = diffCpuUser;
         }

   	public int getDiffTotalCpu(){
   	   return diffTotalCpu;
    }

        public void setDiffTotalCpu(int diffTotalCpu){
        	this.diffTotalCpu = diffTotalCpu;
         }

   	public double getDiffCpuIdlePct(){
      	   return diffCpuIdlePct;
    }
    
      	public void setDiffCpuIdlePct(double diffCpuIdlePct){
      		this.diffCpuIdlePct = diffCpuIdlePct;
       }

  	public double getDiffCpuNicePct(){
         	   return diffCpuNicePct;
       }
       
      	public void setDiffCpuNicePct(double diffCpuNicePct){
      		this.diffCpuNicePct = diffCpuNicePct;
       }
       
    public double getDiffCpuSysPct(){
	   return diffCpuSysPct;
    }
    
     public void setDiffCpuSysPct(double diffCpuSysPct){
      this.diffCpuSysPct = diffCpuSysPct;
     }

  	public double getDiffCpuUserPct(){
         	   return diffCpuUserPct;
       }
       
      	public void setDiffCpuUserPct(double diffCpuUserPct){
      		this.diffCpuUserPct = diffCpuUserPct;
     }
      	
   	public long getCtxt(){
      	   return ctxt;
    }

      	public void setCtxt(long ctxt){
      		this.ctxt = ctxt;
    }

   	public long getBtime(){
      	   return btime;
    }

      	public void setBtime(long btime){
      		this.btime = btime;
    }

   	public long getCpuSys(){
      	   return cpuSys;
    }

      	public void setCpuSys(long cpuSys){
      		this.cpuSys = cpuSys;
    }

   	public long getCpuNice(){
      	   return cpuNice;
    }

      	public void setCpuNice(long cpuNice){
      		this.cpuNice = cpuNice;
    }

   	public long getCpuUser(){
      	   return cpuUser;
    }

      	public void setCpuUser(long cpuUser){
      		this.cpuUser = cpuUser;
    }

   	public int getProcesses(){
      	   return processes;
    }

      	public void setProcesses(int processes){
      		this.processes = processes;
    }

   	public long getCpuIdleTask(){
      	   return cpuIdleTask;
    }
      	  
      	public void setCpuIdleTask(long cpuIdleTask){
      		this.cpuIdleTask = cpuIdleTask;
    }	      
 
    /**
     * Reads each of the 21 values by its XML name, using the reader that matches the field's type;
     * each name is the same as its field name, for example cpuIdlePct, so renaming a field does
     * not change what is read but editing a string does.
     */
    private void getAllAttributes(Element root){
    	   	
		// Each assignment touches only its own field, so the order of reads does not matter; the
		// first reader that throws stops the rest.
		totalCpu     =  getLongValue(root, "totalCpu");
		cpuIdlePct    =  getDoubleValue(root, "cpuIdlePct");
		cpuNicePct    =  getDoubleValue(root, "cpuNicePct");
		cpuSysPct     =  getDoubleValue(root, "cpuSysPct");
		cpuUserPct    =  getDoubleValue(root, "cpuUserPct");
		diffCpuIdle  =  getIntegerValue(root, "diffCpuIdle");
		diffCpuNice   =  getIntegerValue(root, "diffCpuNice");
		diffCpuSys    =  getIntegerValue(root, "diffCpuSys");
		diffCpuUser  =  getIntegerValue(root, "diffCpuUser");
		diffTotalCpu  =  getIntegerValue(root, "diffTotalCpu");
		diffCpuIdlePct =  getDoubleValue(root, "diffCpuIdlePct");
		diffCpuNicePct =  getDoubleValue(root, "diffCpuNicePct");
		diffCpuSysPct   =  getDoubleValue(root, "diffCpuSysPct");
		diffCpuUserPct  =  getDoubleValue(root, "diffCpuUserPct");
		ctxt        =  getLongValue(root, "ctxt");
		btime       =  getLongValue(root, "btime");
		cpuSys      =  getLongValue(root, "cpuSys");
		cpuNice     =  getLongValue(root, "cpuNice");
		cpuUser     =  getLongValue(root, "cpuUser");
		processes   =  getIntegerValue(root, "processes");
		cpuIdleTask =  getLongValue(root, "cpuIdleTask");
 		
 	  	    
    }

}
