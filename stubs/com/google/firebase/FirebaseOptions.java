// Stand-in for firebase-common's com.google.firebase.FirebaseOptions: the app's Firebase settings,
// read from the string resources google_app_id (required), google_api_key and project_id.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

public final class FirebaseOptions {

    private final String applicationId;
    private final String apiKey;
    private final String projectId;

    private FirebaseOptions(String applicationId, String apiKey, String projectId) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.projectId = projectId;
    }

    /**
     * Null when the app has no google_app_id string resource.
     */
    public static FirebaseOptions fromResource(Context context) {
        final String applicationId = readString(context, "google_app_id");
        if (applicationId == null || applicationId.isEmpty()) {
            return null;
        }
        // Only three values are read; the library's fromResource also reads the sender id,
        // database URL, storage bucket and GA tracking id resources.
        return new FirebaseOptions(applicationId, readString(context, "google_api_key"),
                readString(context, "project_id"));
    }

    private static String readString(Context context, String name) {
        final Resources resources = context.getResources();
        final int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : resources.getString(id);
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getProjectId() {
        return projectId;
    }
}
