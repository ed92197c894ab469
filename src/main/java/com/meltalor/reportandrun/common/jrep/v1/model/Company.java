package com.meltalor.reportandrun.common.jrep.v1.model;

/**
 *
 * A user's company which will be displayed on a report if information from the report type says it
 * should be.
 *
 */
public class Company {

    /**
     * Unset string fields stay null; the primitive id reads zero.
     */
    public long id;
    public String name;
    public String directoryName;
    public String logoFilename;
    public String standardText;

}
