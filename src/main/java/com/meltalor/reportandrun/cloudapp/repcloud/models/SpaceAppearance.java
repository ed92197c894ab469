/*
 * Light view of a space's title, logo and toolbar colour, exposing one image under the key "image"
 * and throwing IllegalArgumentException for any other key.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import app.util.ObjectUtils;

public class SpaceAppearance extends BaseRepCloudModel {

	public String short_title;
	/**
	 * Primitive, so it is never null and starts false.
	 */
	public boolean has_logo;
	public String small_logo_url;
	public String toolbar_colour;

	@Override
	public boolean hasImage(String imageKey) {
		if (imageKey.equals("image")) {
			return ObjectUtils.booleanOrDefault(this.has_logo, false);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void setHasImage(String imageKey, boolean hasImage) {
		if (imageKey.equals("image")) {
			this.has_logo = hasImage;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Serves small_logo_url rather than a full-size logo URL, so setImageUrl and getImageUrl both
	 * work on the small logo.
	 */
	@Override
	public String getImageUrl(String imageKey) {
		if (imageKey.equals("image")) {
			return this.small_logo_url;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void setImageUrl(String imageKey, String url) {
		if (imageKey.equals("image")) {
			this.small_logo_url = url;
		} else {
			throw new IllegalArgumentException();
		}
	}

}
