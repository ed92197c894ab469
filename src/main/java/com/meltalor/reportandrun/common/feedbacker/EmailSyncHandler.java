/*
 * Sends one feedback artifact as a form POST to the interaction form endpoint. The form holds the
 * platform, the interaction GUID and every step result pair. An artifact with no steps counts as
 * delivered without a request. Debug mode logs the request instead of sending it. Only an HTTP 200
 * reply counts as success.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.util.Log;

import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStepArtifact;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import feedback.FeedbackEndpoints;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EmailSyncHandler implements ArtifactSyncer.SyncHandler {
    private boolean debugMode = false;

    /**
     * Renders form fields for the debug log; fields a=1 and b=2 give "{ a = 1, b = 2, }", trailing
     * separator included.
     */
    private String formatParams(FormBody params) {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        int size = params.size();
        for (int i = 0; i < size; i++) {
            sb.append(params.name(i)).append(" = ").append(params.value(i)).append(", ");
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public boolean handle(InteractionArtifact artifact) {
        try {
            return sendArtifact(artifact);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean sendArtifact(InteractionArtifact artifact) throws IOException {
        if (artifact.stepArtifacts.size() == 0) {
            Log.i("EmailSyncService", "trySync[IGNORE,SUCCESS]: interaction = " + artifact.interactionGUID + " " + artifact.guid);
            // True here marks an empty artifact synced, so it is never looked at again.
            return true;
        }

        FormBody.Builder email =new FormBody.Builder()
                .add("platform","android")
                .add("interaction", artifact.interactionGUID);

        for (InteractionStepArtifact stepArtifact : artifact.stepArtifacts) {
            for (Map.Entry<String, String> entry : stepArtifact.result.entrySet()) {
                // The builder appends rather than replaces, so a key repeated across steps is sent
                // as several fields.
                email.add(entry.getKey(),entry.getValue());
            }
        }

        Request request = new Request.Builder()
                .header("USER-AGENT","Mozilla/5.0")
                .header("Accept-Language", "en-US,en;q=0.5")
                .post(email.build())
                .url(new URL(FeedbackEndpoints.interactionForm()))
                .build();

        if (debugMode) {
            Log.d("EmailSyncService", "trySync[DEBUG,SUCCESS]: " + request.toString() + " + Body" + formatParams(email.build()));
            // Returns success without any network call, so artifacts handled in debug mode are
            // marked synced and never sent.
            return true;
        }

        OkHttpClient client = new OkHttpClient();

        // execute blocks until the reply arrives. Try-with-resources closes the response whatever
        // the status code.
        try (Response response = client.newCall(request).execute()) {
            return response.code() == HttpURLConnection.HTTP_OK;
        }
    }

}
