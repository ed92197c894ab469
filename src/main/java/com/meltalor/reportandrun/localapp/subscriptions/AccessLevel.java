package com.meltalor.reportandrun.localapp.subscriptions;

/**
 * Represents available levels of access to selected features.
 */
public enum AccessLevel {
    /**
     * No restriction on use.
     */
    Full,
    /**
     * Use is allowed but is metered (number of uses).
     */
    FullMetered,
    /**
     * Use is not allowed.
     */
    Denied,
    /**
     * Use is not allowed and the feature is hidden.
     */
    Hidden;

    /**
     * The exact complement of isAllowed, so Hidden counts as denied too.
     */
    public boolean isDenied() {
        return !isAllowed();
    }

    public boolean isMetered() {
        return this == FullMetered;
    }

    /**
     * Only Full and FullMetered permit use. Denied, Hidden and anything reaching default refuse.
     */
    public boolean isAllowed() {
        switch (this) {
            case Full:
            case FullMetered:
                return true;
            case Denied:
            case Hidden:
            default:
                return false;
        }
    }

    /**
     * Names some callers use for the checks above.
     */
    public boolean isGranted() {
        return isAllowed();
    }

    public boolean isLocked() {
        return isDenied();
    }

    public boolean isRestricted() {
        return isDenied();
    }

    public boolean isTrial() {
        return isMetered();
    }
}
