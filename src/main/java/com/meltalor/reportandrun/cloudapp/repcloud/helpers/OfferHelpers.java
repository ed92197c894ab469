/*
 * Selects subscription offers, either by version, by billing period in the SKU, or as the offer
 * nearest a requested number of users and images. The findBest methods first narrow the list with
 * comparison modes, then pass the survivors to findClosestOffer. findClosestOffer ranks them by a
 * squared-distance score. findOfferBy maps a SKU back to an offer id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.StringUtils;

public final class OfferHelpers {

    public static List<Offer> filterByVersion(List<Offer> offers, int version) {
        List<Offer> filtered = new ArrayList<>();

        for (Offer offer : offers) {
            if (offer.version == version) {
                filtered.add(offer);
            }
        }

        return filtered;
    }

    public static List<Offer> filterForMonthly(List<Offer> offers) {
        List<Offer> monthlyOffers = new ArrayList<>();

        for (Offer offer : offers) {
            // A case-sensitive substring test on the SKU; blank SKUs are skipped, and
            // filterForYearly applies the same rule to "yearly".
            if (!StringUtils.isBlankString(offer.subscription_sku) && offer.subscription_sku.contains("monthly")) {
                monthlyOffers.add(offer);
            }
        }

        return monthlyOffers;
    }

    public static List<Offer> filterForYearly(List<Offer> offers) {
        List<Offer> yearlyOffers = new ArrayList<>();

        for (Offer offer : offers) {
            if (!StringUtils.isBlankString(offer.subscription_sku) && offer.subscription_sku.contains("yearly")) {
                yearlyOffers.add(offer);
            }
        }
        return yearlyOffers;
    }

    /**
     * Gets the best offer by the users and images.
     * @param usersMode if less than zero = less than;
     *                  if zero = equals;
     *                  else greater or equals;
     */
    public static Offer findBestOffer(List<Offer> offers,
                                      int users,
                                      int images,
                                      int usersMode,
                                      int imagesMode) {

        List<Offer> calculableOffers = new ArrayList<>();

        for (Offer offer : offers) {
            // The condition lists what to reject, so each mode keeps the opposite: usersMode below
            // zero keeps max_users strictly below users, zero keeps equal, and above zero keeps at
            // or above. Example: users 5 with usersMode -1 keeps offers of up to 4 users.
            // imagesMode works the same way on max_images.
            if (!(usersMode < 0 && offer.max_users >= users
                    || usersMode == 0 && offer.max_users != users
                    || usersMode > 0 && offer.max_users < users
                    || imagesMode < 0 && offer.max_images >= images
                    || imagesMode == 0 && offer.max_images != images
                    || imagesMode > 0 && offer.max_images < images)) {

                calculableOffers.add(offer);
            }
        }

        return findClosestOffer(calculableOffers, users, images);
    }

    /**
     * Gets the best selectableOffer with different images.
     * @param imagesMode uses less or greater than;
     */
    public static Offer findBestOfferWithDifferentImages(List<Offer> offers,
                                                         int users,
                                                         int images,
                                                         int imagesMode) {

        List<Offer> selectableOfferList = new ArrayList<>();

        for (Offer offer : offers) {
            // Here both modes are strict: imagesMode below zero keeps fewer images than requested,
            // above zero keeps more, and zero keeps every offer.
            if (!(imagesMode < 0 && offer.max_images >= images
                    || imagesMode > 0 && offer.max_images <= images)) {

                selectableOfferList.add(offer);
            }
        }

        if (selectableOfferList.size() == 0) {
            return null;
        }

        // The surviving image count nearest the request becomes the new target, so
        // findClosestOffer favours offers at that count. Example: a request for 1000 with mode 1
        // and offers at 2000 and 5000 makes 2000 the target.
        Offer maxImagesOffer = Collections.min(selectableOfferList, (lhs, rhs) -> Integer.compare(
                Math.abs(lhs.max_images - images),
                Math.abs(rhs.max_images - images)));

        return findClosestOffer(selectableOfferList, users, maxImagesOffer.max_images);
    }

    /**
     * Gets the best selectableOffer with different users.
     * @param usersMode uses less or greater than;
     */
    public static Offer findBestOfferWithDifferentUsers(List<Offer> offers,
                                                        int users,
                                                        int images,
                                                        int usersMode) {

        List<Offer> selectableOfferList = new ArrayList<>();

        for (Offer offer : offers) {
            if (!(usersMode < 0 && offer.max_users >= users
                    || usersMode > 0 && offer.max_users <= users)) {

                selectableOfferList.add(offer);
            }
        }

        if (selectableOfferList.size() == 0) {
            return null;
        }

        // Mirrors the image variant: the nearest surviving user count replaces the requested users
        // as the target.
        Offer maxUsersOffer = Collections.min(selectableOfferList, (lhs, rhs) -> Integer.compare(
                Math.abs(lhs.max_users - users),
                Math.abs(rhs.max_users - users)));

        return findClosestOffer(selectableOfferList, maxUsersOffer.max_users, images);
    }

    public static Offer findClosestOffer(List<Offer> calculableOffers, final int users, final int images) {
        return calculableOffers.size() == 0 ? null : Collections.min(calculableOffers, (lhs, rhs) -> {
            // The image gap is divided by 1000 in integer arithmetic before squaring, so gaps
            // below 1000 score zero. Example: with a target of 5 users and 3000 images, an offer
            // of 5 users and 3999 images scores 0 + 0 = 0. An offer of 6 users and 3000 images
            // scores 1 + 0 = 1, so the first offer wins.
            double numberOfImagesLhs = Math.pow((lhs.max_images - images) / 1000, 2);
            double numberOfImagesRhs = Math.pow((rhs.max_images - images) / 1000, 2);

            double mostFitLhs = Math.pow(lhs.max_users - users, 2) + numberOfImagesLhs;
            double mostFitRhs = Math.pow(rhs.max_users - users, 2) + numberOfImagesRhs;

            return Double.compare(mostFitLhs, mostFitRhs);
        });
    }

    public static Long findOfferBy(List<Offer> offers, String subscriptionSku) {
        for (Offer offer : offers) {
            if (StringUtils.equalsIgnoreCaseNullSafe(offer.subscription_sku, subscriptionSku)) {
                return offer.id;
            }
        }
        // -1 signals that no offer's SKU matches, ignoring case.
        return -1L;
    }

}
