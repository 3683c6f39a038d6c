package com.fendalio.mc.constants;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Set of retention tags, one slot per retention type.
 */

public class RetentionTags implements Serializable {

  /**
   * Slots are fixed by type: 0 NONE, 1 DAILY, 2 WEEKLY, 3 MONTHLY, 4 YEARLY; null means not set.
   * Getters and formatters depend on this order.
   */
  private RetentionTypeEnum[] retentionTags = new RetentionTypeEnum[5];


  public RetentionTags() {

  }
  public RetentionTags(RetentionTypeEnum retentionType) {
  		//This is for constructing Retention Tags from one of the RetentionTypeEnum
  		if (retentionType == null)
  		{
		    // A new array is already all null, so a null type leaves no tags set.
		    for (int i = 0; i < retentionTags.length; i++) {
		    			retentionTags[i]=null;		
		   	}
  			return;
  		}
	    if (retentionType == RetentionTypeEnum.NONE) {
	     	retentionTags[0]=RetentionTypeEnum.NONE;
		} 
		else if (retentionType == RetentionTypeEnum.DAILY) {
	     	retentionTags[1]=RetentionTypeEnum.DAILY;
		} 
	    	else if (retentionType == RetentionTypeEnum.WEEKLY) {
	     	retentionTags[2]=RetentionTypeEnum.WEEKLY;
		} 
	    	else if (retentionType == RetentionTypeEnum.MONTHLY) {
	     	retentionTags[3]=RetentionTypeEnum.MONTHLY;
		} 
	    	else if (retentionType == RetentionTypeEnum.YEARLY ) {
	     	retentionTags[4]=RetentionTypeEnum.YEARLY;
		} 

  }  
  
  /**
   * Tokens match av values ignoring case; single-letter codes and unknown tokens are silently
   * skipped, and repeats just set the same slot again. "daily,yearly" sets slots 1 and 4.
   */
  public RetentionTags(String name) {
  		//This is for constructing Retention Tags in comma separated fashion using the AV values (see RetentionTypeEnum)
  		if (name != null && name.length()>0)
  		{
  			StringTokenizer tokenizer = new StringTokenizer(name,",");

  			while (tokenizer.hasMoreTokens()) {
  				String token=tokenizer.nextToken();
  				if (token.equalsIgnoreCase(RetentionTypeEnum.NONE.getAvValue())) {
  			     	retentionTags[0]=RetentionTypeEnum.NONE;
  				} 
  				else if (token.equalsIgnoreCase(RetentionTypeEnum.DAILY.getAvValue())) {
  			     	retentionTags[1]=RetentionTypeEnum.DAILY;
  				} 
  			    	else if (token.equalsIgnoreCase(RetentionTypeEnum.WEEKLY.getAvValue())) {
  			     	retentionTags[2]=RetentionTypeEnum.WEEKLY;
  				} 
  			    	else if (token.equalsIgnoreCase(RetentionTypeEnum.MONTHLY.getAvValue())) {
  			     	retentionTags[3]=RetentionTypeEnum.MONTHLY;
  				} 
  			    	else if (token.equalsIgnoreCase(RetentionTypeEnum.YEARLY.getAvValue() )) {
  			     	retentionTags[4]=RetentionTypeEnum.YEARLY;
  				} 
  					    				
  			}
  		}
  }

	/**
	 * Returns the live array, so changes by the caller alter this object.
	 */
	public RetentionTypeEnum[] getRetentionTags() {
	    return retentionTags;
	}

	/**
	 * Validates that the incoming string are recognized retention tags are in a comma
         * separated list.
	 *
	 * @param retentionTags a string of comma separated retention tags
	 * @return boolean false if the string contains unknown retention tags, errors in syntax, or 
         *         null or zero length. True otherwise.
	 */
	
