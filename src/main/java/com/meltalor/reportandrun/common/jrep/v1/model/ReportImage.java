package com.meltalor.reportandrun.common.jrep.v1.model;

import java.util.Date;

/**
 *
 * An image as stored on a report item.
 *
 */
public class ReportImage {

    public long id;
    public Date added;
    public Date modified;
    public String filename;
    public String explanation;
    public String annotations;
    /**
     * A primitive, so it reads false when never set.
     */
    public boolean takenByApp;
    public String uuid;

}
