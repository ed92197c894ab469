/*
 * Space model holding titles, usage counts and limits, status and branding settings. Its image
 * accessors serve two keys, "image" for the main logo and FOOTER_IMAGE for the footer logo; any
 * other key throws IllegalArgumentException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import app.util.ObjectUtils;
import app.util.StringUtils;

import settings.Handle;

public class Space extends BaseRepCloudModel {

	public static final String FOOTER_IMAGE = "footer_logo";

	public String short_title;
	public String long_title;
	public Boolean has_logo;
	public String logo_url;
	public String small_logo_url;
	public Long user_count;
	public Long image_count;
	public Long max_images;
	public Long max_users;
	public String status;
	public String toolbar_colour;
	public String footer_text;
	public String end_text;
	public String header_size;
	public String footer_size;
	public String footer_logo_url;
	public Handle header_logo_type;
	public Handle footer_logo_type;

	@Override
	public boolean hasImage(String imageType) {
		if (imageType.equals("image")) {
			// A null has_logo reads as no logo.
			return ObjectUtils.booleanOrDefault(this.has_logo, false);
		} else if (imageType.equals(FOOTER_IMAGE)) {
			// Footer presence is derived from a non-blank footer_logo_url, with no separate flag.
			return !StringUtils.isBlankString(footer_logo_url);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * The footer key changes nothing here; set footer_logo_url through setImageUrl to make
	 * hasImage true for it.
	 */
	@Override
	public void setHasImage(String imageType, boolean hasImage) {
		if (imageType.equals("image")) {
			this.has_logo = hasImage;
		} else if (imageType.equals(FOOTER_IMAGE)) {
			// unsupported
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String getImageUrl(String imageType) {
		// small_logo_url is not reachable through these accessors.
		if (imageType.equals("image")) {
			return this.logo_url;
		} else if (imageType.equals(FOOTER_IMAGE)) {
			return footer_logo_url;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void setImageUrl(String imageType, String url) {
		if (imageType.equals("image")) {
			this.logo_url = url;
		} else if (imageType.equals(FOOTER_IMAGE)) {
			this.footer_logo_url = url;
		} else {
			throw new IllegalArgumentException();
		}
	}

}
