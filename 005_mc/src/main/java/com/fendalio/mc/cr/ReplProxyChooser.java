/*
 * Picks a replicate proxy client for a user from the registered clients of one plugin id, and
 * keeps a map from UUID keys to stored proxy IDs.
 */
package com.fendalio.mc.cr;

import com.fendalio.asn.security.LoginPrincipal;
import com.fendalio.mc.util.MCException;
import com.fendalio.mc.util.McsServiceUtil;
import com.fendalio.mc.wo.ProxyFoundStatus;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ReplProxyChooser extends ProxyChooser
{
   /**
    * Static, so every instance shares one map; ConcurrentHashMap rejects null keys and values.
    */
   private static ConcurrentHashMap<UUID, String> localConnIdProxyIdMap =
         new ConcurrentHashMap<UUID, String>();

   /**
    * Marks pfs as not found, keeps the registered clients' IDs with a reason for each unregistered
    * one, then lets the inherited chooseOne pick. Found is set only for a non-null result, and an
    * exception is logged and returns null.
    */
   @Override
   public String getCid(LoginPrincipal user, int pluginNumber, String consCid, ProxyFoundStatus pfs)
   {
      String cid = null;
      pfs.setFound(false);
      try
      {
         ClientRegistryServiceAPI crAPI = McsServiceUtil.getInstance().getClientRegistryService();

         ArrayList<String> eligible = new ArrayList<String>();
         ArrayList<ClientDescriptor> vec = crAPI.getClientDescriptorsByPid(1008);

         if(vec != null && vec.size() > 0)
         {
            for(ClientDescriptor cur : vec)
            {
               if(!cur.registered)
               {
                  pfs.addReason(cur.getFqName(),
                        "Replicate client is not registered.");
                  continue;
               }

               eligible.add(cur.getID());
            }

         }
         else
         {
            // chooseOne is still called afterwards, with an empty eligible list.
            pfs.addReason("Not available", "Replicate client is not installed.");
         }
         cid = chooseOne(eligible, user);
         if(null != cid)
         {
            pfs.setFound(true);
         }
      }
      catch(Exception e)
      {
         MCException.logException(e);
         cid = null;
      }
      return cid;
   }

   @Override
   public String getStoredProxyId(UUID cIdKey)
   {
      // Returns null when nothing was stored for the key.
      return localConnIdProxyIdMap.get(cIdKey);
   }

   @Override
   public void storeProxyId(UUID cIdKey,  String proxyId)
   {
      localConnIdProxyIdMap.put(cIdKey, proxyId);
   }
}
