package com.meltalor.reportandrun.common.feedbacker;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;

/**
 * Tracks the interaction in progress, the time of the last one, and event counts.
 */
public interface IUserContext {

    /**
     * Thrown by getMetric for keys it does not serve.
     */
    class RetrievalException extends Exception {

    }

    void recordMetric(Event evt);

    void endInteraction();

    void startInteraction(Interaction interaction);

    boolean clear();

    void stopInteraction(Interaction interaction);

    Object getMetric(String key) throws RetrievalException;

    long getLastInteractionTime();

    Interaction getCurrentInteraction();

    /**
     * Called by the interaction dialog when it opens; it makes the interaction the current one.
     */
    void beginInteraction(Interaction interaction);

    /**
     * Called once the interaction's answers are saved, before they are synced.
     */
    void markCompleted(Interaction interaction);
}
