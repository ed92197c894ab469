/*
 * Records an image file cached on the device for a resource, with its local and remote paths,
 * size, dimensions, rotation and storage location. The owning resource is named by its model class
 * plus its local and remote ids. The entry keeps a single id that it returns as both its local and
 * its remote id, so setRemoteId also changes what getLocalId returns.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Date;

public class LocalImageEntry implements IIdentifiable {

    public long id;

    public Class<? extends BaseRepCloudModel> resource_type;

    public Long resource_local_id;

    public Long resource_id;

    public String image_purpose;

    public String image_path;

    public String remote_image_path;

    public Date created_at;

    public Date last_accessed_at;

    public int rotation;

    public long file_size;

    public long image_width;

    public long image_height;

    public boolean has_remote_copy;

    public boolean safe_to_delete;

    public Storage storage;

    public static enum Storage {
        internal,
        external_phone
    }

    @Override
    public Long getLocalId() {
        // Boxed from the primitive id, so it is never null.
        return this.id;
    }

    @Override
    public Long getRemoteId() {
        return this.id;
    }

    @Override
    public void setRemoteId(Long value) {
        // value is unboxed into the primitive id, so passing null throws NullPointerException.
        this.id = value;
    }

    @Override
    public SharedResourceId getSharedResourceId() {
        // Passes this entry to SharedResourceIdConverter, the same way the base model and
        // PendingOperation do.
        return SharedResourceIdConverter.toSharedResourceId(this);
    }

    @Override
    public String toString() {
        // Prints every field, with the three path and purpose strings in quotes.
        return "LocalImageEntry{" +
                "id=" + id +
                ", resource_type=" + resource_type +
                ", resource_local_id=" + resource_local_id +
                ", resource_id=" + resource_id +
                ", image_purpose='" + image_purpose + '\'' +
                ", image_path='" + image_path + '\'' +
                ", remote_image_path='" + remote_image_path + '\'' +
                ", created_at=" + created_at +
                ", last_accessed_at=" + last_accessed_at +
                ", rotation=" + rotation +
                ", file_size=" + file_size +
                ", image_width=" + image_width +
                ", image_height=" + image_height +
                ", has_remote_copy=" + has_remote_copy +
                ", safe_to_delete=" + safe_to_delete +
                ", storage=" + storage +
                '}';
    }
}
