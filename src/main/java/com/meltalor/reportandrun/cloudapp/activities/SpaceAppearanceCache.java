/*
 * Supplies a space's toolbar colour and logo URL as streams that first emit a value known now and
 * then the value fetched from the repository's SpaceAppearance store. Colours are remembered in an
 * in-memory map and also in SharedPreferences, so a new instance can show the last known colour
 * before the fetch returns; logos are remembered in memory only. Fetches subscribe on an I/O
 * thread and deliver on the main thread. Each map is locked because lookups and cache writes can
 * happen on different threads.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.content.Context;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.SpaceHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.IRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SpaceAppearanceCache {
    private final Context context;
    private final IRepository repository;
    private final Map<Long, Integer> toolbarColours = new HashMap<>();
    private final Map<Long, String> logoUrls = new HashMap<>();

    public SpaceAppearanceCache(Context context, IRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    /**
     * Flowable.just evaluates resolveToolbarColour when this method is called, not on
     * subscription. concat then emits the fetched colour second, or nothing more if the fetch
     * completes empty.
     */
    public Flowable<Integer> getToolbarColour(long spaceId) {
        return Flowable.concat(
            Flowable.just(resolveToolbarColour(spaceId)),
            loadToolbarColour(spaceId)
                .toFlowable());
    }

    /**
     * Lookup order is the memory map, then SharedPreferences, then the SpaceHelpers default.
     */
    int resolveToolbarColour(long spaceId) {
        synchronized (toolbarColours) {
            if (toolbarColours.containsKey(spaceId)) {
                return toolbarColours.get(spaceId);
            }
            if (hasStoredColour(spaceId)) {
                return readStoredColour(spaceId);
            }
        }
        return SpaceHelpers.defaultToolbarColour();
    }

    /**
     * cacheColour runs inside map, which sits before observeOn, so it may run off the main thread.
     */
    Maybe<Integer> loadToolbarColour(long spaceId) {
        return repository
            .within(Space.class, SharedResourceId.remoteId(spaceId))
            .getStore(SpaceAppearance.class)
            .get(SharedResourceId.remoteId(spaceId))
            .map(it -> cacheColour(spaceId, it))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    private int readStoredColour(long spaceId) {
        return context.getSharedPreferences("Toolbar_service_shared_pref", Context.MODE_PRIVATE)
            .getInt(colourKey(spaceId), SpaceHelpers.defaultToolbarColour());
    }

    private String colourKey(long spaceId) {
        // For space 42 the key is "space_42_toolbar_colour".
        return "space_" + spaceId + "_toolbar_colour";
    }

    private boolean hasStoredColour(long spaceId) {
        return context.getSharedPreferences("Toolbar_service_shared_pref", Context.MODE_PRIVATE)
            .contains(colourKey(spaceId));
    }

    private Integer cacheColour(long spaceId, SpaceAppearance appearance) throws Exception {
        synchronized (toolbarColours) {
            // The colour is computed and returned even when toolbar_colour is null, but only a
            // non-null value is stored in the map and the preferences. apply writes the preference
            // asynchronously.
            int colour = SpaceHelpers.getToolbarColour(appearance.toolbar_colour);
            if (appearance.toolbar_colour != null) {
                toolbarColours.put(spaceId, colour);
                context.getSharedPreferences("Toolbar_service_shared_pref", Context.MODE_PRIVATE)
                    .edit()
                    .putInt(colourKey(spaceId), colour)
                    .apply();
            }
            return colour;
        }
    }

    public Flowable<String> getToolbarLogo(long spaceId) {
        return Flowable.concat(
            Flowable.just(resolveToolbarLogo(spaceId)),
            loadToolbarLogo(spaceId)
                .toFlowable());
    }

    /**
     * There is no SharedPreferences fallback here, so a new instance shows the default logo until
     * a fetch has cached a URL.
     */
    String resolveToolbarLogo(long spaceId) {
        synchronized (logoUrls) {
            if (logoUrls.containsKey(spaceId)) {
                return logoUrls.get(spaceId);
            }
        }
        return SpaceHelpers.defaultToolbarLogo();
    }

    Maybe<String> loadToolbarLogo(long spaceId) {
        return repository
            .within(Space.class, SharedResourceId.remoteId(spaceId))
            .getStore(SpaceAppearance.class)
            .get(SharedResourceId.remoteId(spaceId))
            .map(it -> cacheLogo(spaceId, it))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    private String cacheLogo(long spaceId, SpaceAppearance appearance) throws Exception {
        synchronized (logoUrls) {
            String logoUrl = appearance.small_logo_url;
            // A null small_logo_url is not cached. The default is returned instead, and later
            // lookups for that space fall back to the default.
            if (logoUrl == null) {
                return SpaceHelpers.defaultToolbarLogo();
            }
            logoUrls.put(spaceId, logoUrl);
            return logoUrl;
        }
    }
}
