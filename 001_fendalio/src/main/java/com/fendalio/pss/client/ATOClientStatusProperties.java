/*
 * Declares GXT property access for ATOClientStatus, keyed on its id property and exposing status,
 * domain and client as generated String value providers.
 */
package com.fendalio.pss.client;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

public interface ATOClientStatusProperties extends PropertyAccess<ATOClientStatus> {

	@Editor.Path("id")
	ModelKeyProvider<ATOClientStatus> key();

	public ValueProvider<ATOClientStatus, String> Status();

	public ValueProvider<ATOClientStatus, String> Domain();

	public ValueProvider<ATOClientStatus, String> Client();
}
