package com.fendalio.mc.gui.console;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and files with one of the given extensions
 * (without the dot, any case).
 */
public class ExampleFileFilter extends FileFilter {

    /**
     * The linked set keeps the add order for the description, and lower-casing merges extensions
     * that differ only in case.
     */
    private Set<String> extensions = new LinkedHashSet<String>();
    private String description;

    public ExampleFileFilter() {
    }

    public ExampleFileFilter(String[] filters, String description) {
        for (String ext : filters) {
            addExtension(ext);
        }
        setDescription(description);
    }

    public void addExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        // Requiring dot > 0 rejects names without a dot and names starting with one, so ".txt"
        // fails. "a.tar.gz" matches only "gz".
        int dot = name.lastIndexOf('.');
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    /**
     * The description followed by the extensions, e.g. "Text Files (*.txt, *.htm)".
     */
    @Override
    public String getDescription() {
        // A null description gives " (*.txt)".
        StringBuilder sb = new StringBuilder(null == description ? "" : description).append(" (");
        String sep = "";
        for (String ext : extensions) {
            sb.append(sep).append("*.").append(ext);
            sep = ", ";
        }
        return sb.append(')').toString();
    }
}
