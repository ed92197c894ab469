/*
 * Checked exception with no extra state, built with or without a message.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push;

public class MissingRemoteIdException extends Exception {

    public MissingRemoteIdException() { }

    public MissingRemoteIdException(String s) {
        super(s);
    }

}
