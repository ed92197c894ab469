/*
 * Finds local maxima in a float series and orders them by height. sortedPeakIndices calls
 * findPeaks with a lower bound that admits zero and positive peaks, then sorts those indices by
 * descending value.
 */
package app.layout2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PeakFinder {
    public static List<Integer> findPeaks(float[] values, float minValue, float maxValue) {
        List<Integer> peakIndices = new ArrayList<>();
        for (int i = 1 ; i < values.length-1 ; ++i) {
            float a = values[i-1];
            float b = values[i];
            float c = values[i+1];
            // Because the comparisons are non-strict, every index on a flat top counts as a peak:
            // in [1,3,3,2] both 1 and 2 qualify. The end indices are never tested, so an array of
            // fewer than three values yields an empty list.
            if (a <= b && c <= b && b >= minValue && b <= maxValue) {
                peakIndices.add(i);
            }
        }
        return peakIndices;
    }

    public static int[] sortedPeakIndices(float[] values) {
        final List<Integer> peakIndices = findPeaks(values, -1e-45f, Float.MAX_VALUE);
        Collections.sort(peakIndices, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Negating the comparison puts the highest values first. Collections.sort is
                // stable, so equal values keep ascending index order.
                return -Float.compare(values[o1], values[o2]);
            }
        });

        return IntArrays.toIntArray(peakIndices);
    }

    // first is returned directly when no further values are given
    public static float minOf(float first, float... floats) {
        if (floats.length == 0) {
            return first;
        }
        float min = Math.min(first, floats[0]);
        for (int i = 1 ; i < floats.length ; ++i) {
            min = Math.min(min, floats[i]);
        }
        return min;
    }
}
