/*
 * Declares the GXT PropertyAccess for ATOJobType that GWT's generator implements. key() reads id
 * for store identity, nameLabel() reads name as display text, and one String ValueProvider exists
 * for each of the sixteen other ATOJobType fields.
 */
package com.fendalio.pss.client;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

public interface ATOJobTypeProperties extends PropertyAccess<ATOJobType> {
    @Editor.Path("id")
    ModelKeyProvider<ATOJobType> key();

    /**
     * Returns the text shown for a record in lists such as combo boxes. Here that text is the name
     * property, so two job types with equal names look identical there.
     */
    @Editor.Path("name")
    LabelProvider<ATOJobType> nameLabel();

    ValueProvider<ATOJobType, String> Name();
    ValueProvider<ATOJobType, String> Envnum();
    ValueProvider<ATOJobType, String> Group();
    ValueProvider<ATOJobType, String> Selectflag();
    ValueProvider<ATOJobType, String> Migrationflag();
    ValueProvider<ATOJobType, String> Type();
    ValueProvider<ATOJobType, String> Onfail();
    ValueProvider<ATOJobType, String> Stagingserver();
    ValueProvider<ATOJobType, String> Policystatus();
    ValueProvider<ATOJobType, String> Startime();
    ValueProvider<ATOJobType, String> Startdate();
    ValueProvider<ATOJobType, String> Startmonth();
    ValueProvider<ATOJobType, String> Startday();

    ValueProvider<ATOJobType, String> Batchname();

    ValueProvider<ATOJobType, String> Plugintype();

    ValueProvider<ATOJobType, String> Jobs();

}
