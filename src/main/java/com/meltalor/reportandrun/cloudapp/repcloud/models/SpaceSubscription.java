/*
 * Pairs an offer and an app purchase with package-private bonus counts, status and timestamps.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Date;

public class SpaceSubscription {

	public Offer offer;
	public AppPurchase purchase;
	long bonus_users;
	long bonus_images;
	String status;
	Date created_at;
	Date updated_at;

}
