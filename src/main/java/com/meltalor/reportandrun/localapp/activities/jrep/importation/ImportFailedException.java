/*
 * Checked exception that LocalReportImportTask raises when saving the converted session yields
 * null.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

class ImportFailedException extends Exception {

}
