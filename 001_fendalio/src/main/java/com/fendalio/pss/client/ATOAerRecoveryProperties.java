/*
 * Declares GXT property access for ATOAerRecovery. The library generates the implementation,
 * turning each method into a provider that reads and writes the bean property of that name, so
 * grids and stores never call the getters directly.
 */
package com.fendalio.pss.client;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

import java.util.Date;

public interface ATOAerRecoveryProperties extends PropertyAccess<ATOAerRecovery> {

	/**
	 * The store key is read from the id property, so item identity follows getId.
	 */
	@Editor.Path("id")
	ModelKeyProvider<ATOAerRecovery> Key();

	/**
	 * Each method name names a bean property, so renaming a field's accessors without changing the
	 * matching method here breaks the generated provider.
	 */
	ValueProvider<ATOAerRecovery, String> Client();
	ValueProvider<ATOAerRecovery, String> Ssid();
	ValueProvider<ATOAerRecovery, String> Ssflags();
	ValueProvider<ATOAerRecovery, String> Level();
	/**
	 * Declared as Long while the bean holds a primitive long, so values are boxed on read and
	 * never come back null.
	 */
	ValueProvider<ATOAerRecovery, Long> SaveTime();
	ValueProvider<ATOAerRecovery, Date> DateTime();
	ValueProvider<ATOAerRecovery, String> SsCreated();
	ValueProvider<ATOAerRecovery, String> SsCompleted();
	ValueProvider<ATOAerRecovery, String> BrowseTime();
	ValueProvider<ATOAerRecovery, String> RetentionTime();
	ValueProvider<ATOAerRecovery, Long> Total();
	ValueProvider<ATOAerRecovery, Long> FileSaved();
	ValueProvider<ATOAerRecovery, String> Group();
	ValueProvider<ATOAerRecovery, String> Volume();
	ValueProvider<ATOAerRecovery, String> Barcode();
	ValueProvider<ATOAerRecovery, String> Name();
	ValueProvider<ATOAerRecovery, String> Man();
	ValueProvider<ATOAerRecovery, Date> FendalioBackupTime();
	ValueProvider<ATOAerRecovery, String> FendalioPath();
	ValueProvider<ATOAerRecovery, String> FendalioBackupLabelNum();
	ValueProvider<ATOAerRecovery, String> FendalioBackupPluginId();
	ValueProvider<ATOAerRecovery, String> FendalioServer();
	ValueProvider<ATOAerRecovery, String> FendalioVersion();
	
}
