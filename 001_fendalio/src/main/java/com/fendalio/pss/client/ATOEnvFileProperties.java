/*
 * Declares a GXT PropertyAccess for ATOEnvFile, which GWT's generator implements at compile time.
 * Stores, grids and combo boxes use it to read environment records through a String key taken from
 * the id property, two display labels and one String value accessor for each listed column.
 */
package com.fendalio.pss.client;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

public interface ATOEnvFileProperties extends PropertyAccess<ATOEnvFile> {
    @Editor.Path("id")
    ModelKeyProvider<ATOEnvFile> key();

    @Editor.Path("envnum")
    LabelProvider<ATOEnvFile> nameLabel();

    @Editor.Path("stagingserver")
    LabelProvider<ATOEnvFile> ssLabel();

    ValueProvider<ATOEnvFile, String> Envnum();
    ValueProvider<ATOEnvFile, String> Stagingserver();
    ValueProvider<ATOEnvFile, String> Ostype();
    ValueProvider<ATOEnvFile, String> Tapeserverhostname();
    ValueProvider<ATOEnvFile, String> Tapetype();
    ValueProvider<ATOEnvFile, String> Mailto();
    ValueProvider<ATOEnvFile, String> Mailtoerror();
    ValueProvider<ATOEnvFile, String> Defaultstaginglocation();
    ValueProvider<ATOEnvFile, String> Status();




}
