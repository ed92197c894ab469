package com.meltalor.reportandrun.common.jrep.v1.model;

/**
 *
 * A user's contact details which will be displayed on a report if information from the report type
 * says it should be.
 *
 */
public class Contact {

    /**
     * Unset name, email and number fields stay null; id reads zero.
     */
    public long id;
    public String firstName;
    public String lastName;
    public String email;
    public String phoneNumber;
    public String mobileNumber;

}
