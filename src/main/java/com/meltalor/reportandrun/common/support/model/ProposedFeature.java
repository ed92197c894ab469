/*
 * Data holder for a feature proposal, with its status, vote count and timestamps, and a comparator
 * that orders proposals by vote count.
 */
package com.meltalor.reportandrun.common.support.model;

import java.util.Comparator;
import java.util.Date;

public class ProposedFeature {
    
    public static Comparator<ProposedFeature> SORT_BY_VOTES_DESC = (lhs, rhs) -> compareVotes(lhs, rhs);

    public enum StatusType {
        draft,
        voting,
        planned,
        completed
    }

    public long id;
    public String title;
    public String description;
    public String language;
    public StatusType status;
    public int votes;
    public Date created_at;
    public Date updated_at;

    /**
     * Returns a negative value when lhs has more votes, so the sort puts the most-voted first; for
     * example, lhs 5 and rhs 3 gives 3 - 5 = -2, placing lhs first.
     */
    private static int compareVotes(ProposedFeature lhs, ProposedFeature rhs) {
        return rhs.votes - lhs.votes;
    }
}
