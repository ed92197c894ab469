package com.meltalor.reportandrun.cloudapp.repcloud.shared.pull;

/**
 * An object indicating if the outer context has been canceled.
 */
public interface ICancelSignal {
    /**
     * Returns whether or not this has been canceled
     * @return <code>true</code> if this action has been canceled --
     *      <code>false</code> otherwise.
     */
    boolean isCanceled();
}
