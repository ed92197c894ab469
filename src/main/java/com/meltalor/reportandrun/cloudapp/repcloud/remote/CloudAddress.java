package com.meltalor.reportandrun.cloudapp.repcloud.remote;

/**
 * The one place that names the cloud server. The API base URL and the host that serves images are
 * settings: the system properties reportandrun.cloud.url and reportandrun.image.url, read on each
 * call, with the production addresses as defaults. A trailing slash is dropped, so a path can be
 * appended as "/images".
 */
public final class CloudAddress {

	public static final String CLOUD_URL_PROPERTY = "reportandrun.cloud.url";
	public static final String IMAGE_URL_PROPERTY = "reportandrun.image.url";

	private CloudAddress() {
	}

	/**
	 * @return the base URL of the REST API, for example "https://cloud.example"
	 */
	public static String baseUrl() {
		return withoutTrailingSlash(System.getProperty(CLOUD_URL_PROPERTY, "https://cloud.example"));
	}

	/**
	 * @return the base URL of the host that serves images, for example "https://app.cloudhost.example"
	 */
	public static String imageUrl() {
		return withoutTrailingSlash(System.getProperty(IMAGE_URL_PROPERTY, "https://app.cloudhost.example"));
	}

	private static String withoutTrailingSlash(String url) {
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
