package com.meltalor.reportandrun.common.jrep.v1.model;

import java.util.Date;

/**
 *
 * Essentially a shared tag between different reports.
 *
 */
public class ReportGroup {

    /**
     * Unset string and date fields stay null; id reads zero.
     */
    public long id;
    public String name;
    public String directoryName;
    public String reportGroupImageFilename;
    public Date modified;

}
