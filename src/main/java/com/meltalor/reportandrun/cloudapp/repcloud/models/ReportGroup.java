/*
 * Report group model whose one image, under the key "image", is stored as icon_url with a separate
 * has_icon flag. The four image accessors accept only that key and throw IllegalArgumentException
 * for any other; a null key fails with NullPointerException at the equals call.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class ReportGroup extends BaseRepCloudModel {

	public String short_title;
	public String long_title;
	public String icon_url;
	public Long parent_group_id;
	public Long parent_group_local_id;
	public Boolean ungrouped_report_group;
	public boolean has_icon;

	/**
	 * Reads only the has_icon flag, so it can disagree with icon_url unless both are set together.
	 */
	@Override
	public boolean hasImage(String imageKey) {
		if (imageKey.equals("image")) {
			return this.has_icon;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Changes only the flag; icon_url is left as it was.
	 */
	@Override
	public void setHasImage(String imageKey, boolean hasImage) {
		if (imageKey.equals("image")) {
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
		return "ReportGroup{" +
				"short_title='" + short_title + '\'' +
				", long_title='" + long_title + '\'' +
				", icon_url='" + icon_url + '\'' +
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
