/*
 * Checked exception carrying no message or fields; callers distinguish it purely by type.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration.importers;

public class MissingRemoteResourceException extends Exception {}
