package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.Brander;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * - Class to hold GUI related information
 * especially around overridables such
 * as company name and support number
 */
public class MCResource {

    /**
     * Insets are given in the order top, left, bottom, right; for example 15,20,15,20 pads 15
     * above and below and 20 at each side.
     */
    private static EmptyBorder defaultEmptyBorder = new EmptyBorder(15, 20, 15, 20);
    /**
     * This public border is shared, so changing it in one place changes every component that uses
     * it.
     */
    public static EmptyBorder verticalEmptyBorder = new EmptyBorder(15, 0, 15, 0);    //top & bottom
    private static EmptyBorder horizontalEmptyBorder = new EmptyBorder(0, 20, 0, 20);    //left & right
    public static EmptyBorder defaultEmptyBorderNoTop = new EmptyBorder(0, 20, 15, 20);

    public static EmptyBorder emptyBorderTenSquare = new EmptyBorder(10, 10, 10, 10);
    public static EmptyBorder emptyBorderFifteenSquare = new EmptyBorder(15, 15, 15, 15);

    public static EmptyBorder emptyHorizontalBorderFifteen = new EmptyBorder(0, 15, 0, 15);
    public static EmptyBorder emptyBorderTwentySquare = new EmptyBorder(20, 20, 20, 20);
    public static EmptyBorder emptyBorderFiveSquare = new EmptyBorder(5, 5, 5, 5);
    public static int GROUP_SETUP_COMBO_WIDTH = 200;
    private static String defaultCompanyName = "Example Corp";
    private static String defaultSystemName = "Administrator";
    private static final String defaultDpnName = "Server";
    private static String defaultProductName = "Fendalio";
    private static String companyPhone = "555.555.0100";
    private static String supportInfo = "555.555.0100";
    private static String MCS_NAME = "Administrator Server";
    private static Color companyColor = new Color(49, 48, 148);
    private static Border titledEBorder = new EtchedBorder(Color.white,
            new Color(134, 134, 134));
    private static Font companyFont = new Font("SansSerif", Font.PLAIN, 12);
    public static final int BUTTON_HEIGHT = 26;
    private static Dimension buttonDimension = new Dimension(80, BUTTON_HEIGHT);
    private static Dimension txtDimension = new Dimension(221, 22);
    private static Border listBorder = BorderFactory.createLoweredBevelBorder();
    private static Border panelBevelBorder = BorderFactory.createRaisedBevelBorder();
    private static Insets insets = new Insets(0, 0, 0, 0);
    private static HelpBroker hb = null;
    private static HelpBroker dialogHb = null;
    private static Font plainLabelFont;
    private static Font plainLabelFont11;
    private static Font boldLabelFont11;
    private static Font boldTableFont;
    private static Font fixedTypeFont = new Font("Monospaced", Font.PLAIN, 12);
    // Cursors
    public static final Cursor HOURGLASS_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
    public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    public static final Cursor CROSSHAIR_CURSOR = new Cursor(Cursor.CROSSHAIR_CURSOR);
    public static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
    private static Image cornerImage;
    public static final Dimension CMB_DATE_DIMENSION = new Dimension(150, 25);

    /*
   * Use in conjuction with 'Brand.properties' in /etc to override the company name in labels etc.
   */
    public static String getCompanyName() {
        // Each branded getter reads its key through Brander on every call and falls back to the
        // built-in default.
        return (Brander.getString("COMPANY_NAME", defaultCompanyName));
    }

    /**
     *    Use in conjuction with 'Brand.properties' in /etc to override company phone in message dialogs.
     */
    public static String getCompanyPhone() {
        return Brander.getString("SUPPORT_PHONE", companyPhone);
    }

    /**
     *    Use in conjuction with 'Brand.properties' in /etc to override support info in message dialogs.
     */
    public static String getSupportInfo() {
        return Brander.getString("SUPPORT_INFO", supportInfo);
    }

    /**
     *    Use in conjunction with 'Brander.properties' in /etc to override Mananger Server naming
     */
    public static String getMCSName() {
        return Brander.getString("MCS_NAME", MCS_NAME);
    }

    /**
     *    Use in conjunction with 'Brander.properties' in /etc to override Data Node naming
     */
    public static String getDpnName() {
        return Brander.getString("DPN_NAME", defaultDpnName);
    }

    /**
     *    Complete message to use when data node is unavailable.
     */
    public static String getDpnUnavailable() {
        // Takes its wording from getDpnName, so branding DPN_NAME changes this message as well.
        return ("The " + MCResource.getDpnName() + " is currently unavailable.");
    }

