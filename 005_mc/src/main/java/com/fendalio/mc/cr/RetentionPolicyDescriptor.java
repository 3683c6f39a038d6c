/*
 * Holds one retention policy: an identifier with domain, name and ID, a basic expiration that is a
 * duration, an end date or none, four advanced keep counts for daily, weekly, monthly and yearly
 * items with their units, an override flag and a policy type. The Element constructor and the
 * static parseXmlRetentionPolicies overloads read this state from a "retention" XML element, and
 * appendAsXmlElement writes it back in the same shape, so the reader and writer must change
 * together. Durations pass between the fields and ISO duration text through a five-slot int array
 * in which slot i pairs with the DurationUnits index 4 - i. toSimpleXml and toSimpleXmlDiff give
 * flat summaries, the latter listing only what differs from an older copy. equals rests on the ID
 * alone, while compareTo defers to the identifier.
 */
package com.fendalio.mc.cr;

import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.policy.AxionSystem;
import com.fendalio.mc.policy.PolicyIdentifier;
import com.fendalio.mc.sch.IsoDateParser;
import com.fendalio.mc.sch.IsoDurationParser;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCPolicyStringUtils;

import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Logger;

import javax.xml.parsers.FactoryConfigurationError;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
* Encapsulate an Axion Retention Policy definition, its set of
* attributes, and all of the various serialization operations
* of a retention policy.
*/
public class RetentionPolicyDescriptor implements Serializable, Comparable<RetentionPolicyDescriptor>, GroupStoreConstants {
    
    /**
     * default XML retention element tag.
     */
    public static final String XMLNAME      = "retention";
    
    /**
     * default XML retention wrapper tag.
     */
    public static final String XMLGROUPNAME = "Retentions";
    
    /**
     * Holds domain, name and ID; every constructor assigns it, and the getters, rename, compareTo
     * and the XML writers all delegate to it.
     */
    private PolicyIdentifier m_pi;
    
    /**
     * Kind of basic expiration; the index is the numeric code that getRetPol maps back to a
     * constant.
     */
    public static enum RetPolType
    {
        UNDEFINED   (0),    /* initial, undefined state       */
        DURATION    (1),     /* retention period               */
        EXDATE      (2),     /* retention end date             */
        NO_EXPIRATION  (3);  /* no expiration                  */

        private int index;

        private RetPolType(int index)
        {
            this.index = index;
        }
        
        public int getIndex()
        {
            return index;
        }
        
        /**
         * Linear search over the constants; an index that matches none, such as 7, yields
         * UNDEFINED rather than failing.
         */
        public static RetPolType getRetPol(int index)
        {
            RetPolType rptRetVal = UNDEFINED;
            
            for (RetPolType rpt : RetPolType.values())
            {
                if(rpt.getIndex() == index)
                {
                    rptRetVal = rpt;
                    break;
                }
            }
            
            return rptRetVal;
        }
    }
    
    /**
     * Valid retention unit types.
     */
    public static enum DurationUnits {
        /**
         * Indexes run from hours at 0 to years at 4; the XML code stores a value of unit u in
         * array slot 4 - u, so YEARS lands in slot 0 and HOURS in slot 4.
         */
        HOURS   (0),
        DAYS    (1),
        WEEKS   (2),
        MONTHS  (3),
        YEARS   (4);
        
        private int index;

        private DurationUnits(int index)
        {
            this.index = index;
        }
        
        public int getIndex()
        {
            return index;
        }
        
        /**
         * Lowercase constant name, for example "weeks" for WEEKS.
         */
        public String getDisplayString()
        {
            return toString().toLowerCase();
        }
        
