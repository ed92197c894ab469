package com.meltalor.reportandrun.cloudapp.repcloud.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A request for moving a report item.  Move requests either place the report item as the first
 * item, or after a specified predecessor item's ID.
 */
@Keep
public class ReportItemMoveRequest {

	/**
	 * JSON names are given explicitly because the field names are camelCase.
	 */
	@SerializedName("is_first")
	public Boolean isFirst;
	@SerializedName("predecessor_id")
	public Long predecessorId;

}
