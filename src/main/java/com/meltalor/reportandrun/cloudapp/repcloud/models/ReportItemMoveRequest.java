package com.meltalor.reportandrun.cloudapp.repcloud.models;

import androidx.annotation.Keep;

import serialization.JsonName;

/**
 * A request for moving a report item.  Move requests either place the report item as the first
 * item, or after a specified predecessor item's ID.
 */
@Keep
public class ReportItemMoveRequest {

	/**
	 * JSON names are given explicitly because the field names are camelCase.
	 */
	@JsonName("is_first")
	public Boolean isFirst;
	@JsonName("predecessor_id")
	public Long predecessorId;

}
