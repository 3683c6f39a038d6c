/*
 * Reads one browse status XML element into fields at construction and keeps the element itself for
 * getBrowseElement. The status comes from a chain of attribute checks in which each later match
 * overwrites an earlier one, so errdesc outranks desc, which outranks inprogress or
 * catalogdirectives, which outrank popup. If no attribute sets it, browsestatus stays null and
 * getBackupBrowseStatus returns null.
 */
package com.fendalio.mc.app;

import com.fendalio.mc.util.MCXmlParser;

import org.w3c.dom.Element;

/**
 * Content which is abstracted by a status
 * 
 *
 */
public class BackupBrowseStatusContent extends BackupBrowseContent {
 
  public final static String Key_CONFIRM = "confirm";
  public final static String Key_INPROGRESS = "inprogress";
  public final static String Key_CANCEL = "cancel";
    
  protected String popupmsg;
  protected Integer checkbacktime;
  protected String inprogress;
  protected String inprogressdesc;
  protected String errdesc;
  protected String inputRequest;
  protected Element browseElement;
  protected String filterLabel;
  protected boolean supportFilters = false;

  public BackupBrowseStatusContent(Element root)
    {
    browseElement = root;
     path = MCXmlParser.getAttribute(root, "path");
     popupmsg = MCXmlParser.getAttribute(root, "popup");
     if((popupmsg != null) && (popupmsg.length() > 0))
       browsestatus = BrowseStatus.MESSAGE;
     // Only the exact value "true" asks for input, and then the inprogress attribute is not read
     // at all, though a later desc or errdesc still replaces INPUT_REQUEST.
     inputRequest = MCXmlParser.getAttribute(root, "catalogdirectives");
     if((inputRequest != null) && (inputRequest.length() > 0) && 
        (inputRequest.equals("true")))
       browsestatus = BrowseStatus.INPUT_REQUEST;
     else
       {
       inprogress = MCXmlParser.getAttribute(root, "inprogress");
       // Any non-empty inprogress value sets INPROGRESS, since the length test already covers
       // "true".
       if((inprogress != null) && ((inprogress.equalsIgnoreCase("true")) || 
           (inprogress.length() > 0)))
         browsestatus = BrowseStatus.INPROGRESS;
       }
     // A missing or empty checkbacksecs gives 0; a non-numeric value makes the Integer constructor
     // throw NumberFormatException out of this constructor.
     String tmp = MCXmlParser.getAttribute(root, "checkbacksecs");
     if((tmp != null) && (tmp.length() > 0))
        checkbacktime = new Integer(tmp);
      else
        checkbacktime = new Integer("0");
     inprogressdesc = MCXmlParser.getAttribute(root, "desc");
     if((inprogressdesc != null) && (inprogressdesc.length() > 0))
        browsestatus = BrowseStatus.INPROGRESS;
     errdesc = MCXmlParser.getAttribute(root, "errdesc");
     if((errdesc != null) && (errdesc.length() > 0))
       browsestatus = BrowseStatus.ERROR;

     // A missing label is stored as an empty string, so getFilterLabel gives "" rather than null.
     String label = MCXmlParser.getAttribute(root, "filter_label");
     if((label != null) && (label.isEmpty() == false)) 
       filterLabel = new String(label);
     else
       filterLabel = "";

     // Filters count as supported only for the exact value "true"; other values, including "TRUE",
     // give false.
     String support = MCXmlParser.getAttribute(root, "supports-filters");
     if ((support != null) && (support.isEmpty() == false) && 
         (support.equals("true")) )
       supportFilters = true;
     else
       supportFilters = false;
    }

    public String getPopupMessage() {
        return popupmsg;
    }

    public String getInputRequestMessage() {
        return inputRequest;
    }

    public Integer getCheckbackTime() {
        return checkbacktime;
    }

    public String getErrMessge() {
        return errdesc;
    }

    public String getInProgressMessage() {
        return inprogressdesc;
    }

    /**
     * Returns the status of this browse node.
     */
    @Override
    public BrowseStatus getBackupBrowseStatus() {
        return(browsestatus);
    }

    /**
     * Returns the XML browse information
     */
    public Element getBrowseElement() {
      return(browseElement);
    }

    public String getFilterLabel()
        {
        return filterLabel;
        }

    /*
     * Returns true if this browse node has files filters
     */
    public boolean getSupportFilters()
      {
      return supportFilters;
      }
}