        /**
         * Any index outside 0 to 4, such as 5 or -1, falls back to HOURS.
         */
        public static DurationUnits getDurationUnits(int index)
        {
            DurationUnits duRetVal = HOURS;
            
            for (DurationUnits du : DurationUnits.values())
            {
                if(du.getIndex() == index)
                {
                    duRetVal = du;
                    break;
                }
            }
            
            return duRetVal;
        }
    }
    /**
     * readOnly, enabled, isLink, linkToID and linkToName are carried only by the copy constructor;
     * appendAsXmlElement does not write them and the Element constructor does not read them.
     */
    public boolean      readOnly  = false;
    public boolean      enabled   = true;
    public boolean      isLink    = false;
    public String       linkToID  = null;
    public String       linkToName= null;
    /**
     * The initial UNDEFINED, 1 and HOURS on these three fields never survive construction: the
     * (ID, name) constructor sets DURATION, 60 and DAYS, and the copy constructor takes the
     * source's values.
     */
    public RetPolType   policyNo  = RetPolType.UNDEFINED;
    public int          duration  = 1;
    public DurationUnits   unit      = DurationUnits.HOURS;
    /**
     * End of retention in milliseconds since the epoch, used only when policyNo is EXDATE; it is
     * parsed from and written as ISO 8601 text.
     */
    public long         exDate;
    /**
     * Read from the override attribute of the advanced element and reported as Yes or No by
     * getOverrideStr and the simple XML writers.
     */
    public boolean      Override  = false;
    /**
     * Each advanced count pairs with the unit field after it, and together they fill one slot of a
     * duration array when written to XML.
     */
    public int m_iDailyRet = 60;	//keep dailies for this many days by default
    public DurationUnits m_ruDaily = DurationUnits.DAYS;
    public int m_iWeeklyRet = 0;	//do not keep weeklies by default
    public DurationUnits m_ruWeekly = DurationUnits.WEEKS;
    public int m_iMonthlyRet = 0;	//do not keep monthlies by default
    public DurationUnits m_ruMonthly = DurationUnits.MONTHS;
    public int m_iYearlyRet = 0;		//do not keep yearlies by default
    public DurationUnits m_ruYearly = DurationUnits.YEARS;
    /**
     * Written as the version attribute of the retention element; the Element constructor does not
     * read it back, so a parsed descriptor keeps this default.
     */
    private String m_sVersion = "4.1.0";
	
    /**
     *  name of policy this was copied from, or null
     */
    private String copiedFromFqn = null;
    
    /**
     * Written as the type attribute; the Element constructor takes it from that attribute or from
     * a type child element, the later of the two winning.
     */
    public RetentionPolicyType type = RetentionPolicyType.BACKUP;
    
    /**
     * The ID is "RP" plus the current time in milliseconds, so two descriptors created within the
     * same millisecond get the same ID and, by equals, are the same policy.
     */
    public RetentionPolicyDescriptor()
    {
        this( "RP" + new Date().getTime(), "");
    }
    
	/**
	 * A non-blank name is split as a fully qualified name into domain and short name; a null or
	 * blank one gives an identifier with only the ID. Either way the basic expiration starts as 60
	 * days.
	 */
	public RetentionPolicyDescriptor( String ID , String name)
	{
        
	    if(null != name && name.trim().length() > 0)
	    {
	        m_pi = new PolicyIdentifier(PolicyIdentifier.extractDomainFromFqName(name),
                                        PolicyIdentifier.extractNameFromFqName(name),
                                        ID);    
	    }
	    else
	    {
	        m_pi = new PolicyIdentifier(ID);  
	    }


	    readOnly     = false;
        enabled      = true;
        policyNo     = RetPolType.DURATION;
        duration     = 60;
        unit         = DurationUnits.DAYS;
        exDate       = 0;
        
	}

	/**
	 * copy ctor
	 * @param sNewFqName new fq name. may be null
	 * @param src source for the rest of the fields to copy
	 */
    public RetentionPolicyDescriptor( String sNewFqName , RetentionPolicyDescriptor src)
    {
        
        
        //generate new id
        if(null != sNewFqName && sNewFqName.trim().length() > 0)
        {
            // The copy gets a fresh ID from "RP" plus the current time instead of the source's ID.
            m_pi = new PolicyIdentifier(PolicyIdentifier.extractDomainFromFqName(sNewFqName),
                                        PolicyIdentifier.extractNameFromFqName(sNewFqName), 
                                        "RP" + new Date().getTime());    
        }
        else
        {
            // Without a usable new name the copy has only an ID, no domain or name.
            m_pi = new PolicyIdentifier("RP" + new Date().getTime()); 
        }


        //copy everything
        readOnly     = src.readOnly;
        // Field-by-field copy; a field added to the class must also be added here or copies will
        // silently keep its default.
        enabled      = src.enabled;
        isLink       = src.isLink;
        linkToID     = src.linkToID;
        linkToName   = src.linkToName;
        policyNo     = src.policyNo;
        duration     = src.duration;
        unit         = src.unit;
        exDate       = src.exDate;
        Override     = src.Override;
        m_iDailyRet = src.m_iDailyRet;
        m_ruDaily    = src.m_ruDaily;
        m_iWeeklyRet = src.m_iWeeklyRet;
        m_ruWeekly   = src.m_ruWeekly;
        m_iMonthlyRet = src.m_iMonthlyRet;
        m_ruMonthly   = src.m_ruMonthly;
        m_iYearlyRet = src.m_iYearlyRet;
        m_ruYearly   = src.m_ruYearly;
        m_sVersion   = src.m_sVersion;
        

        // Records where the copy came from; toSimpleXml reports it as the copiedFrom attribute.
        copiedFromFqn = src.getFullyQualifiedName();        
        type = src.getType();
    }
    
