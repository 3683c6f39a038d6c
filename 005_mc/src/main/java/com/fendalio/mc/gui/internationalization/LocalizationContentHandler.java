/*
 * Turns SAX events from the localization file into InternationalComponent objects. The English
 * Language element must come first: its Menu and MenuItem elements create real Swing menus and
 * items, link each to its enclosing menu through a stack, and are collected in document order.
 * Elements of every later language reuse the English component with the same ID, supplying only
 * new text and mnemonic. Each language's components go into a map keyed by ID, which is registered
 * with the Internationalizer as soon as the Language element opens.
 */
package com.fendalio.mc.gui.internationalization;

import com.fendalio.mc.gui.factory.InternationalComponent;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class LocalizationContentHandler implements ContentHandler {
    /**
     * Records, by display name, each installed look and feel that can be instantiated and reports
     * itself supported; any that fails to load is skipped silently.
     */
    public LocalizationContentHandler(Internationalizer local)   {
        internationalizer = local;
        // Get list of all installed Look and Feels
        UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
        // Check to see if they work on this platform.
        for (int i = 0; i < info.length; i++) {
            String laf = info[i].getClassName();
            try {
                Class lnfClass = Class.forName(laf);
                LookAndFeel newLAF  = (LookAndFeel)lnfClass.newInstance();
                if (newLAF.isSupportedLookAndFeel())   {
                    lookAndFeels.put(info[i].getName(), "1");
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Keys are look-and-feel names such as "Windows" or "Metal"; only their presence matters, and
     * the value is not read.
     */
    private HashMap lookAndFeels = new HashMap(3);
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException  {
        if (localName.equals("Language"))   {
            currentLocalMap = new HashMap();
            // The ID attribute must be present and numeric, otherwise parseInt throws and the
            // whole load fails.
            currentLocale = Integer.parseInt( atts.getValue("ID") );
            curLanguage = currentLocale;
            // Registered while still empty; later elements fill the same map by reference.
            internationalizer.loadLocalMap(currentLocalMap, currentLocale);
        } else if (localName.equals("MenuItem") )   {
            String component = atts.getValue("Component");
            // If the look and feel is not supported then no use putting into internationalizer
            if (component.equals("MENUITEM_WINDOWS") && !lookAndFeels.containsKey("Windows")) return;
            if (component.equals("MENUITEM_MOTIF") && !lookAndFeels.containsKey("CDE/Motif"))  return;
            if (component.equals("MENUITEM_METAL") && !lookAndFeels.containsKey("Metal"))      return;
            char mneumonic;
            String mneumonicString = atts.getValue("Mneumonic");
            // A present but empty Mneumonic attribute means no mnemonic; a missing one makes
            // getValue return null, and this call then throws.
            if (mneumonicString.length() == 0) {
                mneumonic = '\0';
            } else {
                mneumonic = mneumonicString.charAt(0);
            }
            InternationalComponent curMenuItem;
            if (curLanguage == Internationalizer.LOCALE_ENGLISH)   {
                String txt = atts.getValue("Text");
                JMenuItem item = new JMenuItem(txt);
                // English items take their parent from the top of the menu stack, so they must sit
                // inside a Menu element; peek on an empty stack throws.
                curMenuItem = new InternationalComponent(currentLocale,
                                                         txt,
                                                         mneumonic,
                                                         (InternationalComponent)menuStack.peek(),
                                                         atts.getValue("Method"),
                                                         item);
                currentLocalVector.addElement(curMenuItem);
            } else {
                // Key is the ID, value is the English component
                InternationalComponent c = (InternationalComponent)englishLocalMap.get(new Integer( atts.getValue("ID") ));
                // The English component must already exist under the same ID, or c is null and the
                // copying constructor throws; the English map becomes available only after the
                // English Language element has closed.
                curMenuItem = new InternationalComponent(currentLocale,
                                                         atts.getValue("Text"),
                                                         mneumonic,
                                                         c);
            }
            // A repeated ID within one language replaces the earlier map entry, while the English
            // ordered vector keeps both.
            currentLocalMap.put(new Integer( atts.getValue("ID") ), curMenuItem );
        } else if (localName.equals("Menu") )   {
            char mneumonic;
            String mneumonicString = atts.getValue("Mneumonic");
            if (mneumonicString.length() == 0) {
                mneumonic = '\0';
            } else {
                mneumonic = mneumonicString.charAt(0);
            }
            InternationalComponent curMenu;
            if (curLanguage == Internationalizer.LOCALE_ENGLISH)   {
                InternationalComponent parent = null;
                // Top-level menus get a null parent, and nested ones take the enclosing menu.
                if (!menuStack.empty())
                    parent = (InternationalComponent)menuStack.peek();
                // The JMenu is created without text; the English label is kept only in the
                // component.
                JMenu menu = new JMenu();
                curMenu = new InternationalComponent(currentLocale,
                                                     atts.getValue("Text"),
                                                     mneumonic,
                                                     parent,
                                                     "",
                                                     menu);
                // Pushed so that items and submenus up to the closing tag take this menu as their
                // parent.
                menuStack.push(curMenu);
                currentLocalVector.addElement(curMenu);
            }  else  {
              // Key is the ID, value is the English component
              InternationalComponent c = (InternationalComponent)englishLocalMap.get(new Integer( atts.getValue("ID") ));
              curMenu =  new InternationalComponent(currentLocale,
                                                  atts.getValue("Text"),
                                                  mneumonic,
                                                  c);
            }
            currentLocalMap.put(new Integer( atts.getValue("ID") ), curMenu );
        }
    }

  public void characters(char ch[], int start, int length) throws SAXException  {
  }
  public void endDocument() throws SAXException  {
  }
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException  {
    // Pops the menu opened by the matching English start tag; later languages push nothing and
    // leave the stack empty, so the guard skips the pop.
    if (localName.equals("Menu") && !menuStack.empty())
      menuStack.pop();
    // Closing the English block publishes the English map for lookups by later languages and hands
    // the ordered component list to the Internationalizer, which copies it.
    if (localName.equals("Language") && curLanguage == Internationalizer.LOCALE_ENGLISH) {
      englishLocalMap = internationalizer.getLocalMap(Internationalizer.LOCALE_ENGLISH);
      internationalizer.setOrderedVector(currentLocalVector);
    }
  }
  public void endPrefixMapping(String prefix) throws SAXException  {
  }
  public void ignorableWhitespace(char ch[], int start, int length) throws SAXException  {
  }
  public void processingInstruction(String target, String data) throws SAXException  {
  }
  public void setDocumentLocator(Locator locator)   {
  }
  public void skippedEntity(String name) throws SAXException  {
  }
  public void startDocument() throws SAXException {
  }
  public void startPrefixMapping(String prefix, String uri) throws SAXException {
  }
  private Internationalizer internationalizer;
  private int currentLocale;
  private HashMap  currentLocalMap;
  private HashMap  englishLocalMap;
  /**
   * Only English components are appended, in document order.
   */
  private Vector   currentLocalVector = new Vector();
  private Stack    menuStack = new Stack();
  /**
   * Starts at 0, matching no locale constant, until the first Language element sets it.
   */
  private int curLanguage = 0;
}
