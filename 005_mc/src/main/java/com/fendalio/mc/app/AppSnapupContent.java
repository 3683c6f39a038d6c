/*
 * Describes one entry shown while browsing a backup. It records what kind of item the entry is,
 * its size, date, owner, protection and record id, its name in plain and byte form, and how the UI
 * should offer it for selection. Column values and column definitions sit in two lists, and the
 * raw XML attributes are kept for rendering. Apart from the setters for name, truncation, radio
 * selection, save-as and filter support, fields are filled by subclasses or package code.
 */
package com.fendalio.mc.app;

import java.util.ArrayList;
import java.util.List;

public class AppSnapupContent extends BackupBrowseContent {
	/**
	 * Kind flags, all false by default; each has its own getter, and nothing here keeps them
	 * exclusive.
	 */
	protected boolean file=false, directory=false, device=false, vmdisk=false, vmConfigFile = false;
  protected String size=null;
  protected String date=null;
  protected String user=null;
  protected String group=null;
  protected String protection=null;
  protected String recordid=null;
  protected String name=null;
  protected String byteName=null;
  protected boolean internal = false;
  /**
   * Defaults to true, so an entry offers a checkbox unless a subclass clears it.
   */
  protected boolean showCheckbox = true;
  protected boolean isUnicode = false;
  // This is used to mark whether output was truncated, i.e., because it is too long
  protected boolean truncated = false;
  /**
   * Kept apart from truncated, with its own accessors.
   */
  protected boolean truncatedByServer = false;
  protected String charset=null;

    // this is used to show a radio button instead of a checkbox
    protected boolean showRadioBtn = false;
    protected boolean radioSelected = false;

    // column data, for contents shown in columns rather than just in the name
    protected List<String> dataList = new ArrayList<String>();
    protected List<BackupBrowseColumn> colList = new ArrayList<BackupBrowseColumn>();
    // hold a copy of the xml attributes, for the UI to do rendering
    protected String xmlAttributes;
	private String defaultSaveAs;
	
	// whether filtering is supported for this content
	private boolean isFiltersSupported;
	
  protected AppSnapupContent() {}
  
  public boolean isDevice() { return device; }
  public boolean isFile() { return file; }
  public boolean isDirectory() { return directory; }
  public boolean isVmDisk() { return vmdisk; }
  public boolean isvmConfigFile() { return vmConfigFile; }
  
  public String getSize() { return size; }
  public String getDate() { return date; }
  public String getUser() { return user; }
  public String getGroup() { return group; }
  public String getProtection() { return protection; }
  public String getRecordID() { return recordid; }
  public String getName() { return name; }
	public void setName(String name){
		this.name=name;
	}
  public String getByteName() { return byteName; }
  public boolean isInternal() { return internal; }
  public boolean getShowCheckbox() { return showCheckbox; }
  public boolean getIsUnicode() { return isUnicode; }
  public void setTruncated(boolean b) { truncated = b; }
  public boolean getTruncated() { return truncated; }
  
  public void setTruncatedByServer(boolean b) { truncatedByServer = b; }
  public boolean getTruncatedByServer() { return truncatedByServer; }
  public boolean getShowRadioBtn() { return showRadioBtn; }
  public void selectRadioDirectory(boolean b) { radioSelected = b; }
  public boolean isRadioSelected() { return radioSelected; }
  public List<String> getColumnValues() { return dataList; }
  public List<BackupBrowseColumn> getColumnList() { return colList; }
  public String getXMLAttributes() { return xmlAttributes; }
  public String getSaveAs() { return defaultSaveAs; }
  public void setSaveAs(String saveAs) { defaultSaveAs = saveAs; }
  
  public boolean isFiltersSupported() {
		return isFiltersSupported;
	}
	public void setFiltersSupported(boolean filtersSupported) {
		isFiltersSupported = filtersSupported;
	}
  
  /**
   * Makes a new instance through the protected constructor and assigns each kind flag, string
   * field, display flag, save-as name and filter flag from this one. It does not call super.clone,
   * so the class needs no Cloneable declaration, and fields of BackupBrowseContent are not
   * assigned here.
   */
  public AppSnapupContent clone() {
      AppSnapupContent asc = new AppSnapupContent();
      asc.file = this.file;
      asc.name = this.name;
      asc.directory=this.directory;
      asc.device=this.device;
      asc.vmdisk=this.vmdisk;
      asc.vmConfigFile=this.vmConfigFile;
      asc.size=this.size;
      asc.date=this.date;
      asc.user=this.user;
      asc.group=this.group;
      asc.protection=this.protection;
      asc.recordid=this.recordid;
      asc.name=this.name;
      asc.byteName=this.byteName;
      asc.internal=this.internal;
      asc.showCheckbox=this.showCheckbox;
      asc.isUnicode=this.isUnicode;
      asc.truncated=this.truncated;
      asc.truncatedByServer=this.truncatedByServer;
      asc.showRadioBtn=this.showRadioBtn;
      asc.radioSelected=this.radioSelected;
      asc.xmlAttributes=this.xmlAttributes;
      asc.defaultSaveAs=this.defaultSaveAs;
      asc.isFiltersSupported=this.isFiltersSupported;
      return asc;
  }
  public String getCharset(){
  	return charset;
  } 
}
