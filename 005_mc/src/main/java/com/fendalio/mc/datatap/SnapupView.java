package com.fendalio.mc.datatap;

import java.io.Serializable;

/**
 * One backup (snapup) of a client as MCDataTap.getSnapupView reads it.
 */
public class SnapupView implements Serializable {
}
