/*
 * Holds, for one pid number, the last yearly, monthly and weekly values, with -1 meaning none
 * recorded, and converts them to and from XML. Reading starts at a group element:
 * AxionSystem.parseXml collects the matching child elements and the Element constructor builds one
 * object from each. Writing goes the other way through appendAsXmlElement, toXml and toXmlString.
 * The reader and the writer share the attribute names pid, year, month and week, so renaming one
 * side breaks the round trip.
 */
package com.fendalio.mc.grp;

import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.util.MCException;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class represents the history of each pid: the last "yearly",
 * "monthly" and "weekly" snapup executed.
 */
public class SnapupHistory implements Serializable {
   private static final long serialVersionUID = 1L;
   public int m_iPid;
   /**
    * -1 is written out as "-1" and parsed back unchanged, so the default survives a round trip.
    */
   public int m_iLastweekly= -1;
   public int m_iLastmonthly= -1;
   public int m_iLastyearly= -1;
      
   public static final String XMLNAME= "SnapupHistory";
   public static final String XMLGROUPNAME= "SnapupHistories";
   
   /**
    * The arguments run year, month, week, which is not the order the fields are declared in; the
    * copy constructor passes them in this order.
    */
   public SnapupHistory(int pid_number, int lastyearly, int lastmonthly, int lastweekly) {
      m_iPid= pid_number;
      m_iLastweekly= lastweekly;
      m_iLastmonthly= lastmonthly;
      m_iLastyearly= lastyearly;
   }


   public SnapupHistory(int iPidNumber) {
      this(iPidNumber, -1, -1, -1);
   }
   
   public SnapupHistory() {
      this(0);
   }
   
   public SnapupHistory(SnapupHistory sh) {
      this(sh.m_iPid, sh.m_iLastyearly, sh.m_iLastmonthly, sh.m_iLastweekly);
   }
     
   /**
    * Field initializers still run here, so a missing or blank attribute keeps its default:
    * <SnapupHistory pid="7" week="3"/> gives pid 7, weekly 3, monthly -1, yearly -1. A non-numeric
    * value and the wrong element name both reach the catch block and come out as an
    * IllegalArgumentException with the "Invalid XML" message.
    */
   public SnapupHistory(Element elSnapupHistory) throws IllegalArgumentException {
      try {
         if (!elSnapupHistory.getNodeName().equals(XMLNAME))
         {
            throw new IllegalArgumentException("SnapupHistory not found by XML parser");
         }
         String sTmp;
         sTmp= elSnapupHistory.getAttribute("pid");
         // DOM getAttribute gives an empty string for an absent attribute, so the length check is
         // what skips it.
         if (null != sTmp && sTmp.trim().length()>0)
         {
            m_iPid= Integer.parseInt(sTmp);
         }
         sTmp= elSnapupHistory.getAttribute("week");
         if (null != sTmp && sTmp.trim().length()>0)
         {
            m_iLastweekly= Integer.parseInt(sTmp);
         }
         sTmp= elSnapupHistory.getAttribute("month");
         if (null != sTmp && sTmp.trim().length()>0)
         {
            m_iLastmonthly= Integer.parseInt(sTmp);
         }
         sTmp= elSnapupHistory.getAttribute("year");
         if (null != sTmp && sTmp.trim().length()>0)
         {
            m_iLastyearly= Integer.parseInt(sTmp);
         }
      } catch (Exception ex)
      {
         MCException.logException(ex);  // log it
         throw new IllegalArgumentException("Invalid XML, parse exception:"+ ex);
      }
   }

   /**
    * Any earlier contents of lsh are discarded first. The returned string is whatever
    * AxionSystem.parseXml reported. If one element fails to parse, the exception escapes the loop
    * and lsh keeps only the entries added before it.
    */
   public static String parseXmlSnapupHistories(Element elRoot, List<SnapupHistory> lsh)
   {
      lsh.clear();
      List<Element> leTmp= new LinkedList<Element>();
      String sRetVal= AxionSystem.parseXml(elRoot, leTmp, XMLNAME, XMLGROUPNAME, null);

      if (leTmp.size() > 0)
      {
         for (Element elSnapupHistory : leTmp)
         {
            SnapupHistory sh= new SnapupHistory(elSnapupHistory);
            lsh.add(sh);
         }
      }
      return sRetVal;
   }

   public Element appendAsXmlElement(Node nAppendHere)
   {
      Element elRetVal= AxionSystem.appendNamedXmlElement(nAppendHere, XMLNAME, false);
      elRetVal.setAttribute("pid",Integer.toString(m_iPid));
      elRetVal.setAttribute("year",Integer.toString(m_iLastyearly));
      elRetVal.setAttribute("month",Integer.toString(m_iLastmonthly));
      // All four attributes are always written, including any still at -1.
      elRetVal.setAttribute("week",Integer.toString(m_iLastweekly));
      return elRetVal;
   }


   public static Element appendGroupXmlElement(Node nAppendHere, boolean bVerbose)
   {
      return AxionSystem.appendNamedXmlElement(nAppendHere, XMLGROUPNAME, bVerbose);
   }


   public static Element getGroupXmlDocument(boolean bVerbose)
   {
      Document doc= AxionSystem.getXmlDocument();
      return appendGroupXmlElement(doc, bVerbose);
   }

   /** Makes a complete free-standing XML document of self, returns document element */
   public Element toXml()
   {
      Element el;
      Document doc= AxionSystem.getXmlDocument();
      el= appendAsXmlElement(doc);

      return el;
   }

   /**
    * Transforms the XML representation into a string
    * @return  a string of the XML representation
    */
   public String toXmlString()
   {
      String sRetVal;

      try
      {
         Element el= toXml();
         Document doc= el.getOwnerDocument();
         sRetVal= AxionSystem.toXMLString(doc);
      } catch (Exception e)
      {
         MCException.logException(e);
         // After logging, the fallback is a bare opening tag carrying only the pid, so callers
         // still get text that identifies the record.
         sRetVal= "<" +XMLNAME +" pid=\"" + Integer.toString(m_iPid) +"\">";
      }
      return sRetVal;
   }


   @Override
   public String toString() {
      return toXmlString();
   }

}
