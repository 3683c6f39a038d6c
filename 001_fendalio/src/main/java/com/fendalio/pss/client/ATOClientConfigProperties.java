/*
 * Declares GXT property access for ATOClientConfig. The library generates providers that read and
 * write bean properties by name: a key provider on id, a label provider on siteID, and one value
 * provider per field listed.
 */
package com.fendalio.pss.client;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

public interface ATOClientConfigProperties extends PropertyAccess<ATOClientConfig> {

	@Editor.Path("id")
	ModelKeyProvider<ATOClientConfig> key();

	/**
	 * Labels each entry with its siteID text, for widgets that show one label per item, such as a
	 * combo box.
	 */
	@Editor.Path("siteID")
	public LabelProvider<ATOClientConfig> nameLabel();

	public ValueProvider<ATOClientConfig, String> SiteID();

	/**
	 * Dates are bound as Strings, so they compare as text: "10/02" sorts before "9/01".
	 */
	public ValueProvider<ATOClientConfig, String> Startdate();

	public ValueProvider<ATOClientConfig, String> Enddate();

	public ValueProvider<ATOClientConfig, String> Domain();

	public ValueProvider<ATOClientConfig, String> Client();

	public ValueProvider<ATOClientConfig, String> Policygroupname();

	public ValueProvider<ATOClientConfig, String> Retentiontype();

	public ValueProvider<ATOClientConfig, String> ExclFiles();

	public ValueProvider<ATOClientConfig, String> OpFiles();

	public ValueProvider<ATOClientConfig, String> Destdir();

	public ValueProvider<ATOClientConfig, String> Tapebkscript();

	public ValueProvider<ATOClientConfig, String> Monthlypool();

	public ValueProvider<ATOClientConfig, String> Yearlypool();

	public ValueProvider<ATOClientConfig, String> Ntwkgroup();

	public ValueProvider<ATOClientConfig, String> Sstypes();

	public ValueProvider<ATOClientConfig, String> Destpathsuffix();

	public ValueProvider<ATOClientConfig, String> Inclfiles();

	public ValueProvider<ATOClientConfig, String> Incdelete();

	public ValueProvider<ATOClientConfig, String> Status();
}
