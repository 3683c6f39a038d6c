/*
 * Holds the lsu, vmdsPath, exportPath, ddBoostUid and metaData strings for one entry. They come
 * either from an XML node's attributes or from constructor arguments, and each field has its own
 * getter and setter.
 */
package com.fendalio.mc.util;

import org.w3c.dom.Node;

public class DdrNfsInfo {
    
  private String lsu;
  private String vmdsPath;
  private String exportPath;
  private String ddBoostUid;
  private String metaData;

  /**
   * Attribute names are all lower-case except metaData, which the node must spell in that mixed
   * case for the value to be read.
   */
  public DdrNfsInfo(Node node) {


this.lsu = MCXmlParser.getAttribute(node, "lsu");
this.vmdsPath = MCXmlParser.getAttribute(node, "vmdspath");
this.exportPath = MCXmlParser.getAttribute(node, "exportpath");
this.ddBoostUid = MCXmlParser.getAttribute(node, "ddboostuid");
this.metaData     = MCXmlParser.getAttribute(node, "metaData");

  }
  
  /**
   * Arguments are assigned to the fields in the order they are declared, with no checks on their
   * values.
   */
  public DdrNfsInfo (String lsu, String vmdsPath, String exportPath, String ddBoostUid, String metaData){
      this.lsu = lsu;
      this.vmdsPath     = vmdsPath;
      this.exportPath   = exportPath;
      this.ddBoostUid   = ddBoostUid;
      this.metaData     = metaData;
  }
  
  public String getLsu(){
      return lsu;
  }
  
  public void setLsu(String lsu){
      this.lsu = lsu;
  }
  
  public String getvmdsPath(){
      return this.vmdsPath;
  }
  
  public void setvmdsPath(String vmdsPath){
      this.vmdsPath = vmdsPath;
  }

    public String getexportPath(){
        return this.exportPath;
    }

    public void setexportPath(String exportPath){
        this.exportPath = exportPath;
    }


    public String getddBoostUid(){
        return this.ddBoostUid;
    }

    public void setddBoostUid(String ddBoostUid){
        this.ddBoostUid = ddBoostUid;
    }
    
    
    public String getmetaData(){
        return this.metaData;
    }
    
    public void setmetaData(String metaData){
        this.metaData = metaData;
    }
    
  
}
