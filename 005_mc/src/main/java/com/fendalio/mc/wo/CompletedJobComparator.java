/*
 * Orders jobs by ascending timestamp in milliseconds and returns 0 on ties; both jobs and their
 * timestamps must be non-null.
 */
package com.fendalio.mc.wo;

import java.util.Comparator;

public class CompletedJobComparator implements Comparator<Job> {
    /**
     * compare only by time stamp.
     */
    public int compare(Job j1, Job j2) {
        if(j1.getTimestamp().getTime() < j2.getTimestamp().getTime()) {
            return -1;
        } else if(j1.getTimestamp().getTime() > j2.getTimestamp().getTime()) {
            return 1;
        } else {
            return 0; 
        }
    }
    
    public boolean equals(Object obj) {
        return true;
    }
}
