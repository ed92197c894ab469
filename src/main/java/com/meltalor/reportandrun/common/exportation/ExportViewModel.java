/*
 * Runs one document generation at a time and publishes its progress, state and warnings through
 * LiveData. requestGeneration starts a GenerationTask whose callbacks feed updateProgress and
 * onGenerationFinished. onGenerationFinished stores the result, caches it by key and frees the
 * task slot. isLoaded can replay a cached complete result through the same path, and reset clears
 * the cache and returns a finished state to idle. Values are set with postValue, so observers
 * receive them later on the main thread rather than at once.
 */
package com.meltalor.reportandrun.common.exportation;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.generation.GenerationTask;
import app.util.ObjectUtils;
import app.util.StringUtils;

import com.blixtbit.docgen.generation.IGenerationRequestProducer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.docgen.GenerationResult;

import textlayout.DocumentWarning;

public class ExportViewModel extends ViewModel {

    enum GenerationState {
        idle,
        generating,
        error,
        successful
    }


    private GenerationTask generationTask;

    private final MutableLiveData<GenerationState> stateData;
    private final MutableLiveData<List<DocumentWarning>> resultsData;
    private final MutableLiveData<Integer> progressData;
    private GenerationResult lastResult;
    private Map<String, GenerationResult> resultCache;


    public ExportViewModel() {
        super();
        this.stateData = new MutableLiveData<>();
        this.resultsData = new MutableLiveData<>();
        this.progressData = new MutableLiveData<>();
        this.lastResult = null;
        this.resultCache = new HashMap<>();
    }


    private void updateProgress(int fileNum, int totalFiles) {
        // The percentage is an integer rounded down, so file 3 of 8 posts 37.
        progressData.postValue(fileNum * 100 / totalFiles);
    }


    private void onGenerationFinished(GenerationResult result) {
        resultsData.postValue(result.getWarnings());

        // A result with an empty key is reported but not cached, so isLoaded cannot find it later.
        if (!StringUtils.isEmptyString(result.getKey()))
            resultCache.put(result.getKey(), result);
        lastResult = result;

        // An incomplete result counts as an error even when it carries no error object.
        if (result.isComplete() && result.getError() == null) {
            stateData.postValue(GenerationState.successful);
        }
        else {
            stateData.postValue(GenerationState.error);
        }

        // Clearing the task reopens requestGeneration and makes isGenerating return false.
        generationTask = null;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        AsyncTask task = generationTask;
        if (task != null) {
            // A running task is cancelled, with interruption allowed, when the ViewModel is
            // discarded.
            task.cancel(true);
            generationTask = null;
        }
    }


    public LiveData<Integer> getProgress() {
        return progressData;
    }


    public int getCurrentProgress() {
        return ObjectUtils.intOrZero(progressData.getValue());
    }


    public GenerationResult getResult() {
        return lastResult;
    }


    public LiveData<GenerationState> getState() {
        return stateData;
    }


    public GenerationState getCurrentState() {
        // Before any state has been posted, the state reads as idle.
        return ObjectUtils.firstNonNull(stateData.getValue(), GenerationState.idle);
    }


    public LiveData<List<DocumentWarning>> getDocuments() {
        return resultsData;
    }


    public boolean isGenerating() {
        return generationTask != null;
    }


    public void reset() {
        resultCache.clear();
        resultsData.postValue(Collections.emptyList());

        // A generating state is left as it is, so a running task keeps reporting generating.
        switch (getCurrentState()) {
            case idle:
            case successful:
            case error:
                stateData.postValue(GenerationState.idle);
                break;
        }
    }


    public boolean requestGeneration(Context context,
                                   IGenerationRequestProducer requestProducer) {
        // Only one task may run at a time; a second request returns false and changes nothing.
        if (generationTask != null)
            return false;

        generationTask = new GenerationTask(
                context.getApplicationContext(),
                (int value, int end) -> updateProgress(value, end),
                (GenerationResult result) -> onGenerationFinished(result));
        generationTask.execute(requestProducer);
        stateData.postValue(GenerationState.generating);

        return true;
    }


    public boolean isLoaded(String cacheKey) {
        GenerationResult result = resultCache.get(cacheKey);
        // A cached result is replayed only when no task is running and the result is complete. It
        // then goes through onGenerationFinished exactly like a fresh result.
        if (generationTask == null && result != null && result.isComplete()) {
            onGenerationFinished(result);
            return true;
        }
        return false;
    }
}
