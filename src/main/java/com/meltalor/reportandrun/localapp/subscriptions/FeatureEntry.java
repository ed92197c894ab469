/*
 * Pairs title, description and icon resource ids with the features that one listed row stands for,
 * so a single row can cover several features, such as header and footer logos together.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import com.meltalor.reportandrun.R;

import java.util.Arrays;

public class FeatureEntry {
    public final int titleRes;
    public final int descriptionRes;
    public final int iconRes;
    public final Feature[] features;

    public FeatureEntry(int titleRes, int iconRes, Feature...features) {
        this.titleRes = titleRes;
        this.descriptionRes = R.string.empty_string;
        this.iconRes = iconRes;
        // Arrays.copyOf gives the entry its own array, so later changes to the caller's varargs
        // array do not alter it.
        this.features = Arrays.copyOf(features, features.length);
    }


    public boolean containsFeature(Feature feature) {
        for (Feature entry : features) {
            if (entry == feature)
                return true;
        }
        return false;
    }

    public FeatureEntry(int titleRes, int descriptionRes, int iconRes, Feature...features) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.iconRes = iconRes;
        this.features = Arrays.copyOf(features, features.length);
    }
}
