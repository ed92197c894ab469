/*
 * Mutable holder for a state value, an expiry time, a key-to-ConfigValue map and an enabled flag,
 * changed only through its setters and entry methods. None of its methods lock, and the map is
 * handed out and replaced by reference.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

public final class ConfigState {
    private int state = 0;

    private long expiryMillis = -1L;

    private Map<String, app.config.ConfigValue> entries = new HashMap<>();

    private boolean enabled = false;

    public ConfigState() {
        // A new instance has state 0, expiry -1, an empty HashMap and enabled false.
        this(-1L);
    }

    private ConfigState(long expiryMillis) {
        this(0, -1L, null, false);
    }

    // The arguments are not stored; the field initializers supply the defaults.
    private ConfigState(int state, long expiryMillis, Map<String, app.config.ConfigValue> entries, boolean enabled) {}

    public final long getExpiryMillis() {
        return expiryMillis;
    }

    public final int getState() {
        return state;
    }

    /**
     * Returns the live map, so changes made through it and through putEntry are shared.
     */
    public final Map<String, app.config.ConfigValue> getEntries() { return entries; }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void putEntry(String key, app.config.ConfigValue configValue) {
        entries.put(key, configValue);
    }

    /**
     * Stores the given map itself, so a null argument makes later putEntry and removeEntry calls
     * throw NullPointerException.
     */
    public final void setEntries(Map<String, app.config.ConfigValue> entries) {
        this.entries = entries;
    }

    /**
     * A missing key returns early and leaves the map unchanged.
     */
    public final void removeEntry(String key) {
        app.config.ConfigValue configValue = entries.get(key);

        if (configValue == null) {
            return;
        }

        entries.remove(key);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setExpiryMillis(long time) {
        expiryMillis = time;
    }
}
