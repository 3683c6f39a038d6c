/*
 * Checks that DatePattern builds editable values from a SimpleDateFormat mask. Digits typed one by
 * one give the date back, an impossible day makes value() throw PatternException, and an hh:mm a
 * time comes back unchanged.
 */
package lt.selmera.forms.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DatePatternTest {

    @Test
    public void typedDigitsGiveTheDateBack() throws Exception {
        DatePattern pattern = new DatePattern(new SimpleDateFormat("dd/MM/yyyy"));
        // buildValue with no argument starts an empty value.
        Pattern.Value value = pattern.buildValue();
        assertTrue(value.isEmpty());
        // nextEditablePosition(-1) gives the first slot that can be edited, and each setCharAt
        // returns the next such slot. This way the eight digits skip the slashes and fill
        // dd/MM/yyyy.
        int pos = value.nextEditablePosition(-1);
        for (char c : "24121999".toCharArray()) {
            pos = value.setCharAt(c, pos);
        }
        Date date = (Date) value.value();
        assertEquals("24/12/1999", new SimpleDateFormat("dd/MM/yyyy").format(date));
    }

    @Test
    public void dayOutOfRangeIsRejected() {
        DatePattern pattern = new DatePattern(new SimpleDateFormat("dd/MM/yyyy"));
        Pattern.Value value = pattern.buildValue();
        int pos = value.nextEditablePosition(-1);
        // The digits give 31/02/1999, a day that February does not have.
        for (char c : "31021999".toCharArray()) {
            pos = value.setCharAt(c, pos);
        }
        try {
            value.value();
            // This line runs only if value() accepted the date, so reaching it fails the test.
            throw new AssertionError("31/02 accepted");
        } catch (PatternException expected) {
        }
    }

    @Test
    public void amPmMarkerFitsTheMask() throws Exception {
        // The US locale gives the AM/PM marker in English, and a parsed 13:30 must come back as
        // the same Date from a value built from it.
        DatePattern pattern = new DatePattern(new SimpleDateFormat("hh:mm a", Locale.US));
        Date date = new SimpleDateFormat("HH:mm").parse("13:30");
        assertEquals(date, pattern.buildValue(date).value());
    }
}
