/*
 * Shows an event in a modal warning pane and lets the user open a detail dialog for it. A
 * constructor fills the message array from the event, first completing missing event fields from
 * the event descriptor fetched through Proxy. setCreateOnTopDialog, setOkButtonOnly and
 * setEventExtendedDescriptor must be called before show to take effect. show runs display on the
 * Swing event thread, and display loops over the pane, opening a MonitorDetailDialog when View
 * Details is chosen. The extended descriptor for that dialog is fetched once and kept in ext.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventExtendedDescriptor;
import com.fendalio.mc.gui.console.events.MonitorDetailDialog;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCJustifyString;

import java.awt.EventQueue;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;

/**
 * Dialog to display an Event details at a prespecified parent component.
 */
public class EventDetailOptionDialog {


/***************************** Data Members ***************************************/

  private Object[] message = new Object[7];
  /**
   * Buttons for the Yes/No/View Details mode; the result is the position in this array, so View
   * Details is 2.
   */
  private String[] options1 = {"Yes", "No", "View Details"};
  /**
   * Buttons for the OK-only mode, where View Details is index 1.
   */
  private String[] options2 = {"OK", "View Details"};
  private Event               event     = null;
  private EventExtendedDescriptor ext  = null;
  /**
   * -1 is JOptionPane.DEFAULT_OPTION; because explicit option arrays are passed, those arrays
   * decide the buttons.
   */
  private int                 optionType = -1;
  /**
   * Chooses between options1 and options2 in display; set by the constructors and changeable
   * through setOkButtonOnly.
   */
  private boolean             btnOKOnly = false;
  private Window              parent    = null;
  /**
   * When true, display builds the pane with MCOptionPane.createOnTopDialog and maps its value back
   * to an index instead of calling showOptionDialog.
   */
  private boolean             createOnTopDialog = false;


/************************* Constructor and Init. *************************************/

  /**
   * Constructor showing Yes/No/View Details buttons.
   * @param Window parent.
   * @param Event ev.
   * @param String msg additional message shown below the event summary, may be null
   * */
  public
  EventDetailOptionDialog(Window parent,Event ev, String msg){
    try{
      // parent is set before _init here, unlike the other constructors; the order does not matter
      // because _init does not read parent.
      this.parent = parent;
      _init(ev);
      if (null != msg) {
        // Slots 5 and 6 hold a spacer line and the formatted extra message; no constructor sets
        // slot 4, so it stays null.
        message[5] = "\n";
        message[6] = new MCJustifyString(80).left(msg);
      }

      btnOKOnly = false;

    }
    catch(Exception e){MCException.logException(e);}
  }

  public
  EventDetailOptionDialog(Window parent,Event ev){
    try{
      _init(ev);
      this.parent = parent;
      btnOKOnly = true;
    }
    catch(Exception e){MCException.logException(e);}
  }


  public
  EventDetailOptionDialog(Window parent, Event ev, boolean summaryOnly) {
    try{
      // With summaryOnly true only slot 0 is filled, holding the summary without the code,
      // category and severity lines.
      _init(ev, summaryOnly);
      this.parent = parent;
      btnOKOnly = true;
    }
    catch(Exception e){MCException.logException(e);}
  }

  /**
   * _init()
   * @param Event ev.
   * */
  private
  void
  _init(Event ev) {
    _init(ev, false);
  }

  private void _init(Event ev, boolean summaryOnly) {
    try{
      event = ev;
      // Changes the caller's event object in place before its fields are read below.
      fillEventFieldsIfNecessary(event);
      if (!summaryOnly) {
        message[0] = "Event Code: " + event.getEventCode();
        message[1] = "Category: " + event.getCategory();
        message[2] = "Severity: " + event.getSeverity();
        // The summary is formatted by MCJustifyString with a width of 80.
        message[3] = "Summary: " + new MCJustifyString(80).left(event.getSummary());
      } else {
        message[0] = new MCJustifyString(80).left(event.getSummary());
      }
    }
    catch(Exception e){MCException.logException(e);}
  }

/******************************* Methods ********************************************/

  public
  static
  void
  fillEventFieldsIfNecessary(Event event) {
    try{
      // If any one of the five fields is null, all five are overwritten from the descriptor,
      // replacing values that were already set. When the lookup throws or returns null, the
      // exception is logged and the event keeps the fields it had.
      if (null == event.getCategory() ||
          null == event.getSeverity() ||
          null == event.getSummary() ||
          null == event.getType() ||
          null == event.getSwSource()
         ) {
         EventDescriptor eventDesc =  Proxy.getEventInstance().getEventDescriptor(event.getEventCode());
        event.setCategory(eventDesc.getCategory());
        event.setSeverity(eventDesc.getSeverity());
        event.setSummary(eventDesc.getSummary());
        event.setType(eventDesc.getType());
        event.setSWSource(eventDesc.getSwSource());
      }
    }
    catch(Exception e){MCException.logException(e);}
  }

  /**
   * setCreateOnTopDialog()
   * @param boolean onTop.
   */
  public void setCreateOnTopDialog(boolean onTop) {
    createOnTopDialog = onTop;
  }

