/*
 * Starts syncing stored artifacts; Feedbacker.triggerSync calls it directly.
 */
package com.meltalor.reportandrun.common.feedbacker;

public interface Syncer {
    void sync();
}
