/*
 * Model of a named group of items inside a report, tied to that report by both report_id and
 * report_local_id, plus the shared model fields; toString prints the group's own fields and the
 * inherited ones.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class ReportItemGroup extends BaseRepCloudModel  {

	public Long report_id;
	public Long report_local_id;
	public String short_title;
	public String long_title;

	@Override
	public String toString() {
		return "ReportItemGroup{" +
				"report_id=" + report_id +
				", report_local_id=" + report_local_id +
				", short_title='" + short_title + '\'' +
				", long_title='" + long_title + '\'' +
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
