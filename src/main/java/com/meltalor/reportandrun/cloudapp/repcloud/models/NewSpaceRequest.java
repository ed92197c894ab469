/*
 * Bundles a space to create with a purchase and an offer id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class NewSpaceRequest {

    public AppPurchase purchase;

    public Space space;

    public long offer_id;
}
