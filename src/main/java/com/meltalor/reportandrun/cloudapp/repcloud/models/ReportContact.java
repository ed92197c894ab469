/*
 * Builds a contact view of a report from its user: id, space and creation time come from the
 * report, and the contact details come from the user.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import app.util.DateUtils2;
import app.util.StringUtils;

public class ReportContact extends Contact {

	public static ReportContact from(Report report, User user) {
		ReportContact contact = new ReportContact();
		contact.id = report.id;
		contact.space_id = report.space_id;
		contact.created_at = report.created_at;
		contact.updated_at = DateUtils2.latestDate(report.updated_at, user.updated_at);
		contact.name = user.name;
		contact.phone = user.phone;
		contact.email = StringUtils.isEmptyString(user.display_email) ? user.email : user.display_email;
		// display_email replaces email unless it is empty; is_set becomes true once any of name,
		// phone or the chosen email is non-empty.
		contact.is_set = !StringUtils.isEmptyString(contact.name) || !StringUtils.isEmptyString(contact.phone) || !StringUtils.isEmptyString(contact.email);
		return contact;
	}

}
