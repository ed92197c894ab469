/*
 * Result of deleting a model: a numeric id with an optional deletion_id, or a model to revert to.
 * Each constructor fills one of these.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class ModelDeletionResult {

    public long id;

    public Long deletion_id;

    public BaseRepCloudModel revert = null;

    public ModelDeletionResult(long id) {
        this.id = id;
    }

    public ModelDeletionResult() {
    }

    public ModelDeletionResult(BaseRepCloudModel revert) {
        this.revert = revert;
    }
}
