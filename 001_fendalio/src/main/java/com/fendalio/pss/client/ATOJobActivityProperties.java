/*
 * Declares the GXT PropertyAccess for ATOJobActivity, whose implementation GWT's generator writes
 * at compile time so that stores and grids can read the record's fields. key() supplies each row's
 * identity from the id the activity takes at construction. There is one ValueProvider for every
 * other field of ATOJobActivity, each typed like the field it reads. A field added to
 * ATOJobActivity stays unreachable through this interface until a matching provider is declared
 * here.
 */
package com.fendalio.pss.client;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

import java.util.Date;

public interface ATOJobActivityProperties extends PropertyAccess<ATOJobActivity> {
    /**
     * The Integer id becomes the String key that stores use to tell records apart, so two
     * activities with equal ids share one key.
     */
    @Editor.Path("id")
    ModelKeyProvider<ATOJobActivity> key();

    ValueProvider<ATOJobActivity, String> Jobname();
    ValueProvider<ATOJobActivity, String> Batchname();
    ValueProvider<ATOJobActivity, String> Laststatus();
    ValueProvider<ATOJobActivity, String> Lasterror();
    ValueProvider<ATOJobActivity, String> Groupname();
    /**
     * Returns the stored Date, which is null where the field was never set, so a renderer using it
     * has to handle null.
     */
    ValueProvider<ATOJobActivity, Date> Startdate();
    ValueProvider<ATOJobActivity, Date> Enddate();
    ValueProvider<ATOJobActivity, String> Elapsedtime();
    /**
     * Long providers yield boxed values that are null until a setter assigns them.
     */
    ValueProvider<ATOJobActivity, Long> Backupsize();
    ValueProvider<ATOJobActivity, String> Backupunit();
    ValueProvider<ATOJobActivity, Long> Clientcount();
    ValueProvider<ATOJobActivity, Long> Backupcount();
    ValueProvider<ATOJobActivity, Long> Stagesuccesscount();
    ValueProvider<ATOJobActivity, Long> Skippedcount();
    ValueProvider<ATOJobActivity, Long> Errorcount();
    ValueProvider<ATOJobActivity, Long> Totalcount();
    ValueProvider<ATOJobActivity, String> Plugin();
    ValueProvider<ATOJobActivity, String> Stagingmethod();
    ValueProvider<ATOJobActivity, String> Stagingserver();
    ValueProvider<ATOJobActivity, String> Envnum();
    ValueProvider<ATOJobActivity, String> Selectflags();
    ValueProvider<ATOJobActivity, String> Migrationflags();
    ValueProvider<ATOJobActivity, Long> Execution();
    ValueProvider<ATOJobActivity, Long> Success();
    ValueProvider<ATOJobActivity, Long> Failed();

    ValueProvider<ATOJobActivity, Long> Selectexception();
    ValueProvider<ATOJobActivity, Long> Stageexception();

    ValueProvider<ATOJobActivity, Long> Tapeerrors();
    ValueProvider<ATOJobActivity, Long> Cancelled();
    ValueProvider<ATOJobActivity, Long> Envlocked();

    ValueProvider<ATOJobActivity, String> Erromessages();
    ValueProvider<ATOJobActivity, Long> Metastartline();
    ValueProvider<ATOJobActivity, Long> Metasummayline();
    ValueProvider<ATOJobActivity, Long> Metaendline();


    /**
     * The export providers cover String fields, four Dates and two Longs, each typed to match its
     * ATOJobActivity field.
     */
    ValueProvider<ATOJobActivity, String> Exportapplication();
    ValueProvider<ATOJobActivity, String> Exportsavesetid();
    ValueProvider<ATOJobActivity, String> Exportbackuplevel();
    ValueProvider<ATOJobActivity, Date> Exportstartdate();
    ValueProvider<ATOJobActivity, Date> Exportenddate();
    ValueProvider<ATOJobActivity, Date> Exportbrowseretention();
    ValueProvider<ATOJobActivity, Date> Exportretention();
    ValueProvider<ATOJobActivity, Long> Exportsizebytes();
    ValueProvider<ATOJobActivity, Long> Exportfilecount();
    ValueProvider<ATOJobActivity, String> Exportpolicyname();
    ValueProvider<ATOJobActivity, String> Exportsavesetpath();
    ValueProvider<ATOJobActivity, String> Exportmediapool();
    ValueProvider<ATOJobActivity, String> Exportmediavolume();
    ValueProvider<ATOJobActivity, String> Tapebarcode();


    ValueProvider<ATOJobActivity, String> Spare1();
    ValueProvider<ATOJobActivity, String> Spare2();
    ValueProvider<ATOJobActivity, String> Spare3();
    ValueProvider<ATOJobActivity, String> Spare4();
    ValueProvider<ATOJobActivity, String> Spare5();



}
