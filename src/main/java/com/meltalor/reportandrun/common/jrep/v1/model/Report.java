package com.meltalor.reportandrun.common.jrep.v1.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * Represents a report as stored by the user including their company, contact information, report
 * group, types and tagged items within the report itself.
 *
 */
public class Report {

    public long id;
    public String shortExplanation;
    public String longExplanation;
    public Contact creator;
    public Company company;
    public ReportGroup reportGroup;
    public Date created;
    public Date modified;
    public String directoryName;
    /**
     * Both lists start empty rather than null, so callers can iterate or add without a null check.
     */
    public List<ReportItem> reportItems = new ArrayList<>();
    public List<ReportType> reportTypes = new ArrayList<>();

}
