/*
 * Report item model linking to its report and its optional item group by remote and local id, with
 * position, comment count, an embedded last image and a pending_upload flag. ItemType treats a
 * missing type as Image throughout, and Container maps the two parents an item can have to their
 * model classes.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class ReportItem extends BaseRepCloudModel {

	public Long report_id;
	public Long report_local_id;
	/**
	 * May be null; the ItemType helpers read null as Image.
	 */
	public ItemType item_type;
	public String short_title;
	public String long_title;
	public String icon_url;
	public Long position;
	public Boolean enabled_groups;
	public int comment_count;
	public ReportImage last_report_image;
	public Long last_report_image_id;
	public Long last_report_image_local_id;
	public ReportItemGroup report_item_group;
	public Long report_item_group_id;
	public Long report_item_group_local_id;
	public Boolean ungrouped_report_item;
	public boolean pending_upload;

	@Override
	public String toString() {
		return "ReportItem{" +
				"id=" + id +
				", space_id=" + space_id +
				", created_at=" + created_at +
				", updated_at=" + updated_at +
				", local_id=" + local_id +
				", is_local_version=" + is_local_version +
				", local_created_at=" + local_created_at +
				", report_id=" + report_id +
				", report_local_id=" + report_local_id +
				", is_deleted=" + is_deleted +
				", short_title='" + short_title + '\'' +
				", will_be_deleted=" + will_be_deleted +
				", long_title='" + long_title + '\'' +
				", delete_children=" + delete_children +
				", icon_url='" + icon_url + '\'' +
				", position=" + position +
				", enabled_groups=" + enabled_groups +
				", comment_count=" + comment_count +
				", last_report_image=" + last_report_image +
				", last_report_image_id=" + last_report_image_id +
				", last_report_image_local_id=" + last_report_image_local_id +
				", report_item_group=" + report_item_group +
				", report_item_group_id=" + report_item_group_id +
				", report_item_group_local_id=" + report_item_group_local_id +
				", ungrouped_report_item=" + ungrouped_report_item +
				", pending_upload=" + pending_upload +
				'}';
	}

	public enum ItemType {
		Image, ImageFullPage, Paragraph;

		/**
		 * Null counts as an image, so only Paragraph gives false.
		 */
		public static boolean isImage(ItemType type) {
			return type == null || type == Image || type == ImageFullPage;
		}

		/**
		 * Both sides map null to Image before comparing: equals(null, Image) is true and
		 * equals(null, Paragraph) is false.
		 */
		public static boolean equals(ItemType type1, ItemType type2) {
			return (type1 == null ? ItemType.Image : type1) == (type2 == null ? ItemType.Image : type2);
		}

		/**
		 * Returns Image for null; otherwise it calls valueOf on the constant's own name, which
		 * yields that same constant.
		 */
		public static ItemType from(ItemType itemType) {
			return itemType == null ? Image : valueOf(itemType.toString());
		}
	}

	public enum Container {
		Report, ReportItemGroup;

		public Class<? extends BaseRepCloudModel> toModelClass() {
			if (this == Report) {
				return Report.class;
			} else if (this == ReportItemGroup) {
				return ReportItemGroup.class;
			}
			// Reached only if a constant is added without a matching branch; unlike
			// Report.Container, this one carries no message.
			throw new UnsupportedOperationException();
		}
	}

}
