package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Date;

import app.util.DateUtils2;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * App interceptor for hooking into requests to the RepCloud API.
 *
 * Insertion of the authentication header is done here. While the server cannot be reached,
 * requests are rejected locally for a growing wait duration, and a 401 response triggers a
 * refresh of the auth token followed by a retry.
 */
public class AuthenticationInterceptor implements Interceptor {
	private final RepCloudAccount account;
	/**
	 * Backoff state: offlineUntil is the epoch millis before which requests are refused locally.
	 * waitDuration grows 5 s, 10 s, 20 s, 40 s, 80 s, then stays at maxWaitDuration (120 s).
	 */
	private volatile long offlineUntil = 0, waitDuration = 0, maxWaitDuration = 2 * 60L * 1000L;
	private int failedAuthRefreshes = 0;
	private String TAG = "AuthInterceptor";

	public AuthenticationInterceptor(RepCloudAccount account) {
		this.account = account;
	}

	private void setAuthHeader(Request.Builder builder, String token)
	{
		if (token != null)
			builder.header("Authorization", String.format("Bearer %s", token));
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		long now = DateUtils2.currentMillis();
		// This is checked before the host filter, so while offline every request through this
		// client gets the local 503, not only RepCloud ones.
		if (now < offlineUntil) {
			Log.i(TAG, String.format("rejected server request waiting %d/%d milliseconds until %s", offlineUntil - DateUtils2.currentMillis(), waitDuration,  new Date(offlineUntil).toString()));
			// Application interceptors may have no connection, so the protocol falls back to
			// HTTP/2 to satisfy the builder.
			return new Response.Builder()
					.request(chain.request())
					.code(503)
					.message("The server could not be reached so we are waiting a second")
					.protocol(chain.connection() != null ? chain.connection().protocol() : Protocol.HTTP_2)
					.body(ResponseBody.create(MediaType.parse("application/json"), "{ \"result\":\"failed\"}"))
					.build();
		}
		Request original = chain.request();
		String url = original.url().toString();
		// Requests to other hosts pass through without Accept or Authorization headers.
		if (!url.startsWith(CloudAddress.baseUrl()))
			return chain.proceed(original);

		Request.Builder requestBuilder = original.newBuilder();		
		if (url.startsWith(CloudAddress.baseUrl() + "/images"))
			requestBuilder.header("Accept", "image/*");		
		else
			requestBuilder.header("Accept", "application/json");

		String old_token = RepCloudAccount.getAuthToken();
		boolean authorised = url.startsWith(CloudAddress.baseUrl());
		if (authorised)
			setAuthHeader(requestBuilder, old_token);

		Request request = requestBuilder.build();
		Response response;
		try {
			response = chain.proceed(request);
			// Any response, even an error status, counts as the server being reachable and resets
			// the backoff.
			waitDuration = 0;
		} catch (SocketTimeoutException e) {
			// Only a timeout after the current window has expired extends it, so parallel timeouts
			// inside one window don't keep doubling the wait.
			synchronized (this) {
				if (DateUtils2.currentMillis() > offlineUntil) {
					waitDuration = waitDuration == 0 ? 5000 : Math.min(waitDuration * 2, maxWaitDuration);
					offlineUntil = DateUtils2.currentMillis() + waitDuration;
				}
			}
			Log.i(TAG, String.format("timed out server request waiting %d milliseconds until %s", waitDuration, new Date(offlineUntil).toString()));
			throw e;
		}

		// if we got an unauthorized response, try to refresh the RepCloud auth token
		if (response.code() == 401 && authorised) {
			Log.i(TAG, String.format("401 unauthorized: refreshing token"));
			// The class lock serialises refreshes across threads and instances. Comparing with the
			// token this request sent lets only the first thread refresh; the others just retry
			// with the new token.
			synchronized (AuthenticationInterceptor.class) {
				String new_token = RepCloudAccount.getAuthToken();
				// another thread might have triggered a refresh already so we don't need to try
				if (new_token != null && new_token.equals(old_token)) {
					// refresh failed
					if (RepCloudAccount.refreshToken() / 100 != 2) {
						// Reached when refreshToken's status is not 2xx (e.g. 401 / 100 == 4).
						// Consecutive failures are counted and the fourth one logs out.
						if (++failedAuthRefreshes > 3)
							account.softLogout();

						Log.i(TAG, String.format("401 unauthorized: failed to refresh token"));
						return response;
					}
					// A successful refresh resets the failure count.
					failedAuthRefreshes = 0;
				}

				Log.i(TAG, String.format("401 unauthorized: refreshed token"));
				if (RepCloudAccount.getAuthToken() != null) {
					setAuthHeader(requestBuilder, RepCloudAccount.getAuthToken());
					request = requestBuilder.build();
					// The first response is closed before proceeding again so its resources are
					// released. The retry happens once and its result is returned as is, even
					// another 401.
					response.close();
					return chain.proceed(request);
				}
			}
		}

		return response;
	}
}
