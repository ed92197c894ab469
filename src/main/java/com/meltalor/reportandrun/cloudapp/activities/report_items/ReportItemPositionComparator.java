/*
 * Orders report items by position: positioned items first, ascending by position. When neither has
 * a position, items are ordered by local_created_at ascending, with a missing creation time last;
 * two items missing both compare as equal.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

import java.util.Comparator;
import java.util.Date;

public class ReportItemPositionComparator implements Comparator<ReportItem> {
    /**
     * Holds no state, so one shared instance can be reused.
     */
    public static final ReportItemPositionComparator INSTANCE = new ReportItemPositionComparator();

    @Override
    public int compare(ReportItem lhs, ReportItem rhs) {
        Long lhsPositionIndex = lhs.position;
        Long rhsPositionIndex = rhs.position;
        int positionCompare = 0;

        // Example: a null position against position 3 gives 1, so the item without a position
        // sorts after.
        if(lhsPositionIndex == null && rhsPositionIndex != null){
            positionCompare = 1;
        }else if(lhsPositionIndex != null && rhsPositionIndex == null){
            positionCompare = -1;
        }else if(lhsPositionIndex == null && rhsPositionIndex == null){
            // unpositioned items fall back to creation time, items without one last
            Date lhsCreatedAt = lhs.local_created_at;
            Date rhsCreatedAt = rhs.local_created_at;
            // When both creation times are null, positionCompare keeps its initial 0.
            if(lhsCreatedAt != null || rhsCreatedAt != null){
                if(rhsCreatedAt == null){
                    positionCompare = -1;
                }else if(lhsCreatedAt == null){
                    positionCompare = 1;
                }else{
                    positionCompare = lhsCreatedAt.compareTo(rhsCreatedAt);
                }
            }
        }else{
            positionCompare = lhsPositionIndex.compareTo(rhsPositionIndex);
        }

        return positionCompare;
    }
}
