/*
 * Runs a JREP export on an AsyncTask background thread. A subclass supplies the ReportDataSource
 * through createConverter, the task records its page count, and JRepBuilder writes the archive
 * under fileName with the given format and page size. Builder progress becomes a percentage that
 * is published and then handed to the caller's listener on the UI thread. IOException and the two
 * conversion exceptions are caught and kept in error instead of propagating. The error and success
 * callbacks are read in onPostExecute, so they must be set before the task finishes.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.imagestore.ImageStore;
import app.imagestore.MediaRecordStore;

import com.meltalor.reportandrun.cloudapp.activities.exportation.InternalConversionException;
import com.meltalor.reportandrun.cloudapp.repcloud.CancelledConversionException;

import jrep.JRepBuilder;

import report.source.ReportDataSource;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Base task to convert the active report in a JREP file
 */
abstract class BaseExportJRepTask extends AsyncTask<Void, Integer, Void> {
	/**
	 * Holds the application context weakly, so the task keeps no Activity alive while it runs.
	 */
	private final WeakReference<Context> contextRef;
	private final ImageStore report;
	private final MediaRecordStore destination;
	private final String fileName;
	private final int format;
	private final int pageSize;
	private final JRepBuilder.ProgressListener progressListener;

	/**
	 * Stays null on success; onPostExecute checks it to choose the callback path, and getError
	 * exposes it to callers.
	 */
	private Exception error;
	/**
	 * Stays 0 until the data source is built, so a failure in createConverter leaves getItemCount
	 * at 0.
	 */
	private int itemCount;
	private Runnable errorCallback;
	private Runnable successCallback;

	public BaseExportJRepTask(Context context,
							  ImageStore report,
							  MediaRecordStore destination,
							  String fileName,
							  int format,
							  int pageSize,
							  JRepBuilder.ProgressListener progressListener) {
		this.contextRef = new WeakReference<>(context.getApplicationContext());
		this.report = report;
		this.destination = destination;
		this.fileName = fileName;
		this.format = format;
		this.pageSize = pageSize;
		this.progressListener = progressListener;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// The reference can be cleared while the task waits to run; the task then records an error
		// and skips the export.
		Context context = contextRef.get();
		if (context == null) {
			error = new Exception("Missing context");
			return null;
		}

		try {
			ReportDataSource dataSource = createConverter(context);
			// Read before writing the archive, so the count is kept even when writeArchive later
			// fails.
			itemCount = dataSource.getPageCount();
			// The builder does not get the caller's listener directly; its callback runs on this
			// background thread and is relayed through publishProgress.
			new JRepBuilder(context, fileName, dataSource.getReport(), dataSource, format, pageSize, new JRepBuilder.ProgressListener() {
				@Override
				public void onProgress(int progress, int total) {
					// Scales to a percentage before dividing, e.g. progress 3 of total 12 gives
					// 300 / 12 = 25.0, which is cast to 25.
					publishProgress((int) (((float) (progress * 100) / total)));
				}
			}).writeArchive();

		} catch (IOException | CancelledConversionException | InternalConversionException e) {
			// Only logs and records the exception; the result is reported later through the
			// callbacks in onPostExecute.
			Log.e("ExportJrepTask", "doInBackground: ", e);
			error = e;
		}

		return null;
	}

	/**
	 * Called on the background thread from doInBackground; either declared exception is caught
	 * there and stored as the task's error.
	 */
	protected abstract ReportDataSource createConverter(Context context) throws CancelledConversionException, InternalConversionException;

	public Exception getError() {
		return error;
	}

	public ImageStore getReport() {
		return report;
	}

	public MediaRecordStore getDestination() {
		return destination;
	}

	public int getItemCount() {
		return itemCount;
	}

	@Override
	protected void onPostExecute(Void voids) {
		super.onPostExecute(voids);
		if (error != null) {
			if (errorCallback != null) {
				errorCallback.run();
			}
			if (successCallback != null) {
				successCallback.run();
			}
		} else {
			if (successCallback != null) {
				successCallback.run();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Values are already percentages, so the total is fixed at 100 and the listener gets a 0
		// to 100 scale.
		progressListener.onProgress(values[0], 100);
	}

	public void setErrorCallback(Runnable errorCallback) {
		this.errorCallback = errorCallback;
	}

	public void setSuccessCallback(Runnable successCallback) {
		this.successCallback = successCallback;
	}
}
