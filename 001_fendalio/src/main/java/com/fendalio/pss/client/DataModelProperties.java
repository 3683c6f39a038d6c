/*
 * GXT property access for DataModel, whose methods map by name onto its id, name and data
 * properties.
 */
package com.fendalio.pss.client;

import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

/**
 * Property access for the dashboard chart values.
 */
public interface DataModelProperties extends PropertyAccess<DataModel> {
	/**
	 * The store key for each model comes from its id.
	 */
	ModelKeyProvider<DataModel> id();

	ValueProvider<DataModel, String> name();

	ValueProvider<DataModel, Double> data();
}
