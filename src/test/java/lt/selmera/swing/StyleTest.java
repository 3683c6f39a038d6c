/*
 * Checks that a Style reflects changes to its parent Stylesheet made after the Style was created:
 * settings added later, a setting reset to the inherited value, and a new parent sheet that its
 * sub-styles also follow.
 */
package lt.selmera.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class StyleTest {

    @Test
    public void childSeesParentSettingsMadeAfterItWasCreated() {
        Stylesheet parent = new Stylesheet();
        Style form = new Style(parent, "form");
        // Both settings are made after the Style exists, so the asserts pass only if reads reach
        // the parent's current values.
        parent.setForeground("form", Color.RED);
        parent.setColor("warning", "foreground", Color.BLUE);
        assertEquals(Color.RED, form.getForeground());
        assertEquals(Color.BLUE, form.getColor("warning", "foreground"));
    }

    @Test
    public void childDropsParentSettingClearedAfterItWasCreated() {
        Stylesheet parent = new Stylesheet();
        parent.setBackground("", Color.GREEN);
        Style form = new Style(parent, "form");
        Style warning = form.getSubStyle("warning");
        assertEquals(Color.GREEN, warning.getBackground());
        // Resetting the root ("") background to inheritedValue drops the earlier green, so form
        // and its sub-style both read null.
        parent.setObject("", "background", Stylesheet.inheritedValue);
        assertNull(form.getBackground());
        assertNull(warning.getBackground());
    }

    @Test
    public void subStyleSeesSettingsOfItsParentsNewParent() {
        Stylesheet first = new Stylesheet();
        first.setBackground("", Color.GREEN);
        Stylesheet second = new Stylesheet();
        second.setBackground("", Color.BLUE);
        Style form = new Style(first, "form");
        Style warning = form.getSubStyle("warning");
        // The sub-style was taken before the switch, yet it reads the second sheet's blue.
        form.setParentStylesheet(second);
        assertEquals(Color.BLUE, warning.getBackground());
    }
}