  /**
   * show()
   * @return int i, the option dialog option, referred to as "result" down below
   * */
  public
  int
  show(){

    // Off the event thread, invokeAndWait blocks this caller until display finishes; if it is
    // interrupted or display throws, the stack trace is printed and the holder's initial 0 is
    // returned.
    if (!EventQueue.isDispatchThread()) {
      // A one-element array lets the anonymous Runnable hand back the result, since it can only
      // capture final locals.
      final int[] resultHolder = new int[1];
      try {
        EventQueue.invokeAndWait ( new Runnable() {
          public void run() {
            resultHolder[0] = display();
          }
        } );
      } catch ( InterruptedException e ) {
        e.printStackTrace();
      } catch ( InvocationTargetException e ) {
        e.printStackTrace();
      }
      return resultHolder[0];
    } else {
      return display();
    }
  }

  public
  int
  display(){
    boolean showing = true;
    int result = JOptionPane.YES_OPTION;

    // The loop repeats only in the Yes/No mode after View Details, so the user comes back to the
    // same pane once the details are closed.
    while (showing) {
      if (!btnOKOnly) {
        if (!createOnTopDialog) {
          // The default button is No; the return is the chosen index, or CLOSED_OPTION (-1) when
          // the window is closed.
          result = MCOptionPane.showOptionDialog(parent, message,
                                       MCGlobals.TITLE,
                                         optionType,
                                         JOptionPane.WARNING_MESSAGE,
                                         null,
                                         options1,
                                         options1[1]);

        } else {
          JOptionPane pane = MCOptionPane.createOnTopDialog(parent,
                                                          MCGlobals.TITLE +
                                                          " Alert",
                                                          message,
                                                          JOptionPane.WARNING_MESSAGE,
                                                          optionType,
                                                          null,
                                                          options1,
                                                          options1[1]);
          // A pane closed without a choice may leave a non-String or null value; that counts as
          // closed.
          Object val = pane.getValue();
          if ("Yes".equals(val)) {
            result = 0;
          } else if ("No".equals(val)) {
            result = 1;
          } else if (val instanceof String) {
            // Any other String value, including View Details, is treated as index 2.
            result = 2;
          } else {
            result = JOptionPane.CLOSED_OPTION;
          }
        }

        // Example: View Details gives 2, shows the detail dialog and loops; Yes (0), No (1) or
        // closing (-1) ends the loop and is returned.
        switch(result){
          case 2:
              MonitorDetailDialog mdd = getMonitorDetailDialog();
              mdd.show();
              break;
          default:
              showing = false;
              break;
      	}
  	  }
      else {
        if (!createOnTopDialog) {
        // The default button is OK; in this mode View Details returns 1.
        result = MCOptionPane.showOptionDialog(parent, message,
                                     MCGlobals.TITLE,
                                         optionType,
                                         JOptionPane.WARNING_MESSAGE,
                                         null,
                                         options2,
                                         options2[0]);
        } else {
          JOptionPane pane = MCOptionPane.createOnTopDialog(parent,
                                                          MCGlobals.TITLE +
                                                          " Alert",
                                                          message,
                                                          JOptionPane.WARNING_MESSAGE,
                                                          optionType,
                                                          null,
                                                          options2,
                                                          options2[0]);
          // A null value, as after closing, and OK both map to 0; any other string maps to 1.
          String val = (String) pane.getValue();
          if (null != val && !val.equals("OK")) {

            result = 1;
          } else {
            result = 0;
          }
        }
        // Here View Details opens the detail dialog once and then ends, returning 1 rather than
        // showing the pane again.
        switch(result){
          case 1:
              MonitorDetailDialog mdd = getMonitorDetailDialog();
              mdd.show();
              showing = false;
              break;
          default:
              showing = false;
        }
  	  }
    }
    return result;
  }

  private MonitorDetailDialog getMonitorDetailDialog() {
    // A new MonitorDetailDialog is built for every request; only the extended descriptor is
    // reused.
    MonitorDetailDialog mdd = new MonitorDetailDialog(parent, event);
    // A descriptor supplied through setEventExtendedDescriptor or fetched earlier is used as is.
    // Otherwise it is fetched and kept, and a null fetch leaves ext null, so the next request
    // fetches again.
    if (null != ext) {
      mdd.setEventExtendedDescriptor(ext);
    } else {
      try {
        ext = Proxy.getEventInstance().getEventExtendedDescriptor(event.getEventCode());
        if (null != ext) {
          mdd.setEventExtendedDescriptor(ext);
        }
      } catch (Exception e) {
        MCException.logException(e);
      }
    }
    return mdd;
  }

  /**
   * setEventExtendedDescriptor()
   * @param EventExtendedDescriptor ext
   * */
  public
  void
  setEventExtendedDescriptor(EventExtendedDescriptor ext) {
    // Supplying this before show avoids the Proxy lookup in getMonitorDetailDialog.
    this.ext = ext;
  }

  public
  void
  setOkButtonOnly(boolean okOnly) {
    // Overrides the mode picked by the constructor; display reads it on each pass of its loop.
    this.btnOKOnly = okOnly;
  }
} // public class EventDetailOptionDialog
