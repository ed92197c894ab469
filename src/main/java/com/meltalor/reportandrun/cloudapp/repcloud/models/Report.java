/*
 * Plain model of a report: its owner user id, its group by remote and local id, titles, an item
 * count and flags, plus the shared model fields it inherits. Container lists the two model types a
 * report can sit under and maps each one to its class.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class Report extends BaseRepCloudModel {

	public Long user_id;
	public Long report_group_id;
	public Long report_group_local_id;
	public String short_title;
	public String long_title;
	public Boolean enabled_groups;
	public Integer item_count;
	public Boolean ungrouped_report;

	@Override
	public String toString() {
		return "Report{" +
				"user_id=" + user_id +
				", report_group_id=" + report_group_id +
				", report_group_local_id=" + report_group_local_id +
				", short_title='" + short_title + '\'' +
				", long_title='" + long_title + '\'' +
				", enabled_groups=" + enabled_groups +
				", item_count=" + item_count +
				", id=" + id +
				", space_id=" + space_id +
				", created_at=" + created_at +
				", updated_at=" + updated_at +
				", ungrouped_report=" + ungrouped_report +
				", local_id=" + local_id +
				", is_local_version=" + is_local_version +
				", local_created_at=" + local_created_at +
				", is_deleted=" + is_deleted +
				", will_be_deleted=" + will_be_deleted +
				", delete_children=" + delete_children +
				'}';
	}

	/**
	 * The constant names match model classes; the class literals below resolve to those model
	 * types, not to the enum constants.
	 */
	public enum Container {
		ReportGroup, Space;

		public Class<? extends BaseRepCloudModel> toModelClass() {
			if (this == ReportGroup) {
				return ReportGroup.class;
			} else if (this == Space) {
				return Space.class;
			}
			// Reached only if a constant is added without a matching branch.
			throw new UnsupportedOperationException("cannot handle " + this);
		}
	}

}
