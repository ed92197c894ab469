package com.meltalor.reportandrun.common.jrep;

/**
 *
 * Thrown when a given version cannot be processed.
 *
 */
public class UnsupportedVersionException extends Exception {
}
