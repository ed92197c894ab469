/*
 * Builds numbered selection keys; index 2 gives "selection_2".
 */
package com.meltalor.reportandrun.common.feedbacker;

public final class SelectionKeys {
    public static String selectionKey(int index) {
        return "selection_" + index;
    }
}
