/*
 * Orders checkpoints by cpc time in descending order by comparing the second argument's time
 * against the first's.
 */
package com.fendalio.mc.dpn;

import java.util.Comparator;

public class ReverseCheckPointComparator implements Comparator<CheckPoint> {

    @Override
    public int compare(CheckPoint cp1, CheckPoint cp2) {

        return cp2.getCpcTime().compareTo(cp1.getCpcTime());

    }
}
