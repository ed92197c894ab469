/*
 * Handles Firebase instance-ID token refreshes with an empty callback, so refreshed tokens are
 * neither read nor stored.
 */
package com.meltalor.reportandrun.common.services;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {}
}
