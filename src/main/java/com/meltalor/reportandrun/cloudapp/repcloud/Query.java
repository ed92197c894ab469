/*
 * Describes how a store search or refresh should run, and is built only through static factories
 * because the constructor is private and there are no setters. The constructor defaults are
 * shallow depth, remote errors not ignored and a refresh throttle of -1. The once() factories set
 * the throttle to 0 unless one is given. Only the text factories set the query string, which is
 * what makes isSearch true.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import java.util.Date;

public class Query {
    public enum ResponseDepth {
        shallow,
        full
    }
    private String query;
    private Date startDate;
    private Date endDate;
    private boolean once;
    private int page;
    private int limit;
    private ResponseDepth depth;
    private boolean ignoreRemoteErrors;
    private int refreshThrottle;
    private boolean exact;

    // private constructor used internally only
    private Query() {
        this.ignoreRemoteErrors = false;
        // -1 survives in all(), forExactly, forText and update; only the once() factories change
        // it.
        this.refreshThrottle = -1;
        this.depth = ResponseDepth.shallow;
    }

    public static Query once(boolean ignoreRemoteErrors) {
        Query self = new Query();
        self.once = true;
        self.ignoreRemoteErrors = ignoreRemoteErrors;
        self.refreshThrottle = 0;
        return self;
    }

    public static Query once(ResponseDepth depth, boolean ignoreRemoteErrors) {
        Query self = new Query();
        self.once = true;
        self.depth = depth;
        self.ignoreRemoteErrors = ignoreRemoteErrors;
        self.refreshThrottle = 0;
        return self;
    }

    public static Query once(ResponseDepth depth, boolean ignoreRemoteErrors, int refreshThrottle) {
        Query self = new Query();
        self.once = true;
        self.depth = depth;
        self.ignoreRemoteErrors = ignoreRemoteErrors;
        self.refreshThrottle = refreshThrottle;
        return self;
    }

    /**
     * Marks a continuing, non-once query; page, limit and dates stay at zero or null.
     */
    public static Query all() {
        Query self = new Query();
        self.once = false;
        return self;
    }

    public static Query all(ResponseDepth depth) {
        Query self = new Query();
        self.once = false;
        self.depth = depth;
        return self;
    }

    /**
     * Null is rejected up front, so isSearch is true for every exact query.
     */
    public static Query forExactly(String query) {
        if (query == null)
            throw new NullPointerException("query cannot be null");

        Query self = new Query();
        self.query = query;
        self.exact = true;
        self.limit = 1; // we only want 1 value when looking for an exact object
        return self;
    }

    public static Query forText(String query, int limit) {
        if (query == null)
            throw new NullPointerException("query cannot be null");

        Query self = new Query();
        self.query = query;
        self.exact = false;
        // Caps the limit at 100 with no lower bound: 250 becomes 100, while 0 or -5 pass through
        // unchanged.
        self.limit = Math.min(100, limit); // never allow for more than 100
        return self;
    }

    /**
     * Paged query over a date range. Unlike forText, pagesize is copied into limit without a cap,
     * and either date may be null.
     */
    public static Query update(int page, int pagesize, Date startDate, Date endDate, ResponseDepth depth) {
        Query self = new Query();
        self.limit = pagesize;
        self.page = page;
        self.startDate = startDate;
        self.endDate = endDate;
        self.depth = depth;
        return self;
    }

    public ResponseDepth getDepth() {
        return depth;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getLimit() {
        return limit;
    }

    public int getPage() {
        return page;
    }

    public String getQuery() {
        return query;
    }

    public int getRefreshThrottle() {
        return refreshThrottle;
    }

    public Date getStartDate() {
        return startDate;
    }

    public boolean ignoreRemoteErrors() {
        return ignoreRemoteErrors;
    }

    public boolean isExact() {
        return exact;
    }

    public boolean isOnce() {
        return once;
    }

    /**
     * True only for forExactly and forText queries, the only factories that set the query string.
     */
    public boolean isSearch() {
        return query != null;
    }
}
