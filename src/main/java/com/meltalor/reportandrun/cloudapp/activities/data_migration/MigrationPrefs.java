/*
 * Records which migration steps have finished by storing the current time in a private preferences
 * file, one key per step, and treats any stored value above zero as done. Keys for per-space steps
 * embed keyHash of the space id, so each has method must build its key with the same helper its
 * mark method used. Batched marks write a detailed key and a per-space summary key in one editor,
 * and hasSessionsIn and hasTemplatesTo read the summary keys.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

import app.util.DateUtils2;

import java.util.Arrays;
import java.util.Locale;

public class MigrationPrefs implements MigrationStore {

    private final SharedPreferences prefs;

    public MigrationPrefs(Context context) {
        prefs = context.getSharedPreferences("rep_cloud_migrations", Context.MODE_PRIVATE);
    }

    // Scrambles the space id before it is used in a preference key.
    private static long keyHash(long spaceId) {
        // Worked example: space 1 gives 7 + 51 + 7 = 65 and space 2 gives 7 + 102 + 28 = 137, so
        // space 1's user company key is user_company_65.
        return 7 + 51 * spaceId + 7 * spaceId * spaceId;
    }

    private static String pdfSettingsKey(long spaceId) {
        return String.format(Locale.US, "pdf_settings_to_%d", keyHash(spaceId));
    }

    private static String sessionsKey(long sessionId, long spaceId) {
        return String.format(Locale.US, "sessions_%d_to_%d", sessionId, keyHash(spaceId));
    }

    private String sessionsInKey(long spaceId) {
        return String.format(Locale.US, "sessions_in_%d", keyHash(spaceId));
    }

    private static String templatesKey(long spaceId) {
        return String.format(Locale.US, "templates_to_%d", keyHash(spaceId));
    }

    private static String templatesScopedKey(TextTemplate.Scopes[] scopes, long spaceId) {
        return String.format(Locale.US, "templates_%s_to_%d", joinScopes(scopes), keyHash(spaceId));
    }

    private static String userCompanyKey(long spaceId) {
        return "user_company_" + keyHash(spaceId);
    }

    /**
     * Sorts a clone, so the key ignores the order the scopes were passed in and the caller's array
     * is not reordered. Names are joined with no separator, and an empty array yields an empty
     * segment, giving templates__to_ followed by the hash.
     */
    private static String joinScopes(TextTemplate.Scopes... scopes) {
        TextTemplate.Scopes[] sortedScopes = scopes.clone();
        Arrays.sort(sortedScopes);
        StringBuilder sb = new StringBuilder();
        for (TextTemplate.Scopes scope : sortedScopes) sb.append(scope.toString());
        return sb.toString();
    }

    @Override
    public boolean hasUserCompany(long spaceId) {
        // A missing key returns the default -1, so only a stored timestamp above zero counts as
        // done.
        return prefs.getLong(userCompanyKey(spaceId), -1) > 0;
    }

    @Override
    public void markSessionsMigrated(long sessionId, long spaceId) {
        // Both keys go into one edit, so the per-session flag and the space-wide flag are applied
        // together; apply updates memory at once and writes to disk in the background.
        prefs.edit()
                .putLong(sessionsKey(sessionId, spaceId), DateUtils2.currentMillis())
                .putLong(sessionsInKey(spaceId), DateUtils2.currentMillis())
                .apply();
    }

    @Override
    public boolean hasContact() {
        return prefs.getLong("user_contact", -1) > 0;
    }

    @Override
    public void markContact() {
        prefs.edit().putLong("user_contact", DateUtils2.currentMillis()).apply();
    }

    @Override
    public void markUserCompany(long spaceId) {
        prefs.edit().putLong(userCompanyKey(spaceId), DateUtils2.currentMillis()).apply();
    }

    @Override
    public void markTemplatesMigrated(TextTemplate.Scopes[] scopes, long spaceId) {
        prefs.edit()
                .putLong(templatesScopedKey(scopes, spaceId), DateUtils2.currentMillis())
                .putLong(templatesKey(spaceId), DateUtils2.currentMillis())
                .apply();
    }

    @Override
    public boolean hasTemplatesMigrated(TextTemplate.Scopes[] scopes, long spaceId) {
        return prefs.getLong(templatesScopedKey(scopes, spaceId), -1) > 0;
    }

    @Override
    public void markPdfSettingsMigrated(long spaceId) {
        prefs.edit().putLong(pdfSettingsKey(spaceId), DateUtils2.currentMillis()).apply();
    }

    @Override
    public boolean hasSessionsMigrated(long sessionId, long spaceId) {
        return prefs.getLong(sessionsKey(sessionId, spaceId), -1) > 0;
    }

    public boolean hasSessionsIn(long spaceId) {
        return prefs.getLong(sessionsInKey(spaceId), -1) > 0;
    }

    public boolean hasTemplatesTo(long spaceId) {
        return prefs.getLong(templatesKey(spaceId), -1) > 0;
    }

    public void markIgnored() {
        prefs.edit().putLong("ignore_migration", DateUtils2.currentMillis()).apply();
    }

    public boolean isIgnored() {
        return prefs.getLong("ignore_migration", -1) > 0;
    }
}
