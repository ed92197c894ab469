/*
 * User model with contact details, reset and auth tokens with their creation times, password and
 * remember digests, and an icon. The image accessors accept only the key "image" and throw
 * IllegalArgumentException for any other key.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import android.util.Log;

import java.util.Date;

import app.util.StringUtils;

/**
 * A {@link User} represents both managed RepCloud account information linked to a space and a local user
 * in which case the space_id is null
 */
public class User extends BaseRepCloudModel {

	public String name;
	public String email;
	public String phone;
	public String image;
	public String reset_token;
	public Date reset_token_created_at;
	public String auth_token;
	public Date auth_token_created_at;
	public String password_digest;
	public String remember_digest;
	/**
	 * ReportContact.from prefers this over email when it is non-empty.
	 */
	public String display_email;
	public String icon_url;
	public boolean has_icon;
	public boolean disabled;

	/**
	 * @return TRUE if not a local user
	 */
	public boolean isManaged() {
		// Any non-null space_id, whatever its value, makes the user managed.
		return space_id != null;
	}

	@Override
	public boolean hasImage(String imageKey) {
		if (imageKey.equals("image")) {
			// Presence comes from a non-blank icon_url; has_icon is not read here.
			return !StringUtils.isBlankString(this.icon_url);
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void setHasImage(String imageKey, boolean hasImage) {
		if (imageKey.equals("image")) {
			// Logs a warning on every call, then stores the flag; because hasImage reads icon_url,
			// this flag does not change what hasImage returns.
			Log.w("User", "setHasImage: needs to actually set something");
			this.has_icon = hasImage;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String getImageUrl(String imageKey) {
		if (imageKey.equals("image")) {
			return this.icon_url;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public void setImageUrl(String imageKey, String url) {
		if (imageKey.equals("image")) {
			this.icon_url = url;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String toString() {
		// Omits password_digest, remember_digest, display_email, icon_url, has_icon and disabled.
		return "User{" +
				"name='" + name + '\'' +
				", email='" + email + '\'' +
				", phone='" + phone + '\'' +
				", image='" + image + '\'' +
				", reset_token='" + reset_token + '\'' +
				", reset_token_created_at=" + reset_token_created_at +
				", auth_token='" + auth_token + '\'' +
				", auth_token_created_at=" + auth_token_created_at +
				", id=" + id +
				", space_id=" + space_id +
				", created_at=" + created_at +
				", updated_at=" + updated_at +
				", local_id=" + local_id +
				", is_local_version=" + is_local_version +
				", local_created_at=" + local_created_at +
				", is_deleted=" + is_deleted +
				", will_be_deleted=" + will_be_deleted +
				", delete_children=" + delete_children +
				'}';
	}
}
