package com.meltalor.reportandrun.cloudapp.repcloud;

/**
 * Checked exception with no message or fields; callers can only match on its type.
 */
public class LoginCredentialsMismatchException extends Exception {
}
