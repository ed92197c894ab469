/*
 * Records the version number and platform type of the schema used by the annotation part and by
 * the bundle part of a document.
 */
package com.meltalor.reportandrun.common.jrep.v1.meta;

/**
 *
 * Contains information about the schema.
 *
 */
public class Schema {

    public int annotation_schema_version;
    public int bundle_schema_version;
    public SchemaType annotation_schema_type;
    public SchemaType bundle_schema_type;

    public enum SchemaType {

        ios,
        android

    }

}
