/*
 * Wraps the list of annotations sent together in one sync call.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.List;

public class AnnotationSyncRequest {

    public List<Annotation> contents;
}