	public static boolean validateRetentionTags(String retentionTags) {
		if (retentionTags == null || retentionTags.length() == 0)
			return false;

		boolean alreadyPresentNone = false;
		boolean alreadyPresentDaily = false;
		boolean alreadyPresentWeekly = false;
		boolean alreadyPresentMonthly = false;
		boolean alreadyPresentYearly = false;
		
		// check to make sure all ids are recognized and no duplicates are present! 
		StringTokenizer tokenizer = new StringTokenizer(retentionTags,",");

		while (tokenizer.hasMoreTokens()) {
			String token=tokenizer.nextToken();
			// A tag seen a second time falls through to the final else and fails validation, so
			// "daily,D" returns false. The single letters match only in upper case.
			if (!alreadyPresentNone && (token.equalsIgnoreCase(RetentionTypeEnum.NONE.getAvValue()) || token.equals("N"))) {
				alreadyPresentNone = true;
			} else if (!alreadyPresentDaily && (token.equalsIgnoreCase(RetentionTypeEnum.DAILY.getAvValue()) || token.equals("D"))) {
				alreadyPresentDaily = true;
			} else if (!alreadyPresentWeekly && (token.equalsIgnoreCase(RetentionTypeEnum.WEEKLY.getAvValue()) || token.equals("W"))) {
				alreadyPresentWeekly = true;
			} else if (!alreadyPresentMonthly && (token.equalsIgnoreCase(RetentionTypeEnum.MONTHLY.getAvValue()) || token.equals("M") )) {
				alreadyPresentMonthly = true;
			} else if (!alreadyPresentYearly && (token.equalsIgnoreCase(RetentionTypeEnum.YEARLY.getAvValue()) || token.equals("Y"))) {
				alreadyPresentYearly = true;
			} else {
			   	return false;
			}
		}
		
		return true;
	}
	/**
	 * Checks that NONE is exclusive if present. 
	 *
	 * @param retentionTags a string of comma separated retention tags
	 * @return boolean false if NONE is non-exclusive (i.e. present) and other tags are present. True otherwise.
	 */
	public static boolean isNoneExclusive(String retentionTags) {
		if (retentionTags == null || retentionTags.length() == 0)
			return true;
		boolean noneTagPresent = false;
		boolean otherTagPresent = false;

		// check that if NONE tag is present, then others are not...
		StringTokenizer tokenizer = new StringTokenizer(retentionTags,",");
		while (tokenizer.hasMoreTokens()) {
			String token=tokenizer.nextToken();
			// Unrecognized tokens are ignored here; this checks only the NONE rule, so use
			// validateRetentionTags for syntax.
			if (token.equalsIgnoreCase(RetentionTypeEnum.NONE.getAvValue()) || token.equals("N")) {
				noneTagPresent = true;
			}
			if ((token.equalsIgnoreCase(RetentionTypeEnum.DAILY.getAvValue()) || token.equalsIgnoreCase(RetentionTypeEnum.WEEKLY.getAvValue()) || token.equalsIgnoreCase(RetentionTypeEnum.MONTHLY.getAvValue()) || token.equalsIgnoreCase(RetentionTypeEnum.YEARLY.getAvValue()))
					|| (token.equals("D") || token.equals("W") || token.equals("M") || token.equals("Y"))) {
				   	otherTagPresent = true;	
			}
			
			// Returns as soon as both kinds have appeared, whatever their order: "daily,none"
			// gives false.
			if (noneTagPresent && otherTagPresent) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Normalizes the incoming string into a standard retention tag list.
	 * (i.e. "D" or "Daily" -> "daily"). Unrecognized tags are skipped.
	 *
	 * @param retentionTags a string of comma separated retention tags
	 * @return string of normalized comma separated retention tags. An empty string otherwise.
	 */
	public static String getNormalizedRetentionTags(String retentionTags) {
		// Output keeps input order and duplicates: "D,Weekly,D" becomes "daily,weekly,daily".
		if (retentionTags == null || retentionTags.length() == 0)
			return "";
		StringBuffer val = new StringBuffer("");

		StringTokenizer tokenizer = new StringTokenizer(retentionTags,",");

		while (tokenizer.hasMoreTokens()) {
			String token=tokenizer.nextToken();
			if (token.equalsIgnoreCase(RetentionTypeEnum.NONE.getAvValue()) || token.equals("N")) {
				if (val.length() > 0) {
			    	val.append(",");
				}
				val.append(RetentionTypeEnum.NONE.getAvValue());
			} else if (token.equalsIgnoreCase(RetentionTypeEnum.DAILY.getAvValue()) || token.equals("D")) {
				if (val.length() > 0) {
			    	val.append(",");
				}
				val.append(RetentionTypeEnum.DAILY.getAvValue());
			} else if (token.equalsIgnoreCase(RetentionTypeEnum.WEEKLY.getAvValue()) || token.equals("W")) {
				if (val.length() > 0) {
			    	val.append(",");
				}
				val.append(RetentionTypeEnum.WEEKLY.getAvValue());
			} else if (token.equalsIgnoreCase(RetentionTypeEnum.MONTHLY.getAvValue()) || token.equals("M")) {
				if (val.length() > 0) {
			    	val.append(",");
				}
				val.append(RetentionTypeEnum.MONTHLY.getAvValue());
			} else if (token.equalsIgnoreCase(RetentionTypeEnum.YEARLY.getAvValue()) || token.equals("Y")) {
				if (val.length() > 0) {
			    	val.append(",");
				}
				val.append(RetentionTypeEnum.YEARLY.getAvValue());
			}
		}
		
		return val.toString();
	}
	
	/*
	 * Sets a retention tag.
	 * 
	 * Tags are enforced as a "set"
	 */
	public void setRetentionTag(RetentionTypeEnum retentionType) {
	    if (retentionType == null) {
	    		return;
	    }
	    if (retentionType == RetentionTypeEnum.NONE) {
	     	retentionTags[0]=RetentionTypeEnum.NONE;
		} 
		else if (retentionType == RetentionTypeEnum.DAILY) {
	     	retentionTags[1]=RetentionTypeEnum.DAILY;
		} 
	    	else if (retentionType == RetentionTypeEnum.WEEKLY) {
	     	retentionTags[2]=RetentionTypeEnum.WEEKLY;
		} 
	    	else if (retentionType == RetentionTypeEnum.MONTHLY) {
	     	retentionTags[3]=RetentionTypeEnum.MONTHLY;
		} 
	    	else if (retentionType == RetentionTypeEnum.YEARLY) {
	     	retentionTags[4]=RetentionTypeEnum.YEARLY;
		} 

	  }  

	/**
	 * Unlike setRetentionTag, this recreates the array when it is null, which can happen after
	 * deserialization of a null field; a null type changes nothing.
	 */
	public void reInitRetentionTag(RetentionTypeEnum retentionType) {
		if(retentionTags == null){
			 retentionTags = new RetentionTypeEnum[5];
			 for (int i = 0; i < retentionTags.length; i++) {
	    			retentionTags[i]=null;		
			 }
		}
	    if (retentionType == RetentionTypeEnum.NONE) {
	     	retentionTags[0]=RetentionTypeEnum.NONE;
		} 
		else if (retentionType == RetentionTypeEnum.DAILY) {
	     	retentionTags[1]=RetentionTypeEnum.DAILY;
		} 
	    	else if (retentionType == RetentionTypeEnum.WEEKLY) {
	     	retentionTags[2]=RetentionTypeEnum.WEEKLY;
		} 
	    	else if (retentionType == RetentionTypeEnum.MONTHLY) {
	     	retentionTags[3]=RetentionTypeEnum.MONTHLY;
		} 
	    	else if (retentionType == RetentionTypeEnum.YEARLY) {
	     	retentionTags[4]=RetentionTypeEnum.YEARLY;
		} 
	  }  

	/*
	 * Removes a retention tag.
	 * 
	 */
	public void removeRetentionTag(RetentionTypeEnum retentionType) {
	    if (retentionType == null) {
	    		return;
	    }
	    if (retentionType == RetentionTypeEnum.NONE) {
	     	retentionTags[0]= null;
		} 
		else if (retentionType == RetentionTypeEnum.DAILY) {
	     	retentionTags[1]= null;
		} 
	    	else if (retentionType == RetentionTypeEnum.WEEKLY)  {
	     	retentionTags[2]= null;
		} 
	    	else if (retentionType == RetentionTypeEnum.MONTHLY) {
	     	retentionTags[3]= null;
		} 
	    	else if (retentionType == RetentionTypeEnum.YEARLY) {
	     	retentionTags[4]= null;
		} 

	  }  

	/**
	 * returns AvValues as a comma separated list
	 */  

	public String getRetentionTagsAvValue(){
		// Output follows slot order, not the order tags were set: NONE, DAILY, WEEKLY, MONTHLY,
		// YEARLY.
		StringBuffer val = new StringBuffer("");
		int i;
		for (i=0;i < retentionTags.length;i++)	{
			if (retentionTags[i] == null) continue;
			if (val.length() > 0) {
		    		val.append(",");
		    }	
	        val.append(retentionTags[i].getAvValue());
        }		
        return val.toString();
      }
      
	/**
	 * returns Display values as a comma separated list
	 */  
	
      public String getDisplayValue(){
			StringBuffer val = new StringBuffer("");
			int i;
			for (i=0;i < retentionTags.length;i++)	{
				if (retentionTags[i] == null) continue;
				if (val.length() > 0) {
			    		val.append(",");
			    }	
		    val.append(retentionTags[i].getDisplayValue());
          }		
          return val.toString();
        }
        
	/**
	 * returns Single Character Display values as a concatenated list (i.e. DWMY). All returned as upper-case.
	 */  

       public String getShortDisplayValue(){
			// No separator is added, so DAILY plus YEARLY gives "DY".
			StringBuffer val = new StringBuffer("");
			int i;
			for (i=0;i < retentionTags.length;i++)	{
				if (retentionTags[i] == null) continue;
			     
		    val.append(retentionTags[i].getShortDisplayValue());
      }		
      return val.toString();
    }
  
	public String toString() {
		return getDisplayValue();
	}
	
	public int numRetentionTagsSet()
	{
		int result = 0;
		for(int i = 0; i < retentionTags.length; i++)
			if( null != retentionTags[i] )
				result++;
		
		return result;
	}
	
	public boolean isSet(RetentionTypeEnum e)
	{
		boolean result = false;
		// A null argument always returns false because empty slots are skipped.
		for(int i = 0; i < retentionTags.length && !result; i++)
    {
      if( (null != retentionTags[i]) && retentionTags[i].equals(e) )
                result = true;
    }
		
		return result;
	}
	
	/**
	 * Checks for any set Tag
	 * @return a boolean whether a tag has been set
	 */
	public boolean isAnySet()
	{
	    boolean result = false;
	    
	    for(int i = 0; i < retentionTags.length && !result; i++)
      {
        if( result = this.isSet(retentionTags[i]) );
      }
	    
	    return result;
	}
	
	/**
     * Checks whether any tag set here is also set in the given tags
     * @return a boolean whether a common tag has been set
     */
    public boolean isAnySet(RetentionTags rt)
    {
        boolean result = false;
        for(int i = 0; i < retentionTags.length && !result; i++)
        {
            // True if any tag set here is also set in rt; a null rt throws NullPointerException
            // once a slot is reached.
            if( result = rt.isSet(retentionTags[i]) );
        }
        return result;
    }

}
