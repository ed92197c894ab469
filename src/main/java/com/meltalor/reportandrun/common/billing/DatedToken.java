/*
 * Holds a token and an optional date in final fields; the one-argument constructor sets date to
 * null.
 */
package com.meltalor.reportandrun.common.billing;

import java.util.Date;

public class DatedToken {

    public final String token;
    public final Date date;

    public DatedToken(String token, Date date) {
        this.token = token;
        this.date = date;
    }

    public DatedToken(String token) {
        this.token = token;
        this.date = null;
    }
}
