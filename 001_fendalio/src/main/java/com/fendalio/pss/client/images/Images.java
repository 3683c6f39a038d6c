/*
 * Declares a GWT ClientBundle holding a single image, server-icon.png, reachable through the
 * INSTANCE made by GWT.create.
 */
package com.fendalio.pss.client.images;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface Images extends ClientBundle{
	public static final Images INSTANCE = GWT.create(Images.class);

	@Source("server-icon.png")
	public ImageResource server();
}
