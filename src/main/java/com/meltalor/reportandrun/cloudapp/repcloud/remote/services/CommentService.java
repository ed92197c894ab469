/*
 * Declares a service interface with no endpoints; it issues no requests.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

public interface CommentService {
}
