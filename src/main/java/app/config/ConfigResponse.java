/*
 * Holds one config response as a ConfigResult: a Status, a namespace-to-key-to-bytes map, a
 * throttle time and a list of payloads, all set once by the constructors. getValue reads a single
 * entry with a fallback, and getNamespaceKeys lists the keys present in each namespace. The public
 * constructors all lead into the four-argument one, filling in -1 for the throttle time and null
 * for payloads where those are not given.
 */
package app.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConfigResponse implements ConfigResult {
    @Override
    public final List<byte[]> getPayloads() {
        return payloads;
    }

    @Override
    public final long getThrottleMillis() {
        return throttleMillis;
    }

    @Override
    public final com.google.android.gms.common.api.Status getStatus() {
        return status;
    }

    @Override
    public final byte[] getValue(java.lang.String key, byte[] defaultValue, java.lang.String namespace) {
        // Returns defaultValue when configs, the namespace or the key is missing.
        if (configs == null || configs.get(namespace) == null || configs.get(namespace).get(key) == null) {
            return  defaultValue;
        }

        // The array returned is the stored one, not a copy, so a caller that edits it changes what
        // later calls see. Example: with configs {"ns": {"k": b}}, getValue("k", d, "ns") gives b
        // and getValue("x", d, "ns") gives d.
        return configs.get(namespace).get(key);
    }

    @Override
    public final java.util.Map<java.lang.String, java.util.Set<java.lang.String>> getNamespaceKeys() {
        // A fresh map is built on each call, and namespaces whose map is null are left out. Each
        // set is the TreeMap's live key-set view, so keys come in sorted order and follow later
        // changes to that TreeMap.
        Map<String, Set<String>> map = new HashMap<>();
        if (configs != null) {
            for (String namespace: configs.keySet()) {
                Map<String, byte[]> namespaceMap = configs.get(namespace);
                if (namespaceMap != null) {
                    map.put(namespace, namespaceMap.keySet());
                }
            }
        }

        return map;
    }

    public ConfigResponse(com.google.android.gms.common.api.Status status, java.util.Map<java.lang.String, java.util.TreeMap<java.lang.String, byte[]>> configs) {
        // The two-argument form ends with throttleMillis -1 and payloads null.
        this(status, configs, -1L);
    }

    private ConfigResponse(com.google.android.gms.common.api.Status status, java.util.Map<java.lang.String, java.util.TreeMap<java.lang.String, byte[]>> configs, long throttleMillis) {
        this(status, configs, -1L, null);
    }

    public ConfigResponse(com.google.android.gms.common.api.Status status, java.util.Map<java.lang.String, java.util.TreeMap<java.lang.String, byte[]>> configs, java.util.List<byte[]> payloads) {
        this(status, configs, -1L, payloads);
    }

    /**
     * The maps and the list are stored as given, not copied.
     */
    public ConfigResponse(com.google.android.gms.common.api.Status status, java.util.Map<java.lang.String, java.util.TreeMap<java.lang.String, byte[]>> configs, long throttleMillis, java.util.List<byte[]> payloads) {
        this.status = status;
        this.configs = configs;
        this.throttleMillis = throttleMillis;
        this.payloads = payloads;
    }

    private final com.google.android.gms.common.api.Status status;

    private final java.util.Map<java.lang.String, java.util.TreeMap<java.lang.String, byte[]>> configs;

    private final long throttleMillis;

    private final java.util.List<byte[]> payloads;
}
