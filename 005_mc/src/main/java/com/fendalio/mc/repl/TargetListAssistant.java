/*
 * Works out which subdomains fall outside a selection of "/"-separated domain paths. For each
 * selected member whose lookup provider returns subdomains and which has at least one selected
 * immediate child, it keeps every subdomain except those selected immediate children. The
 * immediate-child test is purely textual.
 */
package com.fendalio.mc.repl;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class to help getExclusiveMembers() computation.
 * This is for replication target list design
 *
 */
public class TargetListAssistant {

    private Set<String> selectedMembers;

    private SubdomainLookupProvider lookupProvider;

    public TargetListAssistant(SubdomainLookupProvider _lookupProvider, Set<String> selectedMembers) {
        this.selectedMembers = selectedMembers;
        this.lookupProvider = _lookupProvider;
    }

    /**
     * Return the exclusive members: for each selected member that has
     * selected immediate children, all of its subdomains except those
     * selected immediate children.
     * @return exclusive java.lang.String members
     */

    public Set<String> getExclusiveMembers(){
        Set<String>ret = new HashSet<String>();
        if(selectedMembers!=null){
            for(String member: selectedMembers){
                // The provider is used for each selected member, so it must be non-null whenever
                // selectedMembers is non-empty.
                Set<String> allchildren = lookupProvider.getsubDomain(member);
                if(allchildren!=null&&allchildren.size()>0){
                    //get selected immediate children but not indirect children first
                    Set<String> immediateSelected = getImmediateChildrenDomains(member, selectedMembers);
                    //then exclude allchidlren with selected immediate members
                    if(immediateSelected!=null&&immediateSelected.size()>0){

                        // Example: member "/a" with subdomains {"/a/b","/a/c","/a/b/d"} and
                        // selection {"/a","/a/b"} gives immediate selected {"/a/b"} and result
                        // {"/a/c","/a/b/d"}; deeper descendants of a selected child stay in the
                        // result.
                        Set<String>exclusiveMembers = getExclusiveMembers(allchildren, immediateSelected);
                        ret.addAll(exclusiveMembers);
                    }
                }
            }

        }
        return ret;
    }


    private  Set<String> getExclusiveMembers(Set<String> childrenDomains, Set<String> selectedChildrenDomains) {
        // Copying the set keeps removeAll from changing the set the lookup provider returned.
        Set<String> ret = new HashSet<String>(childrenDomains);
        ret.removeAll(selectedChildrenDomains);
        return ret;
    }

    private Set<String> getImmediateChildrenDomains(String parent, Set<String> domains){
        Set<String> ret = new HashSet<String>();

        if(domains != null) {
            for(String d : domains){
                if(isImmediateChild(parent,d)){
                    ret.add(d);
                }
            }
        }
        return ret ;
    }

    public static boolean isImmediateChild(final String parent, final String d) {
        boolean ret = false;
        if(parent==null||d==null) return ret;
        // The character check stops sibling prefixes from matching: parent "/a" with "/ab" fails
        // because the next character is 'b'.
        if(d.startsWith(parent) && (d.length()==parent.length() || d.charAt(parent.length())=='/' || parent.endsWith("/"))){
            if(d.equals(parent) || (d.length()-parent.length()==1 && d.endsWith("/"))){
                ret = false;
            } else {
                String suffix = d.substring(parent.length()+1);
                int numSlashes = StringUtils.countMatches(suffix, "/");
                // Trace: parent "/a", d "/a/b" gives suffix "b" with no slash, so true; "/a/b/"
                // gives "b/", true; "/a/b/c" gives "b/c", false.
                if(numSlashes == 0 || (numSlashes==1 && suffix.endsWith("/"))){
                    ret = true;
                }
            }
        }
        return ret;
    }
}
