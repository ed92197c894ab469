/*
 * Export task for a local report: it keeps the Session passed in, and when the base task asks for
 * a data source it builds one with ReportBuilder from the report store, the destination store and
 * that session.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.content.Context;

import app.imagestore.ImageStore;
import app.imagestore.MediaRecordStore;

import app.report.export.ReportBuilder;

import data.model.Session;

import jrep.JRepBuilder;

import report.source.ReportDataSource;

/**
 * Task for converting a local report to a JREP file
 */
class LocalExportJRepTask extends BaseExportJRepTask {
	private final Session option;

	public LocalExportJRepTask(Context context,
							   ImageStore report,
							   MediaRecordStore destination,
							   String fileName,
							   Session option,
							   int format,
							   int pageSize,
							   JRepBuilder.ProgressListener progressListener) {
		super(context, report, destination, fileName, format, pageSize, progressListener);
		this.option = option;
	}

	@Override
	protected ReportDataSource createConverter(Context context) {
		// Runs on the background thread because the base task calls it from doInBackground.
		return ReportBuilder.buildReport(context, getReport(), getDestination(), option);
	}
}
