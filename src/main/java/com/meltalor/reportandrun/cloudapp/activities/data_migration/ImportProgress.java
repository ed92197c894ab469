/*
 * Tracks one session's import as a small state machine: it starts waiting, markImporting moves it
 * to importing, and markSuccessful finishes it. Either call made from any other state is ignored.
 * markFailed applies from every state and records the cause. Processed and total counts start at
 * zero and are replaced together by setCounts.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import data.model.Session;

class ImportProgress {

    enum ImportState {
        waiting,
        importing,
        failed,
        successful
    }

    private final int index;
    private Session item;
    private ImportState state = ImportState.waiting;
    private Throwable error;
    private int processed = 0;
    private int total = 0;

    public ImportProgress(Session item, int index) {
        this.item = item;
        this.index = index;
    }

    public void markImporting() {
        if (state != ImportState.waiting) return;
        state = ImportState.importing;
    }

    public void markSuccessful() {
        if (state != ImportState.importing) return;
        state = ImportState.successful;
    }

    /**
     * There is no state guard here, so a later failure overrides an earlier success, and a
     * repeated failure replaces the stored error.
     */
    public void markFailed(Throwable error) {
        state = ImportState.failed;
        this.error = error;
    }

    public int getProcessed() {
        return processed;
    }

    public int getIndex() {
        return index;
    }

    public Session getItem() {
        return item;
    }

    public ImportState getState() {
        return state;
    }

    public Throwable getError() {
        return error;
    }

    public int getTotal() {
        return total;
    }

    public void setCounts(int processed, int total) {
        this.processed = processed;
        this.total = total;
    }
}
