package com.meltalor.reportandrun.common.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltalor.reportandrun.common.support.model.ProposedFeature;

import java.io.IOException;
import java.util.List;

import feedback.FeedbackEndpoints;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The proposed-feature list and its votes, on the server named by FeedbackEndpoints.features():
 * GET {url}?lang=xx answers a JSON array of features, POST {url}/{id}/votes adds one vote.
 */
public class FeatureService {

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create();

    /**
     * Features in the given language ("" for English). Any answer but 200 is an error.
     */
    public Maybe<List<ProposedFeature>> fetchFeatures(String lang) {
        return Maybe.fromCallable(() -> {
            HttpUrl url = HttpUrl.get(FeedbackEndpoints.features()).newBuilder()
                    .addQueryParameter("lang", lang)
                    .build();
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = client.newCall(request).execute()) {
                if (response.code() != 200 || response.body() == null) {
                    throw new IOException("features: HTTP " + response.code());
                }
                List<ProposedFeature> features = gson.fromJson(response.body().string(),
                        new TypeToken<List<ProposedFeature>>() { }.getType());
                return features;
            }
        });
    }

    /**
     * One vote for the feature; completes when the server accepts it (2xx).
     */
    public Completable voteFor(long id) {
        return Completable.fromAction(() -> {
            Request request = new Request.Builder()
                    .url(FeedbackEndpoints.features() + "/" + id + "/votes")
                    .post(RequestBody.create(null, new byte[0]))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("vote: HTTP " + response.code());
                }
            }
        });
    }
}
