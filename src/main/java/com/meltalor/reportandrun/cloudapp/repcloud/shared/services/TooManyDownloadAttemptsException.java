/*
 * Checked exception type with no fields and no added behaviour.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

public class TooManyDownloadAttemptsException extends Exception {
}
