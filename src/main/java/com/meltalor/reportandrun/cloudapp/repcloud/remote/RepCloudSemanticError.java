package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ErrorResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import retrofit2.Response;

/**
 * General purpose semantic error object carrying the error response parsed from a failed
 * RepCloud server request.
 */
public class RepCloudSemanticError extends Exception {
	ErrorResponse errorResponse;

	public RepCloudSemanticError(String message, Throwable cause, ErrorResponse errorResponse)
	{
		super(message, cause);
		this.errorResponse = errorResponse;
	}

	/**
	 * Builds the error from the HTTP error body. An IOException while reading the body propagates
	 * to the caller.
	 */
	public static RepCloudSemanticError from(HttpException cause) throws IOException {
		Response<?> response = cause.response();
		// With no response or no error body, the exception's own message is kept and
		// EMPTY_ERROR_RESPONSE is used.
		if (response == null) {
			return new RepCloudSemanticError(cause.getMessage(), cause, ErrorResponse.EMPTY_ERROR_RESPONSE);
		}

		ErrorResponse errorResponse;
		// try-with-resources closes the body after its single read.
		try (ResponseBody body = response.errorBody()) {
			if (body == null) {
				return new RepCloudSemanticError(cause.getMessage(), cause, ErrorResponse.EMPTY_ERROR_RESPONSE);
			}
			String errorBody = body.string();
			errorResponse = ErrorResponse.from(errorBody);
		}
		return new RepCloudSemanticError(errorResponse.getMessage(), cause, errorResponse);
	}

	/** @return a RepCloudSemanticError, or null if t is not an HttpException or its error body could not be read */
	public static RepCloudSemanticError tryFrom(Throwable t) {
		if (t instanceof HttpException) {
			try {
				return RepCloudSemanticError.from((HttpException)t);
			} catch (IOException e) {}
		}
		return null;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}
}
