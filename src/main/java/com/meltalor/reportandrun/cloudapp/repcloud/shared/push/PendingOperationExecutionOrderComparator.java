/*
 * Orders pending operations for execution. Operations are compared first by a priority score
 * derived from the resource type, with higher scores first. Ties between two ReportItem operations
 * go by ascending item position. Any other tie goes by ascending operation id, so the comparator
 * gives a consistent total order for sorting.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;

import java.util.Comparator;

import app.util.ObjectUtils;

class PendingOperationExecutionOrderComparator implements Comparator<PendingOperation> {

    /**
     * Maps the resource class to a fixed score, parents before children: Space 9000 down to
     * Annotation 3000. Any unlisted class scores 0 and so sorts last.
     */
    int getPriority(PendingOperation pendingOperation) {
        // Score number is the order of operation in priority
        Class c = pendingOperation.resource_type;
        if (c == Space.class) {
            return 9000;
        } else if (c == ReportGroup.class) {
            return 8000;
        } else if (c == Report.class) {
            return 7000;
        } else if (c == ReportItemGroup.class) {
            return 6000;
        } else if (c == ReportItem.class) {
            return 5000;
        } else if (c == ReportImage.class) {
            // ReportImage is split by operation type: both create types score 4750, AnnotationSync
            // scores 4500 and other types score 4000. All of these fall below ReportItem (5000)
            // and above Annotation (3000).
            if (pendingOperation.operation_type == PendingOperation.OperationType.CreateReportImage) {
                return 4750;
            } else if (pendingOperation.operation_type == PendingOperation.OperationType.Create) {
                return 4750;
            } else if (pendingOperation.operation_type == PendingOperation.OperationType.AnnotationSync) {
                return  4500;
            } else {
                return 4000;
            }
        } else if (c == Annotation.class) {
            return 3000;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(PendingOperation operation1, PendingOperation operation2) {
        // Scores lie between 0 and 9000, so the int subtraction cannot overflow. For example,
        // Space against Report gives 9000 - 7000 = 2000, which is negated to -2000, so the Space
        // operation sorts first.
        int scoreDiff = getPriority(operation1) - getPriority(operation2);
        if (scoreDiff != 0) {
            // Negated so the highest priority sorts first
            return -(scoreDiff);
        } else if (operation1.resource_type == operation2.resource_type &&
                operation1.resource instanceof ReportItem &&
                operation2.resource instanceof ReportItem) {
            // if these are report items, consider their position since this will effect order.
            long p1 = ObjectUtils.longOrDefault(((ReportItem) operation1.resource).position, 0);
            long p2 = ObjectUtils.longOrDefault(((ReportItem) operation2.resource).position, 0);

            // Compares explicitly instead of subtracting, because a long difference could overflow
            // when narrowed to int. A missing position goes to longOrDefault with 0 as the
            // default. Positions 3 and 7 give -1, so position 3 runs first.
            return p1 < p2 ? -1 : (p1 == p2 ? 0 : 1);
        } else {
            // We're unclear, just sort by id. At least this will do something consistent
            long id1 = operation1.id;
            long id2 = operation2.id;
            // Equal ids return 0, so only operations that share an id compare equal here.
            return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
        }
    }

}
