/*
 * Checked exception with no message or state; only its type signals the condition.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration.importers;

public class MissingImageException extends Exception {}
