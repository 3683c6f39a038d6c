/*
 * Keeps one shared set of retention-policy form values for a group and moves them to and from a
 * RetentionPolicyDescriptor. initialize reads a descriptor into the fields, the form edits them
 * through the setters, and setDescriptor writes them back and keeps that descriptor. Both
 * directions also hand the descriptor to the shared BasicRetentionBean. name, byContent, linkID
 * and linkName are inherited.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.cr.RetentionPolicyDescriptor;
import com.fendalio.mc.cr.RetentionPolicyDescriptor.DurationUnits;
import com.fendalio.mc.grp.GroupStoreConstants;
import com.fendalio.mc.gui.console.BasicRetentionBean;
import com.fendalio.mc.gui.console.BasicRetentionConstants;

public class GroupRetentionBean extends GroupBean implements BasicRetentionConstants, GroupStoreConstants {

	private String existingPolicy="";
	private boolean overrideGroup=false;
	private boolean overrideScc = false;
	private boolean overrideBasic = false;
	
	private int dailyValue=0;
	private int weeklyValue=0;
	private int monthlyValue=0;
	private int yearlyValue=0;
	private DurationUnits dailyDuration= DurationUnits.DAYS;
	private DurationUnits weeklyDuration= DurationUnits.DAYS;
	private DurationUnits monthlyDuration= DurationUnits.DAYS;
	private DurationUnits yearlyDuration= DurationUnits.DAYS;

	/**
	 * Created on the first getInstance call and shared after that, so values persist between uses
	 * until reset or initialize overwrites them.
	 */
	private static GroupRetentionBean _instance = null;
	private RetentionPolicyDescriptor descriptor = null;

	/**
	 * Private, so getInstance is the only way to obtain the bean.
	 */
	private GroupRetentionBean() {
	}

	public static GroupRetentionBean getInstance() 
	{
	   if( null == _instance ) 
		   _instance = new GroupRetentionBean();

	   return _instance;
	} 
	
	public void setGroupOverride(boolean b) {
		overrideGroup = b;		
	}
	
	public boolean isGroupOverride() {
		return overrideGroup;
	}

	public void setSccOverride(boolean b) {
		overrideScc = b;
		
	}
	
	public boolean isSccOverride() {
		return overrideScc;
	}

	public void setWeeklyValue(int value) {
		weeklyValue = value;
	}
	
	public int getWeekValue() {
		return weeklyValue;
	}
	
	public void setMonthlyValue(int value) {
		monthlyValue = value;
	}
	
	public int getMonthlyValue() {
		return monthlyValue;
	}
	
	public void setYearlyValue(int value) {
		yearlyValue = value;
	}
	
	public int getYearlyValue() {
		return yearlyValue;
	}

	public void setDailyValue(int value) {
		dailyValue = value;
	}
	
	public int getDailyValue() {
		return dailyValue;
	}

	public RetentionPolicyDescriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * With a non-null rd, this bean's values overwrite rd's name, override flag and the four
	 * count-and-unit pairs. A null rd skips that and clears the stored descriptor.
	 */
	public void setDescriptor(RetentionPolicyDescriptor rd) {
	
		BasicRetentionBean bean=BasicRetentionBean.getInstance();
		if(null!=rd) {
			bean.setRetentionPolicyDescriptor(rd);
			
			// rename takes the inherited domain and name.
			rd.rename(getDomain(), name);
			rd.Override=overrideBasic;
			rd.m_iDailyRet=dailyValue;	
			rd.m_iWeeklyRet=weeklyValue;	
			rd.m_iMonthlyRet=monthlyValue;	
			rd.m_iYearlyRet=yearlyValue;
			rd.m_ruDaily=dailyDuration;
			rd.m_ruWeekly=weeklyDuration;
			rd.m_ruMonthly=monthlyDuration;
			rd.m_ruYearly=yearlyDuration;
			
			// byContent false marks the policy as a link; the link target id and name are copied
			// only then, so a non-link keeps whatever link fields it had.
			rd.isLink=!byContent;
			
			if(rd.isLink) {
				rd.linkToID=linkID;
				rd.linkToName=linkName;
			}

		}
		descriptor=rd;
	}
					
													
	/**
	 * BasicRetentionBean is initialized even when rd is null; in that case this bean's own fields
	 * are left as they were.
	 */
	public void initialize(RetentionPolicyDescriptor rd) {
		BasicRetentionBean bean=BasicRetentionBean.getInstance();
		bean.initialize(rd);
		
		if(null!=rd){
			name=rd.getName();
			// existingPolicy takes the descriptor's id, not its name.
			existingPolicy=rd.ID();
			overrideBasic=rd.Override;
			dailyValue=rd.m_iDailyRet;
			weeklyValue=rd.m_iWeeklyRet;
			monthlyValue=rd.m_iMonthlyRet;
			yearlyValue=rd.m_iYearlyRet;
			dailyDuration=rd.m_ruDaily;
			weeklyDuration=rd.m_ruWeekly;
			monthlyDuration=rd.m_ruMonthly;	
			yearlyDuration=rd.m_ruYearly;
		}

	}
	
	public void setOverrideBasic(boolean b) {
		overrideBasic = b;		
	}

	public boolean isOverrideBasic() {
		return overrideBasic;
	}
	
	/**
	 * Clears the descriptor and the group and SCC overrides, and sets existingPolicy to the
	 * default id; overrideBasic and the retention counts and units keep their values.
	 */
	public void reset() {
		super.reset();
		descriptor = null;
		existingPolicy = "Default:POLICYID";
		overrideGroup = false;
		overrideScc = false;

	}

	public void setExistingPolicy(String name) {
		existingPolicy = name;
	}
	
	public String getExistingPolicy() {
		return existingPolicy;
	}

	public void setWeeklyDuration(DurationUnits duration) {
		this.weeklyDuration=duration;
	}
	
	public void setMonthlyDuration(DurationUnits duration) {
		this.monthlyDuration=duration;
	}
	
	public void setDailyDuration(DurationUnits duration) {
		this.dailyDuration=duration;
	}
	public void setYearlyDuration(DurationUnits duration) {
		this.yearlyDuration=duration;
	}
	 public DurationUnits getDailyDuration() {
		 return dailyDuration;
	 }

	 public DurationUnits getWeeklyDuration() {
		 return weeklyDuration;
	 }

	 public DurationUnits getMonthlyDuration(){
		 return monthlyDuration;
	 }

	  public DurationUnits getYearlyDuration() {
		 return yearlyDuration;
	  }
}
