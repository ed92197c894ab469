package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;

/**
 * getBadge only ever returns popular. The other constants are never produced by it.
 */
enum OfferBadge {
    normal,
    novel,
    soldOut,
    popular,
    scarce,
    call;

    // Every offer currently gets the same badge.
    public static OfferBadge getBadge(Offer offer) {
        return popular;
    }

}
