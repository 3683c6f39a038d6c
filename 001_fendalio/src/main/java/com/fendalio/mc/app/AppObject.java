package com.fendalio.mc.app;

import java.io.Serializable;

/**
 * Base interface for objects in this package.
 */
public interface AppObject extends Serializable {
}
