package com.meltalor.reportandrun.common.jrep.v1.meta;

import java.util.Date;

/**
 *
 * Contains information about the generation of the JREP itself, including the user OS.
 *
 */
public class Generation {

    public String platform;
    public Date date;
    public String app_release_version_number;
    public String app_build_version_number;
    public String os_version;
    public OSType os_type;

    /**
     * Operating system that produced the document; only ios and android are recognised.
     */
    public enum OSType {

        ios,
        android

    }

}