    /**
     * Returns "bold" TitledBorder.
     */
    public static Border getBoldTitledBorder(String title) {
        // Throws a NullPointerException if the look and feel defines no "List.font".
        Font font = UIManager.getFont("List.font");
        return BorderFactory.createTitledBorder(titledEBorder,
                title,
                TitledBorder.LEFT,
                TitledBorder.TOP,
                font.deriveFont(Font.BOLD));
    }

    /*
       * Returns titled border.
        */
    public static Border getTitledBorder(String title) {
        return BorderFactory.createTitledBorder(titledEBorder, title);
    }

    /*
       * Returns etched titled border.
       */
    public static Border getEtchedTitledBorder(String title) {
        // Identical to getTitledBorder.
        return BorderFactory.createTitledBorder(titledEBorder, title);
    }

    /*
      * Returns etched border.
       */
    public static Border getEtchedBorder() {
        return BorderFactory.createEtchedBorder();
    }

    /*
       * Returns the look and feel button border.
       */
    public static Border getButtonBorder() {
        // May return null when the current look and feel has no "Button.border".
        return UIManager.getDefaults().getBorder("Button.border");
    }

    /*
         * Returns TextField dimension.
       */
    public static Dimension getTextSize() {
        // Returns the shared Dimension itself, so a caller that changes it changes it for every
        // caller.
        return txtDimension;
    }

    /*
       * Returns button dimension; none is set.
       */
    public static Dimension getButtonSize() {
        // Always returns null, so callers must cope with having no button size.
        return null;
    }

    /*
         * Returns list border.
         */
    public static Border getListBorder() {
        return listBorder;
    }

    /*
      * Returns the look and feel combobox border.
         */
    public static Border getComboBoxBorder() {
        return UIManager.getDefaults().getBorder("ComboBox.border");
    }

    /*
         * Returns the company color.
         */
    public static Color getCompanyColor() {
        return companyColor;
    }

    /*
       * Returns the untitled etched border.
          */
    public static Border getUntitledBorder() {
        return titledEBorder;
    }

    /*
         * Returns the company font.
         */
    public static Font getCompanyFont() {
        return companyFont;
    }

    /**
     * Returns the raised bevel panel border.
     */
    public static Border getPanelBorder() {
        return panelBevelBorder;
    }

    /*
         * Returns the default Insets.
         */
    public static Insets getInsets() {
        return insets;
    }

    /**
     * Sets the HelpBroker for context sensitive help.
     * @param helpBroker the HelpBroker object
     */
    public static void setHelpBroker(HelpBroker helpBroker) {
        // Plain static field with no synchronisation; getHelpBroker returns null until this is
        // set.
        hb = helpBroker;
    }


    /**
     * Returns the the HelpBroker object for
     * context sensitive help
     * @return the HelpBroker object
     */
    public static HelpBroker getHelpBroker() {
        return hb;
    }


    /**
     * Sets the HelpBroker for real time help
     * on all dialogs.
     * @param dialogHelpBroker the dialog HelpBroker object.
     */
    public static void setDialogHelpBroker(HelpBroker dialogHelpBroker) {
        dialogHb = dialogHelpBroker;
    }


    /**
     * Returns the HelpBroker for real time help
     * on all dialogs.
     * @return the dialog HelpBroker object.
     */
    public static HelpBroker getDialogHelpBroker() {
        return dialogHb;
    }


    /**
     * Returns the document base directory for images
     * @return the image directory
     */
    public static String getImageDir() {
        return (MCPreferences.getImageDir());
    }


    /**
     * Returns the the document base directory for help
     * @return the help directory
     */
    public static String getHelpDir() {
        return (MCPreferences.getHelpDir());
    }

    /**
     * Sets the cornerImage.
     * @param image: image to set for drawing on top of center panel ...
     */
    public static void setCornerImage(Image image) {
        cornerImage = image;
    }

    /**
     * Gets the cornerImage drawn over the center panel.
     */
    public static Image getCornerImage() {
        return cornerImage;
    }

    /**
     * Returns a plain label font for use anywhere.
     */
    public static Font getPlainLabelFont() {
        // Created lazily on first use, from the font a new JLabel gets under the look and feel
        // current at that moment; later look and feel changes are not picked up.
        if (null == plainLabelFont) {
            JLabel lblDummy = new JLabel();
            plainLabelFont = lblDummy.getFont().deriveFont(Font.PLAIN);
        }
        return plainLabelFont;
    }

