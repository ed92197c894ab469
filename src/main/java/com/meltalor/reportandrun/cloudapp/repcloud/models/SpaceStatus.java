/*
 * Holds a space's user and image counts, their max_ limits and a can_add_image flag.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class SpaceStatus extends BaseRepCloudModel {

	public Long user_count;
	public Long image_count;
	public Long max_images;
	public Long max_users;
	public boolean can_add_image;

}
