/*
 * Loads the localization XML file once, at construction, and keeps what it yields: a map from each
 * locale code to that locale's ID-to-component map, and an ordered list of the English components.
 * LocalizationContentHandler fills both during the parse by calling back into loadLocalMap and
 * setOrderedVector. A failed load is logged and rethrown as an IllegalStateException, so no
 * instance exists without a completed parse.
 */
package com.fendalio.mc.gui.internationalization;

import com.fendalio.mc.gui.Globals;
import com.fendalio.mc.gui.factory.InternationalComponent;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class Internationalizer {
    public static final int LOCALE_ENGLISH = 1;
    public static final int LOCALE_JAPANESE = 2;
    public static final int LOCALE_SPANISH = 3;

    public Internationalizer(){
        init();
    }

   private void init() {
      try {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);

        SAXParser parser = spf.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // Do not resolve external entities
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setContentHandler(new LocalizationContentHandler(this));
        reader.setErrorHandler(new LocalizationErrorHandler());
        // Field initializers have already run before the constructor calls this method, so the
        // file name and globalMap are set when the parse starts.
        reader.parse(DOC_LOCALIZATION);
      } catch (Exception e) {
        Logger.getLogger(getClass().getName()).log( Level.SEVERE, "Could not load localization file " + DOC_LOCALIZATION, e );
        throw new IllegalStateException("Could not load localization file " + DOC_LOCALIZATION, e);
      }
   }
   public HashMap getLocalMap(int locale) {
      // Returns null for a locale the file did not define.
      return (HashMap) globalMap.get(new Integer(locale));
   }
   public void loadLocalMap(HashMap map, int locale)   {
      globalMap.put(new Integer(locale) , map);
   }
   public Vector getOrderedVector() {
      return vectorMap;
   }
   public void setOrderedVector(Vector<InternationalComponent> vIn) {
      vectorMap = new Vector(vIn);
   }
   private final String DOC_LOCALIZATION = Globals.xmlFileName;
   private HashMap globalMap = new HashMap();
   private Vector vectorMap;
}
