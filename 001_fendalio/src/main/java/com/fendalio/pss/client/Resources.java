/*
 * Exposes one shared Images bundle, created by GWT.create, as a constant.
 */
package com.fendalio.pss.client;

import com.fendalio.pss.client.images.Images;
import com.google.gwt.core.client.GWT;

public class Resources {

	public static final Images IMAGES = GWT.create(Images.class);
}