    /**
     * Returns a bold 11 point label font for use anywhere.
     */
    public static Font getBoldLabelFont11() {
        if (null == boldLabelFont11) {
            JLabel lblDummy = new JLabel();
            boldLabelFont11 = lblDummy.getFont().deriveFont(Font.BOLD, 11f);
        }
        return boldLabelFont11;
    }

    /**
     * Returns a bold JTable font for use anywhere.
     */
    public static Font getBoldTableFont() {
        if (null == boldTableFont) {
            JLabel lblDummy = new JLabel();
            // deriveFont(int, float) is used so the style turns bold while the default label size
            // is kept.
            boldTableFont = lblDummy.getFont().deriveFont(Font.BOLD, lblDummy.getFont().getSize());

        }
        return boldTableFont;
    }


    /**
     * Returns a plain 11 point label font for use anywhere.
     */
    public static Font getPlainLabelFont11() {
        if (null == plainLabelFont11) {
            JLabel lblDummy = new JLabel();
            plainLabelFont11 = lblDummy.getFont().deriveFont(Font.PLAIN, 11f);
        }
        return plainLabelFont11;
    }


    /**
     * Returns the name to use in the Frame title.
     * @return  String representing name to use in frame title ( based on Brander.properties )
     */
    public static String getFrameTitle(String t) {
        String strTitle;
        String strDomain;
        // The domain is appended even when no title is given; for example with t null the result
        // is "<dpn> <product> <system>  (<domain>)", which has two spaces before the parenthesis.
        strDomain = " (" + MCGlobals.getDomainName() + ")";
        // Both a null title and an empty title leave out the " - " separator.
        if (null != t && !t.equals("")) {
            strTitle = " - " + t;
        } else {
            strTitle = " ";
        }
        // The DPN name comes from MCGlobals here and not from getDpnName, so branding DPN_NAME
        // does not affect the frame title.
        return MCGlobals.getDpnName() + " " + getProductName() + " " + getSystemName() + strTitle + strDomain;
    }

    /**
     * Returns the name to use in the Frame title.
     * @return  String representing name to use in frame title ( based on Brander.properties )
     */
    public static String getFrameTitle() {
        return (MCGlobals.getDpnName() + " " + getProductName() + " " + getSystemName());
    }

    /**
     * Returns the Product name to use in the Frame title.
     * @return  String representing name to use in frame title ( based on Brander.properties )
     */
    public static String getProductName() {
        return Brander.getString("PRODUCT_NAME", defaultProductName);
    }

    /**
     * Returns the System name to use in the Frame title.
     * @return  String representing name to use in frame title ( based on Brander.properties )
     */
    public static String getSystemName() {
        return Brander.getString("SYSTEM_NAME", defaultSystemName);
    }

    /**
     * Returns the name to use in About information.
     * @return  String representing name to use inAbout information ( based on Brander.properties )
     */
    public static String getAboutInfo(String mcsVersion) {
        // Produces two lines: the client version line, then the server line from getAboutMCSInfo,
        // each followed by a newline.
        return (getProductName() + " " + getSystemName() + " Client " + MCVersion.getMCVersion() + "\n" + getAboutMCSInfo(mcsVersion) + "\n");
    }

    /**
     * Returns the name to use in About information.
     * @return  String representing name to use inAbout information ( based on Brander.properties )
     */
    public static String getAboutMCSInfo(String version) {
        return (getProductName() + " " + getMCSName() + " " + version);
    }

    /**
     * Returns the default BorderLayout( gap ) value to us across the app.
     * @return  int representing the gap
     */
    public static int getDefaultBorderLayoutGap() {
        // Matches the 15 pixel vertical padding of the default empty borders.
        return 15;
    }

    /**
     * Returns the default EmptyBorder to us across the app.
     * @return  Border representing new EmptyBorder(15, 20, 15, 20)
     */
    public static Border getDefaultEmptyBorder() {
        return defaultEmptyBorder;
    }

    /**
     * Returns the default vertical EmptyBorder to us across the app.
     * @return  Border representing new EmptyBorder(15, 0, 15, 0)
     */
    public static Border getDefaultVerticalEmptyBorder() {
        return verticalEmptyBorder;
    }

    /**
     * Returns the default horizontal EmptyBorder to us across the app.
     * @return  Border representing new EmptyBorder(0, 20, 0, 20)
     */
    public static Border getDefaultHorizontalEmptyBorder() {
        return horizontalEmptyBorder;
    }

    /**
     * Returns the font to use for file selector font type.
     */
    public static Font getFixedTypeFont() {
        return fixedTypeFont;
    }
}
