/*
 * Holds one datastore's name, age and isValid flag, its vcenter, esx and vm strings, a
 * DdrDescriptor and an export path. It can be built empty, from individual values or from an XML
 * node, and the remaining fields are filled in through setters.
 */
package com.fendalio.mc.util;

import com.fendalio.mc.datadomain.DdrDescriptor;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * This class encapsulates all information we keep about an DDR NFS datastore
 *
 */
public class DdrNfsDatastoreInfo implements Serializable  {
  
  private String datastore;
  private String age;
  private boolean isValid;
  private String vcenter;
  private String esx;
  private String vm;
  private DdrDescriptor ddrDesc;
  private String exportPath;
  
  /**
   * Leaves every field null and isValid false; age and isValid have no setter, so they keep these
   * values.
   */
  public DdrNfsDatastoreInfo()
  {
  }
  /**
   * The vcDomain argument is stored as vcenter; ddrDesc and exportPath stay null until their
   * setters are called.
   */
  public DdrNfsDatastoreInfo(
          String datastore,
          String age,
          String vcDomain,
          String esx,
          String vm,
          boolean isValid)
  {
    this.datastore = datastore;
    this.age = age;
    this.vcenter = vcDomain;
    this.esx = esx;
    this.vm = vm;
    this.isValid = isValid;
  }
  /**
   * Reads only the name, age and isvalid attributes; vcenter, esx, vm, ddrDesc and exportPath stay
   * null.
   */
  public DdrNfsDatastoreInfo(Node node)
  {
    this.datastore = MCXmlParser.getAttribute(node, "name");
    this.age = MCXmlParser.getAttribute(node, "age");
    // isValid becomes true only when the attribute equals true in any letter case, such as TRUE;
    // any other text leaves it false.
    this.isValid = false;
    if(MCXmlParser.getAttribute(node, "isvalid").equalsIgnoreCase("true"))
      this.isValid = true;
  }
  
    public void setDatastore(String datastore) {
        this.datastore=datastore;
    }
  public String getDatastore()
  {
    return this.datastore;
  }
  public String getAge()
  {
    return this.age;
  }
  public String getVcenter()
  {
    return this.vcenter;
  }
  public String getEsx()
  {
    return this.esx;
  }
  public String getVm()
  {
    return this.vm;
  }
  public boolean getIsValid()
  {
    return this.isValid;
  }
  public void setVcenter(String vcDomain)
  {
    this.vcenter = vcDomain;
  }
  public void setEsx(String esx)
  {
    this.esx = esx;
  }
  public void setVm(String vm)
  {
    this.vm = vm;
  }
  
  public DdrDescriptor getDdrDesc() {
      return ddrDesc;
  }
  
  public void setDdrDesc(DdrDescriptor ddrDesc) {
      this.ddrDesc = ddrDesc;
  }
  
  public String getExportPath() {
      return exportPath;
  }

  public void setExportPath(String exportPath){
      this.exportPath = exportPath;
  }

  
}
