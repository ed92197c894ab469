package com.meltalor.reportandrun.cloudapp.repcloud.models;

/**
 * A request to upgrade a space to an offer, with the purchase made for it.
 */
public class UpgradeSpaceRequest {

	/**
	 * Primitive long, so an unset offer id is 0, not null.
	 */
	public long offer_id;
	public AppPurchase purchase;

}
