/*
 * Drives the client import from end to end. The csvprops.txt resource is copied out of the class
 * path, CSVToXML converts a three-line CSV with it into output.xml, and
 * Bulk_loader_document_handler_XML parses that file into Registrant objects. The comment line is
 * skipped, so two registrants come out in file order.
 */
package com.fendalio.mc.gui.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendalio.mc.cr.Bulk_loader_document_handler_XML;
import com.fendalio.mc.cr.Registrant;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import org.junit.Test;
import org.xml.sax.InputSource;

public class CsvPropsImportTest {

    /**
     * Import Clients from File: the csvprops.txt that the dialog copies from the class path turns a CSV of two clients
     * into the registration document that the client registry reads.
     */
    @Test
    public void csvOfTwoClientsBecomesTwoRegistrants() throws Exception {
        File dir = Files.createTempDirectory("csvimport").toFile();
        File props = new File(dir, "csvprops.txt");
        // try-with-resources closes the stream; if the resource is missing, getResourceAsStream
        // returns null and Files.copy throws.
        try (InputStream in = CsvPropsImportTest.class.getClassLoader().getResourceAsStream("csvprops.txt")) {
            Files.copy(in, props.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        File csv = new File(dir, "clients.csv");
        // In the second row the fourth field, Default:SNAPID, is the one read back as the dataset;
        // the other fields after the domain are left empty.
        Files.write(csv.toPath(), "c1.example.test,/clients,,,,,,,,,\n# a comment\nc2.example.test,/clients,,Default:SNAPID,,,,,,,\n"
                .getBytes(StandardCharsets.UTF_8));
        File xml = new File(dir, "output.xml");
        assertTrue(new CSVToXML(props, csv, xml, new File(dir, "log")).doConversion());

        Vector<Registrant> v = new Vector<Registrant>();
        // A null return means the document loaded without an error; the registrants are added to
        // v.
        assertNull(new Bulk_loader_document_handler_XML().loadDocument(new InputSource(xml.toURI().toString()), v));
        assertEquals(2, v.size());
        assertEquals("c1.example.test", v.get(0).host_name);
        assertEquals("/clients", v.get(1).mcs_domain);
        assertEquals("Default:SNAPID", v.get(1).dataset);
    }
}
