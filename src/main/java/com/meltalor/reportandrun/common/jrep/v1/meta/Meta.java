package com.meltalor.reportandrun.common.jrep.v1.meta;

/**
 *
 * Contains meta information about the document - its schema & generation
 *
 */
public class Meta {

    public Schema schema;
    /**
     * Generation details, including the producing platform and OS version.
     */
    public Generation generation;

}
