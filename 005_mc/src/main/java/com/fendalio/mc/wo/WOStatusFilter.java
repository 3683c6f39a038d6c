/*
 * Decides whether a WorkOrder passes a status query. isPassed first matches the order's domain
 * path and node name against the optional domain and client names, then requires, for every
 * restriction type added, at least one of that type's values to match the value read from the
 * order's status. The state-category bit mask, server and activity ids are only stored and
 * returned; isPassed reads none of them.
 */
package com.fendalio.mc.wo;

import com.fendalio.mc.constants.ServerEnum;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WOStatusFilter implements Serializable {

    private static final long           serialVersionUID      = 7231428952919269050L;
    /**
     * Bit 1 marks waiting items, bit 2 active and bit 4 completed; setAllItemFilters sets all
     * three (mask 7) and resetAllItemFilters clears them.
     */
    private int mask = 0;
    /**
     * A null domain or client places no constraint on the match.
     */
    private String domain = null;
    private String client = null;
    private ServerEnum server = null;
    /**
     * Each restriction type maps to the set of accepted values; a type with no entry places no
     * constraint.
     */
    private Map<WOStatusRestriction, Set<Object>> restrictions = new HashMap<WOStatusRestriction, Set<Object>>();
    private List<String>                activityIds;

    public WOStatusFilter(String domain, String client) {
        this.domain = domain;
        this.client = client;
    }
    
    public WOStatusFilter() {
    }

    public void setAllItemFilters(){
        mask = mask|1;
        mask = mask|2;
        mask = mask|4;
    }
   
    public void resetAllItemFilters(){
        mask = 0;
    }
   
    public void setWaitingItemFilter(boolean b){
        if (b)
            mask = mask|1;
        else
            mask = mask&~1;     
    }
    
    public boolean isWaitingItemFilterSet(){               
        return (mask&1) > 0;
    }
    
    public void setCompletedItemFilter(boolean b){
        if (b)
            mask = mask|4;
        else
            mask = mask&~4;
    }
    
    public boolean isCompletedItemFilterSet(){             
        return (mask&4) > 0;
    }
    
    public void setActiveItemFilter(boolean b){
        if (b)
            mask = mask|2;
        else
            mask = mask&~2;     
    }
    
    public boolean isActiveItemFilterSet(){ 
        return (mask&2) > 0;
    }
   
    public void setDomainNameFilter(String domain){
        // Null or empty input is ignored, so once set the domain cannot be cleared through this
        // setter; the client setter behaves the same way.
        if ( domain != null && domain.length() > 0 ){
            this.domain = domain;
        }
    }
    
    public String getDomainNameFilter(){            
        return this.domain;
    }
    
    public void setClientNameFilter( String client ){
        if ( client != null && client.length() > 0 ){
            this.client = client;
        }            
    }
    
    public String getClientNameFilter(){            
        return this.client;
    }
    
    public ServerEnum getServer() {
        return server;
    }

    public void setServer(ServerEnum server) {
        this.server = server;
    }

    /**
     * @param activityIds the activityIds to set
     */
    public void setActivityIds(List<String> activityIds) {
        this.activityIds = activityIds;
    }

    /**
     * @return the activityIds
     */
    public List<String> getActivityIds() {
        return activityIds;
    }

    public void addWOStatusRestriction( WOStatusRestriction type, Object value ){
        if ( type == null ){
            throw new IllegalArgumentException( "Restriction type must be specified" );
        }
        // A single value is wrapped in a one-element array, so a null value adds one null entry,
        // which matches only a null status value.
        addWOStatusRestriction( type, new Object[] { value } );
    }
    
    public void addWOStatusRestriction( WOStatusRestriction type, Object[] values ){
        if ( values == null ){
            throw new IllegalArgumentException( "the values must be not null" );
        }
        // An empty array adds nothing and creates no entry, so it never narrows the filter.
        if ( values.length > 0 ){
            Set<Object> set;
            if ( ! restrictions.containsKey( type ) ){
                set = new HashSet<Object>();
                restrictions.put( type, set );
            }
            else{
                set = restrictions.get( type );
            }
            for ( Object v : values ){
                set.add( v );
            }
        }
    }
    
    Map<WOStatusRestriction, Set<Object>> getRestrictions(){
        // The map is read-only, but the value sets inside it are the live sets this filter keeps
        // adding to.
        return Collections.unmodifiableMap( restrictions );
    }
    
    public boolean isPassed( WorkOrder wo ){
        String path = wo.domainPath();
        // The order matches when neither name is set, or when each name that is set equals its
        // counterpart ignoring case: domain against the domain path, client against the node name.
        boolean isMatched = ( domain == null && client == null ) ||
         ( client == null && domain != null &&
         domain.equalsIgnoreCase( path ) ) ||
         ( domain == null && client != null &&
         client.equalsIgnoreCase( wo.nodeName() ) ) ||
         ( domain != null && domain.equalsIgnoreCase( path ) &&
         client != null && client.equalsIgnoreCase( wo.nodeName() ) );
        
        // Restriction types combine with AND and values within one type with OR; the outer loop
        // stops at the first type with no matching value.
        Iterator<Map.Entry<WOStatusRestriction, Set<Object>>> j = restrictions.entrySet().iterator();
        while ( isMatched && j.hasNext() ){
            isMatched = false;
            Map.Entry<WOStatusRestriction, Set<Object>> entry = j.next();
            Object woStatusValue = entry.getKey().getValue( wo.getStatus() );
            Iterator<Object> i = entry.getValue().iterator();
            while( i.hasNext() && ! isMatched ){
                Object filterValue = i.next();
                // A null filter value matches only a null status value; otherwise equals is used,
                // so for PLUGIN_NUMBER, whose status value is an Integer, a filter value of Long 5
                // does not match Integer 5.
                isMatched = ( filterValue != null ) ? filterValue == woStatusValue || filterValue.equals( woStatusValue ) :
                                                       filterValue == woStatusValue;
                if ( ! isMatched ){
                    if ((filterValue instanceof String )  && (woStatusValue instanceof String )){
                        // For two strings, a value also matches when the filter value, used as a
                        // regular expression, matches the whole status value: filter "cl.*" passes
                        // "client7" but not "myclient". A filter string that is not a valid
                        // pattern makes isPassed throw PatternSyntaxException.
                        isMatched =     ((String)filterValue).equalsIgnoreCase((String)woStatusValue) ||
                                        ((String)woStatusValue).matches((String)filterValue);
                    }
                }
            }
        }
        
        return isMatched;
    }

}
