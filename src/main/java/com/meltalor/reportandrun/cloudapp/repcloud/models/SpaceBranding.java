/*
 * Branding-only copy of a space, holding logos, header and footer settings and end text, built
 * from a Space by from() and exposing the same two image keys as Space. "image" maps to has_logo
 * and logo_url, FOOTER_IMAGE maps to footer_logo_url, and any other key throws
 * IllegalArgumentException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import app.util.ObjectUtils;
import app.util.StringUtils;

import settings.Handle;

/**
 * The logos, header and footer settings of a space.
 */
public class SpaceBranding extends BaseRepCloudModel {

	public static final String FOOTER_IMAGE = "footer_logo";

	public String short_title;
	public String logo_url;
	public boolean has_logo;
	public String end_text;
	public String footer_text;
	public Handle header_logo_type;
	public Handle footer_logo_type;
	public String footer_logo_url;
	public String header_size;
	public String footer_size;

	/**
	 * Create a {@link SpaceBranding} from the given space.
	 */
	public static SpaceBranding from(Space space) {
		SpaceBranding branding = new SpaceBranding();
		branding.id = space.id;
		// space_id is set to the space's own id, so the branding's id and space_id are equal.
		branding.space_id = space.id;
		branding.created_at = space.created_at;
		branding.updated_at = space.updated_at;
		branding.short_title = space.short_title;
		branding.logo_url = space.logo_url;
		// Space keeps has_logo as a nullable Boolean; here null becomes false.
		branding.has_logo = ObjectUtils.booleanOrDefault(space.has_logo, false);
		branding.end_text = space.end_text;
		branding.footer_text = space.footer_text;
		branding.footer_logo_url = space.footer_logo_url;
		branding.header_logo_type = space.header_logo_type;
		branding.footer_logo_type = space.footer_logo_type;
		branding.header_size = space.header_size;
		branding.footer_size = space.footer_size;
		// The space's counts, limits, status, toolbar colour and small_logo_url are not copied.
		return branding;
	}

	@Override
	public boolean hasImage(String imageType) {
		if (imageType.equals("image")) {
			return ObjectUtils.booleanOrDefault(this.has_logo, false);
		} else if (imageType.equals(FOOTER_IMAGE)) {
			return !StringUtils.isBlankString(this.footer_logo_url);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * The footer key is accepted but ignored; footer presence follows footer_logo_url alone.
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
		if (imageType.equals("image")) {
			return this.logo_url;
		} else if (imageType.equals(FOOTER_IMAGE)) {
			return footer_logo_url;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * A non-blank footer URL set here is the only way to make hasImage true for the footer key.
	 */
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