    /**
     * Same as the (ID, name) constructor with a generated "RP"-plus-time ID.
     */
    public RetentionPolicyDescriptor(String name) {
        this("RP" + new Date().getTime(), name);
    }
    
    /**
     * unique I.D. of this policy.
     */
    public String ID()
    {
        return m_pi.getId();
    }
    
    public String getDomain()
    {
        return m_pi.getDomain();
    }
    
    /**
     * Changes only the domain, keeping the current short name and ID.
     */
    public void setDomain(String sNewDomain)
    {
        m_pi.rename(sNewDomain, m_pi.getName());
    }

    /**
     * Delegates to MCPolicyStringUtils, which receives this whole descriptor.
     */
    public Long getBasicExpiration()
    {
        return MCPolicyStringUtils.getBasicRetentionLong( this );
    }

    /**
     * Returns the verbose XML text from toXmlString, so printing or logging a descriptor
     * serializes it.
     */
    public String toString()
    {
        return toXmlString( true );
    }

    public String getFullyQualifiedName()
    {
        return m_pi.getFqName();
    }
    
    /**
     * Ordering is delegated to the identifiers; equals, by contrast, looks only at the ID.
     */
    public int compareTo( RetentionPolicyDescriptor p )
    {
        return m_pi.compareTo( p.m_pi );
    }
    
