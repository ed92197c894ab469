/*
 * Holds the remote id, local id, space, timestamps and deletion flags shared by the synced models,
 * and exposes the ids through IIdentifiable. The image accessors here serve models that have no
 * images: the getters throw IllegalArgumentException and the setters do nothing. A subclass that
 * has images overrides them.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Date;

/**
 * This is the superclass for all data models.
 */
public class BaseRepCloudModel implements IIdentifiable, Cloneable {

    public static final String MAIN_IMAGE = "image";

    //id is the remote identifier, while local_id is the local one.
    public Long id;

    public Long space_id;

    public Date created_at;

    public Date updated_at;

    public long local_id;

    public boolean is_local_version = false;

    /**
     * Set when the object is constructed, so each new instance starts with a local creation stamp.
     */
    public Date local_created_at = new Date();

    public boolean is_deleted;

    public boolean will_be_deleted = false;

    public boolean delete_children = true;

    public Long getLocalId() {
        return this.local_id;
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

    /**
     * Relies on Object.clone, which makes a shallow copy. Class.cast throws ClassCastException if
     * this object is not an instance of repClass.
     */
    public <T extends BaseRepCloudModel> T copy(Class<T> repClass) {
        try {
            Object clone = clone();
            return repClass.cast(clone);
        } catch (CloneNotSupportedException e) {
            //shouldn't occur in the normal course of events
            throw new UnsupportedOperationException(e);
        }
    }

    public boolean hasImage(String imageType) {
        throw new IllegalArgumentException();
    }

    public String getImageUrl(String imageType) {
        throw new IllegalArgumentException();
    }

    public void setImageUrl(String imageType, String url) {
        //does nothing
    }

    public void setHasImage(String imageType, boolean value) {
        //does nothing
    }
}
