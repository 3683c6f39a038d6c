/*
 * Holds counts of stripes in each state, parsed from a stripestates XML element, and lets callers
 * flag or clear the migrating and offline-media-error counts. The element constructor reads seven
 * counts; a null element or any other tag leaves them at 0. getTransitioningStripeCount combines
 * five of the counts, so the flag setters can change its result.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;

public class StripestatesInfo extends AbstractInfo implements Serializable, AvmaintConstants {
	
       /**
        * Not read from XML; only setStripestatesInfoId assigns it.
        */
       private long     stripestatesInfoId;
       private int      ready      = 0;
       private int      online     = 0;
       private int      offline    = 0;
       private int      migrating  = 0;
       private int      restarting = 0;
       private int      offline_media_error = 0;
       private int      suspended = 0;

       StripestatesInfo() {
           //Do nothing
       }
       
       StripestatesInfo(Element root) throws Exception {
           try {

               if (root == null) return;

               String name = root.getTagName();

               if(name.equals("stripestates")){//root is stripestate section
                   // Each count passes 0 as the third argument, matching the field's starting
                   // value; the XML name offline-media-error differs from the field name
                   // offline_media_error.
                   ready            =  getIntegerValue(root, "ready", 0);
                   online           =  getIntegerValue(root, "online", 0);
                   offline          =  getIntegerValue(root, "offline", 0);
                   migrating        =  getIntegerValue(root, "migrating", 0);
                   restarting       =  getIntegerValue(root, "restarting", 0);
                   offline_media_error        =  getIntegerValue(root, "offline-media-error", 0);
                   suspended        =  getIntegerValue(root, "suspended", 0);

               }else{
                   //Do nothing
               }
           } catch (Exception e) {
               MCException.logException(e);    
               // Logged and rethrown, so construction fails as a whole on any read error.
               throw e;
           }
       }//stripStateInfo

       public long getStripestatesInfoId(){
    	   return stripestatesInfoId;
       }
    
       public void setStripestatesInfoId(long stripestatesInfoId){
    	   this.stripestatesInfoId = stripestatesInfoId;
       }

    
    	public int getReady(){
     	   return ready;
       }

      	public void setReady(int ready){
      	   this.ready = ready;
       }

      	public int getOnline(){
      	   return online;
       }
    
      	public void setOnline(int online){
      		this.online = online;
       }

      	public int getOffline(){
      	   return offline;
       }

      	public void setOffline(int offline){
      		this.offline = offline;
       }

      	public int getMigrating(){
      	   return migrating;
       }
    
      	public void setMigrating(int migrating){
      		this.migrating = migrating;
       }

      	public int getRestarting(){
      	   return restarting;
       }

      	public void setRestarting(int restarting){
      		this.restarting = restarting;
       }

      	public int getOffline_media_error(){
      	   return offline_media_error;
       }

      	public void setOffline_media_error(int offline_media_error){
      		this.offline_media_error = offline_media_error;
       }
      	
      	public int getSuspended(){
      	   return suspended;
       }
       
       	public void setSuspended(int suspended){
       		this.suspended = suspended;
        }
        
        /** Set offline_media_error to one.
         */
        public void setOfflineMediaError(){
        	// Overwrites any parsed count, so a value of 5 becomes 1; this count is not part of
        	// getTransitioningStripeCount.
        	this.offline_media_error = 1;
        }
        
        public void setTransitioning(){
        	// Replaces the parsed migrating count with 1, so with ready 2, offline 1 and the rest
        	// 0 the transitioning count becomes 4.
        	this.migrating = 1;
        }

        public void setNormal(){
        	// Clears only migrating and offline_media_error; ready, offline, restarting and
        	// suspended keep their values, so the transitioning count may stay above 0.
        	this.migrating = 0;
        	this.offline_media_error = 0;
        }
        
        /**
         * Returns the sum of ready, offline, migrating, restarting, and suspended counts.
         */
        public int getTransitioningStripeCount(){
        	// online and offline_media_error are left out: with ready 2, online 10, offline 1,
        	// migrating 0, restarting 1, suspended 0 and offline_media_error 3 the result is 4.
        	return ready + offline + migrating + restarting + suspended;
        }
}