    /**
     * Construct a retention policy from an XML DOM Element.
     * @param elRetentionPolicy XML element
     * @throws IllegalArgumentException on invalid input validation
     */
    public RetentionPolicyDescriptor( Element elRetentionPolicy )
        throws IllegalArgumentException
    {
        // Starts from the defaults of the no-argument constructor, so any value absent from the
        // XML stays at DURATION of 60 days, 60 days of dailies and zero for the other advanced
        // counts.
        this();
        NodeList nl;
        try {
            // Only an element named exactly "retention" is accepted; this throw, like any other
            // exception inside the try, is caught below and rethrown with the message prefixed by
            // "Invalid XML, parse exception:".
            if( !elRetentionPolicy.getNodeName().equals( "retention" ) )
                throw new IllegalArgumentException( "retention not found by XML parser" );
            
            // Replaces the throwaway identifier made by this(), taking ID, domain and name from
            // the element itself.
            m_pi = new PolicyIdentifier( elRetentionPolicy );
            String sType = elRetentionPolicy.getAttribute( "type" );
            // getAttribute returns an empty string when the attribute is absent, so a missing type
            // keeps BACKUP.
            if( sType.length() > 0 )
                type = RetentionPolicyType.getValue( sType );

            NodeList nl1 = elRetentionPolicy.getChildNodes();
            // Only direct element children are examined, in document order; a later child can
            // overwrite what an earlier one set.
            for( int k=0; k<nl1.getLength(); k++ ) {
                Node n = nl1.item( k );
                if( n.getNodeType() == Node.ELEMENT_NODE ) {
                    if( n.getNodeName().equals( "type" ) ) {	
                        Element el = (Element) n;
                        type = RetentionPolicyType.getValue(el.getTextContent());
                        
                    }
                    else if( n.getNodeName().equals( "basic" ) ) {
                        Element el = (Element) n;
                        Override = false;

                        // getElementsByTagName searches all descendants of basic, not only direct
                        // children, so a nested retention_end_date also counts toward the limit of
                        // one.
                        nl = el.getElementsByTagName( "retention_end_date" );
                        if( nl.getLength() > 1 ) 
                            throw new IllegalArgumentException( "Element \"basic\" must not have more than one child node" );
                        // An end date takes precedence: retention_period is looked at only when
                        // there is no retention_end_date.
                        if( nl.getLength() == 1   ) {
                            policyNo = RetPolType.EXDATE;
                            n = nl.item( 0 );
                            // Stored as milliseconds since the epoch.
                            exDate = IsoDateParser.getTimeInMillis( n.getTextContent() );
                        } else {
                            nl = el.getElementsByTagName( "retention_period" );
                            if( nl.getLength() > 1    ) 
                                throw new IllegalArgumentException( "Element \"basic\" must not have more than one child node" );
                            if( nl.getLength() == 1   ) {
                                policyNo = RetPolType.DURATION;
                                n = nl.item( 0 );
                                // Only one slot survives: a period holding 1 year and 6 months
                                // yields duration 1 with unit YEARS, because the loop stops at
                                // slot 0. If every slot is zero, the 60-day default remains.
                                int iaDuration [] = IsoDurationParser.parseToArray( n.getTextContent() );
                                // the first non-zero entry, from years down to hours, gives value and unit
                                for( int i=0; i<iaDuration.length; i++ ) {
                                    if( 0 != iaDuration[i] ) {
                                        duration = iaDuration[i];
                                        // Slot i maps back to unit index 4 - i; slot 3 gives index
                                        // 1, DAYS, mirroring how appendAsXmlElement places the
                                        // value.
                                        unit = DurationUnits.getDurationUnits( 4 - i );
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        if( n.getNodeName().equals( "advanced" ) ) {
                            Element el = (Element) n;
                            // Override ends up true only for the text "true" in any letter case;
                            // any other value gives false.
                            String b = el.getAttribute( "override" );
                            Override = false;
                            if( null != b )
                                Override = b.equalsIgnoreCase( "true" );
                            
                            // Each of the four attributes is read like retention_period, keeping
                            // only the largest non-zero unit; an all-zero value leaves that count
                            // and unit at their defaults.
                            int iaDuration [] = IsoDurationParser.parseToArray( el.getAttribute( "adv_daily" ) );
                            for( int i=0; i<iaDuration.length; i++ ) {
                                if( 0 != iaDuration[i] ) {
                                    m_iDailyRet = iaDuration[i];
                                    m_ruDaily = DurationUnits.getDurationUnits( 4 - i );
                                    break;
                                }
                            }
                            
                            iaDuration = IsoDurationParser.parseToArray( el.getAttribute( "adv_weekly" ) );
                            for( int i=0; i<iaDuration.length; i++ ) {
                                if( 0 != iaDuration[i] ) {
                                    m_iWeeklyRet = iaDuration[i];
                                    m_ruWeekly = DurationUnits.getDurationUnits( 4 - i );
                                    break;
                                }
                            }
                            
                            iaDuration = IsoDurationParser.parseToArray( el.getAttribute( "adv_monthly" ) );
                            for( int i=0; i<iaDuration.length; i++ ) {
                                if( 0 != iaDuration[i] ) {
                                    m_iMonthlyRet = iaDuration[i];
                                    m_ruMonthly = DurationUnits.getDurationUnits( 4 - i );
                                    break;
                                }
                            }
                            
                            iaDuration = IsoDurationParser.parseToArray( el.getAttribute( "adv_yearly" ) );
                            for( int i=0; i<iaDuration.length; i++ ) {
                                if( 0 != iaDuration[i] ) {
                                    m_iYearlyRet = iaDuration[i];
                                    m_ruYearly = DurationUnits.getDurationUnits( 4 - i );
                                    break;
                                }
                            }
                        }
                        else 
                        {
                            // Any child element other than "type", "basic" or "advanced" sets the
                            // policy to never expire. This overrides whatever an earlier "basic"
                            // element set, so the result depends on child order.
                            policyNo = RetPolType.NO_EXPIRATION;
                        }
                    }
                }
            }
        } catch( Exception ex ) {
            // Every Exception, including the IllegalArgumentExceptions thrown above, is logged and
            // rewrapped, so callers see IllegalArgumentException for any failure while reading.
            MCException.logException( ex );
            throw new IllegalArgumentException( "Invalid XML, parse exception:" + ex );
        } catch( javax.xml.parsers.FactoryConfigurationError e ) {
            // FactoryConfigurationError is an Error, not an Exception, so it needs its own clause;
            // it is logged as severe and also turned into IllegalArgumentException.
            String sTmp = "Could not locate an XML parser";
            Logger.getLogger( getClass().getName() ).severe( sTmp );
            throw new IllegalArgumentException( sTmp );
        }
    }
    
    
    /**
    *
    * Static method to parse an existing retention policy definition into objects. 
     * @throws IllegalArgumentException if the xml is bad
    */
    public static String parseXmlRetentionPolicies( String sXml, List<RetentionPolicyDescriptor> lsd )
{
        // Wraps the string in a reader and goes through the InputSource overload.
        return parseXmlRetentionPolicies( new InputSource( new StringReader( sXml ) ), lsd );
    }
    
    /**
    *
    * Static method to parse an xml file for existing retention policy definitions into objects. 
     * @throws IllegalArgumentException if the xml file is null
    */
    public static String parseXmlRetentionPolicies( File f, List<RetentionPolicyDescriptor> lsd )
    {
        if( null == f )
        {
            throw new IllegalArgumentException("File cannot be null");
        }
        // Builds a file: URI from the absolute path; where the separator is a backslash it becomes
        // a forward slash, so C:\data\r.xml turns into file:C:/data/r.xml.
        String uri = "file:" + f.getAbsolutePath();
        if( File.separatorChar == '\\' )
            uri = uri.replace( '\\', '/' );
        return parseXmlRetentionPolicies( new InputSource( uri ), lsd );
    }
    
    /**
     *
     * Static method to parse an existing retention policy definition into objects. 
      * @throws IllegalArgumentException if the xml is bad
     */
     public static String parseXmlRetentionPolicies( InputSource is, List<RetentionPolicyDescriptor> lrpd )
     {
         // getRootElement fills this list and returns a string; parsing proceeds only when that
         // string is null and an element arrived, otherwise the string is returned as is and lrpd
         // is left untouched.
         List<Element> leTmp = new ArrayList<Element>(1);
         String sRetVal = AxionSystem.getRootElement(is, leTmp );
         
         if( null== sRetVal && !leTmp.isEmpty() )
         {
             Element elRoot = leTmp.get(0);
             sRetVal = RetentionPolicyDescriptor.parseXmlRetentionPolicies(elRoot,lrpd);
             
         }
             
         return sRetVal;
     }

     
     

     /**
      * Clears lrpd first, then adds one descriptor per element that AxionSystem.parseXml collects
      * for the retention and Retentions tag names. If an element is invalid its constructor
      * throws, and lrpd keeps only the descriptors built before it.
      */
     public static String parseXmlRetentionPolicies( Element elRoot, List<RetentionPolicyDescriptor> lrpd )
     {
         /* create the retention policy list */
         lrpd.clear();
         List<Element> leTmp = new LinkedList<Element>();
         String sRetVal = AxionSystem.parseXml(elRoot, leTmp, XMLNAME , XMLGROUPNAME, null );
         if( leTmp.size() > 0 ) 
         { 
             for( Element elRetentionPolicy: leTmp )
             {
                 RetentionPolicyDescriptor rpd = new RetentionPolicyDescriptor( elRetentionPolicy );
                 lrpd.add( rpd );
             }
         }
         // The string from parseXml is passed back unchanged; what was found is seen through lrpd.
         return sRetVal;
     }

     
     /**
      * append ourselves as a real XML element
      * @param nAppendHere who to be appended to
      * @return new Element
      */
     public Element appendAsXmlElement( Node nAppendHere, boolean bVerbose )         
     {
         // The identifier creates the retention element under nAppendHere and writes its own
         // content; this method then adds the version and type attributes and the basic and
         // advanced children.
         Element root = m_pi.appendAsXmlElement( nAppendHere, XMLNAME , bVerbose);
         Element elRetVal;
         
         Document doc =root.getOwnerDocument();
         
         root.setAttribute( "version", m_sVersion );
         root.setAttribute("type", getType().getName());
         
         
         /* Element <basic/> */
         elRetVal = AxionSystem.appendNamedXmlElement( root, "basic", false );
         Element child;
         Text text;
         
         // UNDEFINED and NO_EXPIRATION leave "basic" empty. On reading, the "domain" and "name"
         // children written before it set NO_EXPIRATION, which an empty "basic" keeps.
         switch( policyNo ) 
         {
             case UNDEFINED :
                 break;
             case DURATION :
                 child = doc.createElement( "retention_period" );
                 elRetVal.appendChild( child );

                 {
                     // Example: 60 DAYS puts 60 in slot 4 - 1 = 3 with the other slots zero, so
                     // the reader's first non-zero slot gives back 60 DAYS.
                     int iaDuration [] = new int[5];
                     iaDuration[4 - unit.getIndex()] = duration;
                     text = doc.createTextNode( IsoDurationParser.getIsoDuration( iaDuration ) );
                     child.appendChild( text );
                 }
                 break;
             case EXDATE :
                 child = doc.createElement( "retention_end_date" );
                 elRetVal.appendChild( child );
                 
                 // The end date is rendered in the default time zone of the running JVM.
                 Calendar c = Calendar.getInstance( TimeZone.getDefault(), Locale.US );

                 c.setTimeInMillis( exDate );
                 
                 text = doc.createTextNode( IsoDateParser.getIso8601String( c, false, true ) );
                 
                 child.appendChild( text );
                 break;
             default : break;
         }
         
         /* Element <advanced/> */
         
         elRetVal = AxionSystem.appendNamedXmlElement( root, "advanced", false);
         // Written as the literal true or false, which the reader matches case-insensitively.
         elRetVal.setAttribute( "override",      Override ? "true" : "false" );
         
         {
             int iaDuration [] = new int[5];
             // Same slot placement as retention_period: a daily count of 60 with unit DAYS goes
             // into slot 3.
             iaDuration[4 - m_ruDaily.getIndex()] = m_iDailyRet;
             elRetVal.setAttribute  ( "adv_daily" , IsoDurationParser.getIsoDuration( iaDuration ));
         }
         {
             int iaDuration [] = new int[5];
             iaDuration[4 - m_ruWeekly.getIndex()] = m_iWeeklyRet;
             elRetVal.setAttribute  ( "adv_weekly"  , IsoDurationParser.getIsoDuration( iaDuration )  );
         }
         {
             int iaDuration [] = new int[5];
             iaDuration[4 - m_ruMonthly.getIndex()] = m_iMonthlyRet;
             elRetVal.setAttribute  ( "adv_monthly" , IsoDurationParser.getIsoDuration( iaDuration ));
         }
         {
             int iaDuration [] = new int[5];
             iaDuration[4 - m_ruYearly.getIndex()] = m_iYearlyRet;
             elRetVal.setAttribute  ( "adv_yearly"  , IsoDurationParser.getIsoDuration( iaDuration )  );
         }
         
         // Returns the advanced element, not the retention root; callers that need the root must
         // use getParentNode or, as toXmlString does, the owner document.
         return elRetVal;
         
     }
     
    /**
     * Returns a newly-created document element containing an xml representation of the requested element.
     * @return XML Element
     */
    public Element toXml(boolean bVerbose)
    {
        // Each call builds a fresh document; the returned element is the advanced child described
        // in appendAsXmlElement, not the document element.
        Document doc = AxionSystem.getXmlDocument();
        return appendAsXmlElement(doc, bVerbose);
    }

    /**
     * append our wrapper as a real XML element
     * @param nAppendHere who to be appended to
     * @return new Element
     */
    public static Element appendGroupXmlElement( Node nAppendHere, boolean bVerbose )
    {
        // Creates only the empty Retentions wrapper; descriptors can then be appended to it
        // through appendAsXmlElement.
        return AxionSystem.appendNamedXmlElement(nAppendHere, XMLGROUPNAME , bVerbose );
    }

    /**
     * Returns a newly-created document element containing a xml representation of the requested element.
     * @return XML Element
     */
    public static Element getGroupXmlDocument(boolean bVerbose)
    {
        // Same as appendGroupXmlElement on a newly created document.
        Document doc = AxionSystem.getXmlDocument();
        return appendGroupXmlElement(doc,bVerbose);
    }

    
    
    /**
     * return our xml representation as a string
     * 
     */
    public String toXmlString( boolean bVerbose )
    {
        // Without an identifier there is nothing to name the element, so the result is an empty
        // string.
        if( null != m_pi )
        {
            try
            {
                Element el = this.toXml( bVerbose );
                Document doc = el.getOwnerDocument();
                // The whole owner document is serialized, so the output holds the retention root
                // with its basic and advanced children even though toXml returned only the
                // advanced element.
                return AxionSystem.toXMLString(doc);
            }
            catch( Exception e )
            {
                MCException.logException( e );
                // On any failure while building or serializing, the error is logged and a bare
                // retention element carrying just the ID is returned.
                return "<retention id=\"" + ID() + "\"/>";
            }
        }
        return "";
    }

    public String getName() 
    {
        return m_pi.getName();
    }
    
    public void rename(String sDomain, String sName)
    {
        m_pi.rename(sDomain, sName);
    }
    
    /**
     * Same value as ID().
     */
    public String getID() 
    {
        return m_pi.getId();
    }
    
    /**
     * Recognized by a fixed ID string, not by name or type.
     */
    public boolean isMinimumPolicy()
    {
        return getID().equals( "Minimal:PolicyID" );
    }
    
    public boolean isMinimumOrEndUserPolicy()
    {
        return getID().equals( "Minimal:PolicyID" ) ||
               getID().equals( "EndUser:PolicyID" );
    }
    
    public DurationUnits getRetentionUnitDaily()
    {
        return m_ruDaily;
    }
    
    public DurationUnits getRetentionUnitWeekly()
    {
        return m_ruWeekly;
    }
    
    public DurationUnits getRetentionUnitMonthly()
    {
        return m_ruMonthly;
    }
    
    public DurationUnits getRetentionUnitYearly()
    {
        return m_ruYearly;
    }
    
    public int getDailyRetention()
    {
        return m_iDailyRet;
    }
    
    public int getWeeklyRetention()
    {
        return m_iWeeklyRet;
    }
    
    public int getMonthlyRetention()
    {
        return m_iMonthlyRet;
    }
    
    public int getYearlyRetention()
    {
        return m_iYearlyRet;
    }
    
    public boolean getOverride()
    {
        return Override;
    }
    
    /**
     * Yes or No form, matching the overrideBasic attribute written by toSimpleXml.
     */
    public String getOverrideStr()
    {
        return Override ? "Yes" : "No";
    }
    
    /**
     * create a simple XML Element with the name, domain, id and type,
     * and, unless bJustId is set, the basic and advanced retention values.
     * @return Element root
     */
    public Element toSimpleXml(boolean bJustId)
    {
        // Unlike appendAsXmlElement, this builds a flat element whose values are attributes, with
        // the advanced counts keyed by unit name.
        Document doc = AxionSystem.getXmlDocument();
        
        Element elRetVal = doc.createElement( "retention-policy" );
        
        try
        {
            elRetVal.setAttribute("name", getName());
            elRetVal.setAttribute("domain", getDomain());
            elRetVal.setAttribute("retentionPolicyId", getID());
            elRetVal.setAttribute("type", getType().getName());
            
            if( ! bJustId )
            {
                //include the description of the basic expiration,
                //the overrides setting and details of the advanced attributes.
                if( null != copiedFromFqn)
                {
                    elRetVal.setAttribute("copiedFrom", copiedFromFqn);
                }
                elRetVal.setAttribute("basicExpiration", MCPolicyStringUtils.getBasicRetentionDescription( this));
                elRetVal.setAttribute("overrideBasic", (Override ? "Yes" : "No" ));
                
                // Attribute names embed the enum name in upper case: 60 with unit DAYS becomes
                // KeepDAYSOfDaily="60", so a change of unit changes the attribute name.
                StringBuffer buf = new StringBuffer("Keep");
                buf.append(m_ruDaily.toString());
                buf.append("OfDaily");
                elRetVal.setAttribute(buf.toString(), Integer.toString( m_iDailyRet) );
                
                buf = new StringBuffer("Keep");
                buf.append(m_ruWeekly.toString());
                buf.append("OfWeekly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( m_iWeeklyRet) );
                
                buf = new StringBuffer("Keep");
                buf.append(m_ruMonthly.toString());
                buf.append("OfMonthly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( m_iMonthlyRet) );
    
                buf = new StringBuffer("Keep");
                buf.append(m_ruYearly.toString());
                buf.append("OfYearly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( m_iYearlyRet) );
            }
        }
        catch( Exception e )
        {
            // A failure is only logged; the element is returned with whatever attributes were set
            // before it.
            MCException.logException(e );
        }
        
        return elRetVal;
    
    }
    
    /**
     * Create a simple Xml element representing the diff between this object and an old identically rooted object.
     * @param old the previous version of this policy
     * @return element holding the changed attributes
     */
    public Element toSimpleXmlDiff( RetentionPolicyDescriptor old )
    {
        // Domain, ID and type are always written; every other value appears only when it differs
        // from old, as a new- and old- pair.
        Document doc = AxionSystem.getXmlDocument();
        
        Element elRetVal = doc.createElement( "retention-policy" );

        try
        {
            // A null old raises NullPointerException here; the catch below logs it and the bare
            // element is returned.
            if( getName().equals( old.getName() ))
            {
                elRetVal.setAttribute("name", getName());
            }
            else
            {
                elRetVal.setAttribute( "new-name", getName() );
                elRetVal.setAttribute( "old-name", old.getName() );
            }
            
            elRetVal.setAttribute( "domain", getDomain() );
            elRetVal.setAttribute( "retentionPolicyId", getID() );
            elRetVal.setAttribute( "type", getType().getName() );
            
            // A difference in any of the four fields that make up the basic expiration writes both
            // descriptions; exDate counts even when policyNo does not use it.
            if( exDate != old.exDate 
                    || !policyNo.equals(old.policyNo)
                    || duration != old.duration
                    || !unit.equals(old.unit) )
            {
                elRetVal.setAttribute("new-basicExpiration", MCPolicyStringUtils.getBasicRetentionDescription( this ));
                elRetVal.setAttribute("old-basicExpiration", MCPolicyStringUtils.getBasicRetentionDescription( old ));
            }
            
            if( Override != old.Override)
            {
                elRetVal.setAttribute("new-overrideBasic", (Override ? "Yes" : "No" ));
                elRetVal.setAttribute("old-overrideBasic", (old.Override ? "Yes" : "No" ));
            }

            // Unit names are built into the keys, so switching daily from DAYS to WEEKS yields
            // new-KeepWEEKSOfDaily and old-KeepDAYSOfDaily rather than one shared key.
            if( ! m_ruDaily.equals( old.m_ruDaily ) || m_iDailyRet != old.m_iDailyRet )
            {
                StringBuffer buf = new StringBuffer("new-Keep");
                buf.append(m_ruDaily.toString());
                buf.append("OfDaily");
                elRetVal.setAttribute(buf.toString(), Integer.toString( m_iDailyRet) );

                buf = new StringBuffer("old-Keep");
                buf.append(old.m_ruDaily.toString());
                buf.append("OfDaily");
                elRetVal.setAttribute(buf.toString(), Integer.toString( old.m_iDailyRet) );
            }
            
            if( ! m_ruWeekly.equals( old.m_ruWeekly ) || m_iWeeklyRet != old.m_iWeeklyRet )
            {
                StringBuffer buf = new StringBuffer("new-Keep");
                buf.append(m_ruWeekly.toString());
                buf.append("OfWeekly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( m_iWeeklyRet) );

                buf = new StringBuffer("old-Keep");
                buf.append(old.m_ruWeekly.toString());
                buf.append("OfWeekly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( old.m_iWeeklyRet) );
            }
            
            if( ! m_ruMonthly.equals( old.m_ruMonthly ) || m_iMonthlyRet != old.m_iMonthlyRet )
            {
                StringBuffer buf = new StringBuffer("new-Keep");
                buf.append(m_ruMonthly.toString());
                buf.append("OfMonthly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( m_iMonthlyRet) );

                buf = new StringBuffer("old-Keep");
                buf.append(old.m_ruMonthly.toString());
                buf.append("OfMonthly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( old.m_iMonthlyRet) );
            }
            
            if( ! m_ruYearly.equals( old.m_ruYearly ) || m_iYearlyRet != old.m_iYearlyRet )
            {
                StringBuffer buf = new StringBuffer("new-Keep");
                buf.append(m_ruYearly.toString());
                buf.append("OfYearly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( m_iYearlyRet) );

                buf = new StringBuffer("old-Keep");
                buf.append(old.m_ruYearly.toString());
                buf.append("OfYearly");
                elRetVal.setAttribute(buf.toString(), Integer.toString( old.m_iYearlyRet) );
            }
        }
        catch( Exception e )
        {
            MCException.logException(e );
        }
        
        return elRetVal;

    }

    public String getCopiedFromFqn()
    {
        return copiedFromFqn;
    }

    /**
     * Replaces or clears the source name that toSimpleXml reports as copiedFrom.
     */
    public void setCopiedFromFqn(String s)
    {
        this.copiedFromFqn = s;
    }

    
    
    /**
     * Two descriptors are equal when their IDs match, whatever their names or settings; a renamed
     * descriptor still equals its original.
     */
    @Override
    public boolean equals(Object o)
    {
        if( o instanceof RetentionPolicyDescriptor)
        {
            RetentionPolicyDescriptor cur = (RetentionPolicyDescriptor)o;
            return null != cur && cur.getID().equals(this.getID());
        }
        
        return false;
    }

    public RetentionPolicyType getType() {
        return type;
    }

    /**
     * The XML writers call getName on this value, so it must not be null.
     */
    public void setType(RetentionPolicyType type) {
        this.type = type;
    }

}
