/*
 * Stand-in for the management server's SOAP SDK client (mcsdk10), which is not part of this repo.
 * A task is a work order of the management server, which this stand-in does not follow, so there
 * is no task to wait for.
 */
package com.fendalio.mc.sdk10.client.util;

import com.fendalio.mc.sdk10.McsFaultMsgException;
import com.fendalio.mc.sdk10.TaskInfo;
import com.fendalio.mc.sdk10.TaskMoref;
import com.fendalio.mc.sdk10.client.McSdkClient;

public class McTaskWorkerUtil {

    public static TaskInfo waitForTask(McSdkClient client, TaskMoref task) throws McsFaultMsgException {
        return waitForTask(client, task, 0, 0);
    }

    public static TaskInfo waitForTask(McSdkClient client, TaskMoref task, int interval, int timeout) throws McsFaultMsgException {
        throw new McsFaultMsgException("No task " + task, null);
    }
}
