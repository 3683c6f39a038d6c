/*
 * Keeps an in-memory cache of retention policies keyed by policy ID and persists changes through
 * the data tap. Changes are written to storage first and reach the cache only if the write
 * succeeds; storage failures are logged and reported as a null or false result. Adds, updates and
 * removals publish an event describing the change. Lookups fall back to the "Default:POLICYID"
 * policy and follow links through resolveID. A "Minimal:PolicyID" policy, when present, sets the
 * earliest allowed expiration. The constructor starts the cache empty, and restore fills it from
 * storage.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.app.AppUtils;
import com.fendalio.mc.constants.EventCodeConstants;
import com.fendalio.mc.constants.RetentionTags;
import com.fendalio.mc.datatap.MCDataTap;
import com.fendalio.mc.datatap.MCDataTapFactory;
import com.fendalio.mc.dpn.DPNUtils;
import com.fendalio.mc.event.Event;
import com.fendalio.mc.event.EventSource;
import com.fendalio.mc.event.XMLEventData;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.MCXmlUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

import org.w3c.dom.Element;

public class RPStore implements RPStoreConstants
{
    /** Map of Retention Policy IDs to retention policies; the retention policy IDs uniquely identify retention policies. */
    private Map<String, RetentionPolicy> m_mRidToRetPol;
    /** Singleton instance */
    private static transient RPStore theRPStore = null;
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Lazily creates the single store under the class lock.
     */
    public static synchronized RPStore getInstance()
    {
	 if ( null == theRPStore ){
	     theRPStore = new RPStore();
	 }
	 return ( theRPStore );
	 }

    protected RPStore(  )
    {
	    m_mRidToRetPol	= new HashMap<String, RetentionPolicy>();
	}

    /**
     * A null ID reads the default policy. Returns a new RetentionPolicy built from the cached one,
     * or null for an unknown ID, so a caller that changes the result must put it back, as update
     * does.
     */
    public synchronized RetentionPolicy get( String POLICYID )
    {
        if ( POLICYID == null )
            POLICYID = "Default:POLICYID";
	      RetentionPolicy rpRetVal = null;
	      if ( m_mRidToRetPol.containsKey( POLICYID ) )
	          rpRetVal = new RetentionPolicy( m_mRidToRetPol.get( POLICYID ) );
	      return ( rpRetVal );
	  }

    public synchronized Vector<RetentionPolicyDescriptor> getPolicyDescriptors()
    {
        Vector<RetentionPolicyDescriptor> vRetval = new Vector<RetentionPolicyDescriptor>( m_mRidToRetPol.size() );
        for ( RetentionPolicy rp : m_mRidToRetPol.values() )
        {
            vRetval.addElement( rp.descriptor() );
        }
        return ( vRetval );
    }

    /**
     * Keeps policies whose system name equals the argument, where null matches only null, then
     * trims the vector to the number of matches.
     */
    public synchronized Vector<RetentionPolicyDescriptor> getReplicatedPolicyDescriptors(String sSystemName )
    {
        Vector<RetentionPolicyDescriptor> vRetval = new Vector<RetentionPolicyDescriptor>( m_mRidToRetPol.size() );
        for ( RetentionPolicy rp : m_mRidToRetPol.values() )
        {
            if (( null == sSystemName && null == rp.getSystemName() ) ||
                ( null != sSystemName && sSystemName.equals( rp.getSystemName() )) )
            {
                vRetval.addElement( rp.descriptor() );
            }
        }
        vRetval.trimToSize();
        return vRetval;
    }

    public synchronized RetentionPolicyDescriptor update(RetentionPolicyDescriptor policyDesc, LoginPrincipal userName)
	{
        RetentionPolicyDescriptor rpdRetVal = null;
	      RetentionPolicy rp = null;
        // An existing policy is updated only if its name is unchanged or not used by another
        // policy; a taken name or a storage failure returns null. A null or unknown ID instead
        // creates the policy under a fresh ID through add.
        if ( null != policyDesc.getID() )
	          rp = get( policyDesc.getID() );
	      if ( null != rp )
	      {
	          if ( policyDesc.getFullyQualifiedName().equals( rp.getFqName() ) ||
		             null == nameToKey( policyDesc.getFullyQualifiedName() ) )
	          {
		            try
		            {
		                MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
			              datatap.updateRetentionPolicy( policyDesc );
		                // The pre-change copy lets the event carry a diff of old against new.
		                RetentionPolicy rpOld = new RetentionPolicy( rp );
		                rp.update( policyDesc );
			              // get returned a separate instance, so the updated one must be put back
			              // to replace the cached entry.
			              m_mRidToRetPol.put( rp.ID(), rp );
			              throwMCEvent( EventCodeConstants.CR_RPOLICY_UPDATE, "update", rp, rpOld, userName );
		                rpdRetVal = rp.descriptor();
		            }
		            catch ( Exception e )
		            {
		                logger.warning( "RPStore.update:\n" + e );
		            }
	          }
	      }
	      else
	      {
	          // generate an unused time-based id for the new policy
	          long lTime = new Date().getTime();
	          String sId;
	          // Counts up from the current millisecond until the ID is free; e.g. if RP5000 is
	          // taken, RP5001 is tried next.
	          do
	              sId = "RP" + Long.toString(lTime++);
	          while (m_mRidToRetPol.containsKey(sId));

	          rpdRetVal = add(sId, policyDesc, userName);
	      }
	      return rpdRetVal;
	  }

    public synchronized RetentionPolicyDescriptor add(String sId, RetentionPolicyDescriptor policyDesc, LoginPrincipal userName)
	  {
	      RetentionPolicyDescriptor rpdRetval = null;
	      // Throws if the ID is taken. Returns null without storing if the fully qualified name is
	      // already used or the insert fails. The event is published before the policy enters the
	      // cache, and a failed insert skips both.
	      if (m_mRidToRetPol.containsKey(sId))
	      {
	          throw new IllegalArgumentException("add failed because Retention Policy ID " + sId + " is already in use");
	      }
	      if ( null == nameToKey( policyDesc.getFullyQualifiedName() ) )
	      {
	          RetentionPolicy policy = new RetentionPolicy(sId, policyDesc);
	          if (null != policy)
	          {
	              try
	              {
		              MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
		              datatap.insertRetentionPolicy(policy.descriptor());
			             // Notify via an event
			             throwMCEvent( EventCodeConstants.CR_RPOLICY_ADD, "add", policy, policy, userName );
			             m_mRidToRetPol.put( policy.ID(), policy );
                     rpdRetval = policy.descriptor();
	              }
	              catch ( Exception e )
	              {
                     logger.warning( "RPStore.add:\n" + e );
	              }
	          }
	      }
	      return rpdRetval;
	  }

    /**
     * Collects descriptors of every policy whose refersTo reports a link to the given ID; remove
     * uses this to refuse deleting a policy that others point at.
     */
    private synchronized Vector<RetentionPolicyDescriptor> linkToSet( String sRetPolId )
	  {
	      Vector<RetentionPolicyDescriptor> vRetval = new Vector<RetentionPolicyDescriptor>();
	      for ( RetentionPolicy rp : m_mRidToRetPol.values() )
	      {
	          if ( rp.refersTo( sRetPolId ))
	          {
	              vRetval.addElement( rp.getRetentionPolicyDescriptor() );
	          }
	      }
	      return vRetval;
	  }

    public synchronized boolean remove(String POLICYID, LoginPrincipal userName )
	  {
	      boolean bRetval = false;
        // Returns true only if the ID exists, no policy links to it, and the storage delete
        // succeeds. The cache entry is dropped after the delete, so a failed delete leaves it
        // cached.
        if ( m_mRidToRetPol.containsKey( POLICYID ) )
        {
		        Vector<RetentionPolicyDescriptor> linkTos = linkToSet( POLICYID ); 
            if ( null == linkTos || 0 == linkTos.size() )
		        {
		            try
		            {
                   RetentionPolicy rp = null;
			             // Persist removal of this retention policy
			             MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                   datatap.deleteRetentionPolicy( POLICYID );
                   rp = m_mRidToRetPol.remove( POLICYID );
                   throwMCEvent( EventCodeConstants.CR_RPOLICY_DELETE, "delete", rp, rp, userName );
                   bRetval = true;
		            }
		            catch ( Exception e )
		            {
                   logger.warning( "RPStore.remove:\n" + e );
		            }
		        }
        }
        return bRetval;
	  }

    /**
     * Returns the link target for a link policy with a non-empty target, the ID itself for any
     * other known policy, and "Default:POLICYID" for an unknown ID.
     */
    public String resolveID(String ID)
	  {
        String linkID = "Default:POLICYID";
      	RetentionPolicy rp = get( ID );
      	if ( null != rp )
        {
        	if ( rp.isLink() && rp.linkToID().length() > 0 ) 
        		linkID = rp.linkToID();
        	else
        		linkID = ID;
        }
        return linkID;
    }

    public synchronized RetentionPolicy getIndirect( String ID)
	  {
	      RetentionPolicy rp = null;
	      // If the resolved target is missing, for example a link to a policy that no longer
	      // exists, the default policy is returned, or null if there is none.
	      String key = resolveID( ID );
	      if ( null != key )
	      {
	          rp = get( key );
	      }
	      else
	          rp = get( ID );
	      if ( null == rp )
	   	      rp = get( "Default:POLICYID" );
	      return rp;
	  }

    /**
     * Linear scan that returns the ID of the first policy whose fully qualified name equals name,
     * or null; update and add treat null as meaning the name is free.
     */
    public String nameToKey( String name )
    {
        String sRetval = null;
	      for ( RetentionPolicy rp : m_mRidToRetPol.values() )
	      {
	          String sFqName = rp.getFqName();
            if ( sFqName.equals( name ) )
	          {
                sRetval = rp.ID();
                break;
	          }
	      }
        return sRetval;
    }

    public RetentionPolicy enforceMinimalPolicy(RetentionPolicy policy )
	  {
	      // Swaps in a copy of the minimal policy when its expiration is later than the given
	      // policy's, e.g. 200 against 100. A policy expiration of 0 or less is kept as is, as is
	      // any policy when no minimal policy exists.
	      if ( null != policy )
	      {
            long policy_expiration_date = policy.getExpiration();
            RetentionPolicy min_policy = get( "Minimal:PolicyID" );
            if ( null != min_policy )
	          {
		            long min_expiration_date = min_policy.getExpiration();
		            if (( min_expiration_date > policy_expiration_date ) && ( 0 < policy_expiration_date ))
		                policy = new RetentionPolicy( min_policy );
	          }
	      }
        return policy;
	  }

    public RetentionPolicy enforceMinimalPolicy(Date asOfDate, RetentionPolicy rp, RetentionTags tags)
	  {
	      // Returns whichever policy has the later expiration date as of asOfDate; the given
	      // policy's date uses tags, the minimal one's does not. If either date is null, rp is
	      // kept. With no minimal policy rp is returned, and with a null rp the minimal policy is
	      // returned.
	      RetentionPolicy rpMin = get( "Minimal:PolicyID" );
	      if ( null == rpMin )
	      {
	          return rp;
	      }
	      else if ( null == rp )
	      {
	          return rpMin;
	      }
 	      Date d = rp.getExpirationDate( asOfDate, tags );
        if ( null == d )
            return rp;
	      Date dMin = rpMin.getExpirationDate( asOfDate );
        if ( null == dMin )
		        return rp;
        if ( d.before( dMin ) )
        {
		        return rpMin;
        }
	      else
	          return rp;
	  }

    public synchronized void restore( )
	{
	     boolean success = false;
	     try
	     {
	         // Policies are loaded into a new map that replaces the cache only once loading
	         // completes, so a failed load keeps the previous cache.
	         Map<String, RetentionPolicy> mLoaded	= new HashMap<String, RetentionPolicy>();
	         MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
	         datatap.loadRetentionPolicies( mLoaded );
	         m_mRidToRetPol = mLoaded;
	         success = true;
           }
	     catch (Exception e )
	     {
	       logger.warning( "RPStore.restore:\n" + e );
	     }
	     logger.fine( "RPStore restored: " + success );
  }

    /**
     * Notifies of changes to retention policies. Fires AvEvent with eventCode type, containing
     * a retention-policy with the current state of retention policy with id.
     * @param eventCode event code
     * @param policy RetentionPolicy with current state
     * @param old old RetentionPolicy for comparision
     * @param userName
     */
    private void throwMCEvent( int eventCode, String action, RetentionPolicy policy, RetentionPolicy old, LoginPrincipal userName )
  {
        try
        {
            // The action string picks the XML: "add" and "delete" send the full descriptor, with
            // the flag true for delete, and any other action sends a diff against old. Any
            // exception is logged and swallowed, so a failed event neither undoes nor blocks the
            // store change around it.
            EventSource evSrc = new EventSource( DPNUtils.getRealMCSName(), getClass().getName() );
            XMLEventData data = new XMLEventData(new XMLEventData.Entry[] {});
            RetentionPolicyDescriptor rd = policy.getRetentionPolicyDescriptor();
            Element el = null;
            if ( action.equals( "add" ) )
            {
                el = rd.toSimpleXml( false );
            }
            else if ( action.equals( "delete" ) )
            {
                el = rd.toSimpleXml( true );
            }
            else
		{
                el = rd.toSimpleXmlDiff( old.getRetentionPolicyDescriptor() );
            }
            data.setAttribute("retention-policy", MCXmlUtils.toString( el ), "xml");
            data.setAttribute("action", action );
            data.setAttribute("retentionPolicyId", policy.getId() );

            // The event is scoped to the policy's domain and attributed to the user who made the
            // change.
            Event ev = new Event( this, eventCode, evSrc, data, policy.domain(), userName );
            ClientRegistryService.getEvService().publish(ev);
        }
        catch (Exception e)
        {
            MCException.logException(e);
    }
  }

    public synchronized RetentionPolicyDescriptor getDescriptor( String id )
    {
        RetentionPolicyDescriptor rpdRetVal = null;

        // Unlike get, an empty ID is also mapped to the default policy here.
        if ( null == id || id.isEmpty())
            id = "Default:POLICYID";

        RetentionPolicy rp = m_mRidToRetPol.get(id);
        if (null != rp)
            rpdRetVal = rp.descriptor();

        return rpdRetVal;
    }

    public synchronized SortedSet<String> getRetentionPolicyNameSortedSet()
    {
        // Sorted in natural string order; policies sharing a fully qualified name appear once.
        SortedSet<String> ssRetVal = new TreeSet<String>();

        for (RetentionPolicy rp : m_mRidToRetPol.values())
	  {
            ssRetVal.add(rp.getFqName());
        }

        return ssRetVal;
    }

    /**
     * Removes and deletes the retention policies that belong to the given domain.
     * @param sDeleteMe the domain to be removed
     */
    public synchronized void pruneReplicationTree(String sDeleteMe)
    {
        // Deletes each policy whose domain falls within sDeleteMe according to memberOfDomain,
        // removing it through the iterator so iteration stays valid. A failed delete keeps the
        // cached entry and is logged at fine level. No events are published.
        Iterator i = m_mRidToRetPol.entrySet().iterator();

        while (i.hasNext())
        {
            Map.Entry me = (Map.Entry) i.next();
            if (AppUtils.memberOfDomain(sDeleteMe, ((RetentionPolicy)me.getValue()).domain()))
            {
                try
                {
                    MCDataTap datatap = MCDataTapFactory.getDataSourceAccessor();
                    datatap.deleteRetentionPolicy((String)me.getKey());
                    i.remove();
                } catch (Exception e) {
                    logger.fine("RPStore:\n" + e);
                }
            }
        }
    }
    
}
