/*
 * Builds Android Uri values for the new-member pages of a space, report group, report or report
 * item group under CloudAddress.baseUrl(), each ending in prompt_login=true. newMemberURL picks
 * the matching builder by exact model class.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import android.net.Uri;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;

public class URIHelper {
	/**
	 * Any other class, including ReportItem and User, raises IllegalArgumentException; a null
	 * class fails with NullPointerException when its name is read for the message.
	 */
	public Uri newMemberURL(Class<? extends BaseRepCloudModel> resourceClass, long remoteId) {		
		if (resourceClass == Space.class)
			return newSpaceMemberURL(remoteId);
		else
		if (resourceClass == ReportGroup.class)
			return newReportGroupMemberURL(remoteId);
		else
		if (resourceClass == Report.class)
			return newReportMemberURL(remoteId);
		else
		if (resourceClass == ReportItemGroup.class)
			return newReportItemGroupMemberURL(remoteId);
		else			
			throw new IllegalArgumentException("unknown resource class " + resourceClass.getName());															
	}
	
	public Uri newReportGroupMemberURL(long id)
	{
		// For example, id 42 gives the base URL followed by
		// "/groups/42/members/new?prompt_login=true".
		return Uri.parse(CloudAddress.baseUrl() + "/groups/" + id + "/members/new?prompt_login=true");
	}
	
	public Uri newReportItemGroupMemberURL(long id)
	{
		// Report item groups use the "/item/groups/" path, not "/groups/".
		return Uri.parse(CloudAddress.baseUrl() + "/item/groups/" + id + "/members/new?prompt_login=true");
	}
	
	public Uri newReportMemberURL(long id)
	{
		return Uri.parse(CloudAddress.baseUrl() + "/reports/" + id + "/members/new?prompt_login=true");
	}
	
	public Uri newSpaceMemberURL(long id)
	{
		return Uri.parse(CloudAddress.baseUrl() + "/spaces/" + id + "/members/new?prompt_login=true");
	}	
}
