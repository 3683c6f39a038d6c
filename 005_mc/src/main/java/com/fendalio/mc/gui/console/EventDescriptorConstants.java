/*
 * Declares ready-made descriptor objects for the GUI version-mismatch event, whose code comes from
 * the inherited EventCodeConstants, so implementing classes can refer to them by name.
 */
package com.fendalio.mc.gui.console;

import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.event.EventDescriptor;
import com.fendalio.mc.event.EventExtendedDescriptor;

public interface EventDescriptorConstants
  extends EventCodeConstants
{

  public static final
  EventDescriptor GUI_VERSION_MISMATCH_EV_DESC =
    new EventDescriptor(GUI_VERSION_MISMATCH,
"GUI_VERSION_MISMATCH","SYSTEM","ERROR","2:PROCESS","MCS:GUI","Version mismatch",true,false,
false,false,false,false,false,false,false,"DEFAULT","DEFAULT","DEFAULT",false,false,false,
false,false,false,false,"DEFAULT","DEFAULT","DEFAULT",false);

  /**
   * Shares the event code of the descriptor above; its strings give the longer description of a
   * mismatch and the step that resolves it.
   */
  public static final
  EventExtendedDescriptor GUI_VERSION_MISMATCH_EV_EXT_DESC =
    new EventExtendedDescriptor(GUI_VERSION_MISMATCH,"The Administrator client version does not match the Administrator server.","Fendalio Users","Run a version of the client that matches a version of the server.","");

}
