/*
 * Produces a short readable label for a model by picking a title field by model type, a fixed word
 * for members, or the type read from an annotation's JSON.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import org.json.JSONException;

import app.util.StringUtils;

import org.json.JSONObject;

public class Utils {

	public static String extractFriendlyDescription(BaseRepCloudModel object) {
		// Maps a null or blank description to the empty string given here.
		String string = StringUtils.defaultIfBlank(Utils.extractFriendlyDescriptionFromContent(object), "");
		return string;
	}

	public static String extractFriendlyDescriptionFromContent(BaseRepCloudModel object) {
		if (object instanceof Report) {
			return ((Report) object).short_title;
		} else if (object instanceof ReportGroup) {
			return ((ReportGroup) object).short_title;
		} else if (object instanceof ReportItem) {
			// Items and images use long_title; the other titled models use short_title.
			return ((ReportItem) object).long_title;
		} else if (object instanceof ReportItemGroup) {
			return ((ReportItemGroup) object).short_title;
		} else if (object instanceof ReportImage) {
			return ((ReportImage) object).long_title;
		} else if (object instanceof Space) {
			return ((Space) object).short_title;
		} else if (object instanceof Member) {
			return "member";
		} else if (object instanceof Annotation) {
			try {
				// Malformed JSON or a missing "type" key throws JSONException, which yields null.
				JSONObject obj = new JSONObject(((Annotation) object).json);
				String annotation_type = obj.getString("type");
				return StringUtils.splitCamelCase(annotation_type);
			} catch (JSONException e) {
				return null;
			}
		} else {
			return null;
		}
	}
}
