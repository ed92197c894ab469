/*
 * Model of one image attached to a report item, found by remote and local item id, with titles, an
 * image URL and a list of annotations that starts empty. FULL_PROJECTION names the stored columns
 * for a query, and image presence is derived from the URL rather than kept as a flag.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class ReportImage extends BaseRepCloudModel {
	/**
	 * Every column is qualified with report_image and the string ends in a space, so more query
	 * text can follow directly; annotations is not among the columns.
	 */
	public static final String FULL_PROJECTION = "report_image.id, report_image.space_id, report_image.created_at, report_image.updated_at, report_image.local_id, report_image.is_local_version, report_image.local_created_at, report_image.report_item_id, report_image.report_item_local_id, report_image.short_title, report_image.long_title, report_image.is_deleted, report_image.will_be_deleted, report_image.delete_children, report_image.image_url ";

	public Long report_item_id;
	public Long report_item_local_id;
	public String short_title;
	public String long_title;
	public String image_url;
	public List<Annotation> annotations = new ArrayList<>();

	/**
	 * Accepts any key without checking it; true only when image_url is non-blank.
	 */
	@Override
	public boolean hasImage(String imageKey) {
		return !StringUtils.isBlankString(this.image_url);
	}

	@Override
	public String getImageUrl(String imageKey) {
		if (imageKey.equals("image")) {
			return this.image_url;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Setting a blank or null URL here makes hasImage return false.
	 */
	@Override
	public void setImageUrl(String imageKey, String url) {
		if (imageKey.equals("image")) {
			this.image_url = url;
		} else {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public String toString() {
		return "ReportImage{" +
				"id=" + id +
				", space_id=" + space_id +
				", created_at=" + created_at +
				", updated_at=" + updated_at +
				", local_id=" + local_id +
				", is_local_version=" + is_local_version +
				", local_created_at=" + local_created_at +
				", is_deleted=" + is_deleted +
				", report_item_id=" + report_item_id +
				", will_be_deleted=" + will_be_deleted +
				", report_item_local_id=" + report_item_local_id +
				", delete_children=" + delete_children +
				", short_title='" + short_title + '\'' +
				", long_title='" + long_title + '\'' +
				", image_url='" + image_url + '\'' +
				", annotations=" + annotations +
				'}';
	}
}
