/*
 * Checks that DownloadServlet.getFile returns a file only if it lies inside the given data folder.
 * It accepts an absolute path inside the folder or a bare file name found in a subfolder, and
 * returns null for outside paths, paths that climb out with "..", missing files and null.
 */
package com.fendalio.pss.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DownloadServletTest {

    @Test
    public void servesOnlyFilesInsideTheDataFolder() throws Exception {
        // The canonical form lets the returned File compare equal to the expected paths built from
        // it.
        File dir = Files.createTempDirectory("admeadmin").toFile().getCanonicalFile();
        File doc = new File(dir, "doc/audit-help.pdf");
        File audit = new File(dir, "audit/audit.csv");
        doc.getParentFile().mkdirs();
        audit.getParentFile().mkdirs();
        Files.write(doc.toPath(), "pdf".getBytes());
        Files.write(audit.toPath(), "csv".getBytes());
        File outside = File.createTempFile("secret", ".txt");

        assertEquals(doc, DownloadServlet.getFile(dir.getPath(), doc.getPath()));
        // A bare name with no folder is still found, here in the audit subfolder.
        assertEquals(audit, DownloadServlet.getFile(dir.getPath(), "audit.csv"));
        assertNull(DownloadServlet.getFile(dir.getPath(), outside.getPath()));
        // This path starts inside the folder, but "../.." takes it to the outside file, so the
        // result is null.
        assertNull(DownloadServlet.getFile(dir.getPath(), dir + "/doc/../../" + outside.getName()));
        assertNull(DownloadServlet.getFile(dir.getPath(), "../doc/missing.pdf"));
        // A null name gives null instead of an exception.
        assertNull(DownloadServlet.getFile(dir.getPath(), null));
    }
}
