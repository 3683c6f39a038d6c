/*
 * Wraps a snapset, schedule or retention policy descriptor and copies its name, ID, link flag and
 * link target into public fields, so that list code can handle the three kinds through one type.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.grp.SnapsetDescriptor;
import com.fendalio.mc.sch.ScheduleDescriptor;

/**
 * Data class to move policy elements to/from targets/sources 
 *    in field lists.
 */
public class MyDescriptor {

	public Object desc = null;
	public boolean enabled = true;
	public String ID = "";
	public String name = "";
	public boolean isLink;
	public String linkID = "";

	public MyDescriptor( Object desc ) {
		this.desc = desc;
		// Any other object, including null, keeps only desc and the defaults: empty name, ID and
		// linkID, and isLink false. For a snapset, the name is its fully qualified name.
		if ( desc instanceof SnapsetDescriptor ) {
			SnapsetDescriptor d = (SnapsetDescriptor)desc;
			name = d.getFqName();
			ID = d.getID();
			isLink = d.isLink;
			linkID = d.linkToID;
		}
		else if ( desc instanceof ScheduleDescriptor ) {
			ScheduleDescriptor d = (ScheduleDescriptor)desc;
			name = d.name;
			ID = d.ID();
			isLink = d.isLink;
			linkID = d.linkToID;
		}
		else if ( desc instanceof RetentionPolicyDescriptor ) {
			RetentionPolicyDescriptor d = (RetentionPolicyDescriptor)desc;
			name = d.getName();
			ID = d.ID();
			isLink = d.isLink;
			linkID = d.linkToID;
		}
	}

}
