package com.meltalor.reportandrun.cloudapp.repcloud.models;

/**
 * A contact for a {@link ReportGroup} model.
 */
public class ReportGroupContact extends Contact {

}
