/*
 * Plain data for an offer: titles, priority, revoked flag, version, active window, global and
 * local limits, subscription count, user and image caps, and a subscription SKU, with no
 * behaviour.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Date;

public class Offer {

    public static final int MAX_SUPPORTED_VERSION = 3;

    public long id;

    public String short_title;

    public String long_title;

    public int priority;

    public boolean revoked;

    public int version;

    public Date active_from;

    public Date active_until;

    public int global_limit;

    public int local_limit;

    public int subscription_count;

    public int max_users;

    public int max_images;

    public String subscription_sku;
}
