/*
 * Checks that logParser wraps each line containing Error or ERRORS in a red span and HTML-escapes
 * every other line. Each output line ends with a newline, including the last one.
 */
package com.fendalio.pss.server;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ATOServiceImplTest {

    @Test
    public void logParserTagsErrorLinesAndEscapesTheRest() {
        ATOServiceImpl s = new ATOServiceImpl();
        // The test calls contextInitialized, with a null context, before using logParser.
        s.contextInitialized(null);
        assertEquals("<span class=\"red\">2026/12/01 10:00:00 Error disk full</span>\n"
                + "run &lt;ok&gt;\n"
                + "<span class=\"red\">0 ERRORS found</span>\n",
                s.logParser("2026/12/01 10:00:00 Error disk full\nrun <ok>\n0 ERRORS found"));
    }
}
