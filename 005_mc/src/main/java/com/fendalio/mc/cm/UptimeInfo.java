/*
 * Holds a single sys value read from an uptime XML element, plus an id that only its setter
 * assigns; a null element or other tag leaves sys at 0, and a parse failure is logged and
 * rethrown.
 */
package com.fendalio.mc.cm;

import com.fendalio.mc.dpn.AvmaintConstants;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;

import org.w3c.dom.Element;

public class UptimeInfo extends AbstractInfo implements Serializable, AvmaintConstants {
        
        /**
         * Never set from XML; it stays 0 until setUptimeInfoId assigns it.
         */
        private long     uptimeInfoId;
        private double   sys    = 0;
        
        UptimeInfo() {
            //Do nothing
        }
        
        UptimeInfo(Element root) throws Exception {
            try {

                if (root == null) return;

                String name = root.getTagName();

                // Only an exact uptime tag is read; anything else keeps sys at 0.
                if(name.equals("uptime")){//root is uptime section
                	sys  =  getDoubleValue(root, "sys");
                    
                }else{
                    //Do nothing
                }
            } catch (Exception e) {
                MCException.logException(e);    
                throw e;
            }
        }//uptimeInfo
        
        
        public long getUptimeInfoId(){
     	   return uptimeInfoId;
        }
     
        public void setUptimeInfoId(long uptimeInfoId){
     	   this.uptimeInfoId = uptimeInfoId;
        }

        public double getSys(){
         	   return sys;
          }
    
         	public void setSys(double sys){
         		this.sys = sys;
          }
}
