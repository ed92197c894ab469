/*
 * Result of an annotation sync; the id, reject and revert lists default to empty rather than null.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Collections;
import java.util.List;

public class AnnotationSyncResult {

    public List<Long> ids = Collections.emptyList();

    public List<Integer> reject = Collections.emptyList();

    public List<Annotation> revert = Collections.emptyList();

    public AnnotationSyncRequest syncRequest;
}
