/*
 * Queues an operation on a resource. It names the operation's type, weight, target resource and
 * container, each by class and by local and remote ids, and tracks creation, attempts, finish time
 * and the last error. It keeps a single id that serves as both its local and its remote id, so
 * setRemoteId overwrites the value getLocalId returns.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Date;

public class PendingOperation implements IIdentifiable {

    public Long id;

    public OperationType operation_type;

    public OperationWeight operation_weight;

    public String friendly_description;

    public Class<? extends BaseRepCloudModel> resource_type;

    /**
     * Can hold the resource object itself alongside its type and ids; toString leaves it out, and
     * transaction_guid as well.
     */
    public BaseRepCloudModel resource;

    public Class<? extends BaseRepCloudModel> container_type;

    public Long container_remote_id;

    public Long container_local_id;

    public Long space_id;

    public long local_resource_id;

    public Long remote_resource_id;

    /**
     * Stamped when the object is constructed, so each operation carries a creation time from the
     * start.
     */
    public Date created_at = new Date();

    public Date attempted_at;

    public Date finished_at;

    public String transaction_guid;

    public int no_attempts;

    public String last_error_message;

    public enum OperationWeight {
        light,
        normal,
        heavy;

        /**
         * Holds the three weights in declared order, the same contents as values(), but as one
         * shared array instead of a fresh copy on each call.
         */
        public static final OperationWeight[] ALL = new OperationWeight[] {
                light,
                normal,
                heavy
        };
    }

    public enum OperationType {
        Test,
        Create,
        CreateReportImage,
        Update,
        AnnotationSync,
        UpdateImage,
        UpdateFooterImage,
        DeleteIndividual,
        DeleteWithChildren,
        DeleteImage,
        DeleteFooterImage;

        /**
         * Groups the three operation types that upload an image; DeleteImage and DeleteFooterImage
         * are not included.
         */
        public static final OperationType[] IMAGE_UPLOAD_OPERATIONS = new OperationType[] {
                CreateReportImage, UpdateImage, UpdateFooterImage
        };
    }

    @Override
    public String toString() {
        return "PendingOperation{" +
                "id=" + id +
                ", operation_type=" + operation_type +
                ", operation_weight=" + operation_weight +
                ", friendly_description='" + friendly_description + '\'' +
                ", resource_type=" + resource_type +
                ", container_type=" + container_type +
                ", container_remote_id=" + container_remote_id +
                ", container_local_id=" + container_local_id +
                ", space_id=" + space_id +
                ", local_resource_id=" + local_resource_id +
                ", remote_resource_id=" + remote_resource_id +
                ", created_at=" + created_at +
                ", attempted_at=" + attempted_at +
                ", no_attempts=" + no_attempts +
                ", last_error_message='" + last_error_message + '\'' +
                ", finished_at=" + finished_at +
                '}';
    }

    @Override
    public Long getLocalId() {
        // Returns the boxed id, which is null until one is assigned, unlike LocalImageEntry's
        // primitive id.
        return this.id;
    }

    @Override
    public Long getRemoteId() {
        return this.id;
    }

    @Override
    public void setRemoteId(Long value) {
        this.id = value;
    }

    @Override
    public SharedResourceId getSharedResourceId() {
        return SharedResourceIdConverter.toSharedResourceId(this);
    }
}
