package com.meltalor.reportandrun.common.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltalor.reportandrun.common.support.model.ProposedFeature;

/**
 * Remembers on this device which features the user has voted for: one vote per feature.
 */
public class FeatureVoteRepository {

    private final SharedPreferences preferences;

    public FeatureVoteRepository(Context context) {
        this.preferences = context.getSharedPreferences("feature_votes", Context.MODE_PRIVATE);
    }

    private static String key(ProposedFeature feature) {
        return "vote_" + feature.id;
    }

    /**
     * True while no vote for this feature is recorded.
     */
    public boolean canVote(ProposedFeature feature) {
        return !preferences.contains(key(feature));
    }

    /**
     * Records the vote; returns false, recording nothing, when the feature already has one.
     */
    public boolean vote(ProposedFeature feature) {
        if (!canVote(feature)) {
            return false;
        }
        return preferences.edit().putLong(key(feature), System.currentTimeMillis()).commit();
    }
}
