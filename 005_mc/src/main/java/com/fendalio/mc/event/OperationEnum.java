/*
 * Lists operation types. getValue maps a name to its constant regardless of case and returns NONE
 * for unknown names.
 */
package com.fendalio.mc.event;

/**
 * Defines the types of operations.
 */
public enum OperationEnum { NONE, ADD,
    EDIT, DELETE,
    ACTIVATE,
    RETIRE,
    BROWSE,
    EXPORT,
    BACKUP,
    ENABLE,
    DISABLE,
    COPY,
    SUSPEND,
    RESUME,
    RUN,
    CANCEL,
    VALIDATE,
    LOGON,
    ACK,
    START, STOP, RESTART,
    RESTORE,
    LOGOFF,
    AUTH,
    RESET;

    /**
     * For example, "restart" yields RESTART. A null str throws NullPointerException.
     */
    public static OperationEnum getValue(String str)
    {
        for (OperationEnum e: values())
            if (str.equalsIgnoreCase(e.name()))
                return e;
        return NONE;
    }
}
