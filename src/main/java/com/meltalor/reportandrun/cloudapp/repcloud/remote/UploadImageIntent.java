/*
 * Pairs a File with an image purpose string; both are final and set only by the constructor.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import java.io.File;

public class UploadImageIntent {
	public final File file;
	public final String imagePurpose;

	public UploadImageIntent(File file, String image_purpose)
	{
		this.file = file;
		this.imagePurpose = image_purpose;
	}
}
