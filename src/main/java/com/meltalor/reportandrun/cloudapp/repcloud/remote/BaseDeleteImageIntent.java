/*
 * Holds a single imagePurpose string, which is final and set only by the constructor.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote;

public class BaseDeleteImageIntent {
	public final String imagePurpose;

	public BaseDeleteImageIntent(String imagePurpose)
	{
		this.imagePurpose = imagePurpose;
	}
}
