/*
 * Tracks one refresh run for a model type: the model class, whether it targets a single object or
 * a collection, an optional container class and id, a hash, start, check-in and end times, and the
 * date range refreshed. It holds state only, with toString as its one method.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Date;

public class RefreshOperation {

    public enum Count {Single, Collection}

    public long id;
    public Long resource_id;
    public String refresh_hash;
    public Class<? extends BaseRepCloudModel> resource_type;
    public Count resource_count;
    /**
     * Both flags start false, so a new operation reads as still running until code sets one.
     */
    public boolean is_cancelled = false;
    public boolean is_finished = false;
    public Class<?> container_type;
    public Long container_id;
    public Date refresh_start;
    public Date refresh_check_in;
    public Date refresh_end;
    public Date refreshed_to;
    public Date refreshed_from;

    @Override
    public String toString() {
        return "RefreshOperation{" + "id=" + id + ", resource_id=" + resource_id + ", refresh_hash='" + refresh_hash + '\'' + ", resource_type=" + resource_type + ", resource_count=" + resource_count + ", is_cancelled=" + is_cancelled + ", is_finished=" + is_finished + ", refresh_start=" + refresh_start + ", refresh_check_in=" + refresh_check_in + ", refresh_end=" + refresh_end + ", refreshed_to=" + refreshed_to + ", refreshed_from=" + refreshed_from + '}';
    }

}
