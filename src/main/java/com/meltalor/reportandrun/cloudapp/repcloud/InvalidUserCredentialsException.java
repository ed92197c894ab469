/*
 * Checked exception with no fields or message, for rejected user credentials.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

public class InvalidUserCredentialsException extends Exception {
}
