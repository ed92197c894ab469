/*
 * Checked exception with no fields or message, marking a cancelled conversion.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

public class CancelledConversionException extends Exception {
}
