package com.fendalio.mc.gui.console;

import javax.swing.JButton;

/**
 * A button that looks like a hyperlink: underlined text, no button face, a hand cursor. It can
 * show a second line (a second host name) below the first, and be shown in red.
 */
@SuppressWarnings("serial")
public class MCLinkLabel extends JButton {

    private String normalText;

    public MCLinkLabel(String text) {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setCursor(MCResource.HAND_CURSOR);
        // This goes through setText(String, String), so normalText is set from the start.
        setText(text, null);
    }

    public String getNormalText() {
        return normalText;
    }

    public void setText(String text, String secondLine) {
        setLinkText(text, secondLine, "blue");
    }

    public void setRedText(String text, String secondLine) {
        setLinkText(text, secondLine, "red");
    }

    private void setLinkText(String text, String secondLine, String color) {
        // normalText keeps the plain first line, without HTML.
        normalText = text;
        // text and secondLine go into the HTML as given; a null secondLine leaves out the second
        // line.
        setText("<html><font color=" + color + "><u>" + text + "</u>"
                + (null == secondLine ? "" : "<br><u>" + secondLine + "</u>") + "</font></html>");
    }
}
