package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.List;

/**
 * A text template that e.g. report members can insert into report items
 */
public class TextTemplate extends BaseRepCloudModel {


	/**
	 * Where a template may be inserted; scopes_array may hold several.
	 */
	public static enum Scopes {image, paragraph, introduction}

	public String short_title;
	public String long_title;
	public List<Scopes> scopes_array;
	public long user_id;

}
