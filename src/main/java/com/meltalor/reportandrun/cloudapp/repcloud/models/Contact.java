package com.meltalor.reportandrun.cloudapp.repcloud.models;

/**
 * The contact columns shared by the contact, report_group_contact and space_contact tables.
 */
public class Contact extends BaseRepCloudModel {

	public String name;
	public String phone;
	public String email;
	public boolean is_set;

}
