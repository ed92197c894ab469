/*
 * Contract for remembering finished migration steps, per space wherever a space id is taken. A
 * caller checks a has method before repeating work and calls the matching mark method after that
 * work succeeds.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

public interface MigrationStore {
    boolean hasUserCompany(long spaceId);

    void markSessionsMigrated(long sessionId, long spaceId);

    boolean hasContact();

    void markContact();

    void markUserCompany(long spaceId);

    void markTemplatesMigrated(TextTemplate.Scopes[] scopes, long spaceId);

    boolean hasTemplatesMigrated(TextTemplate.Scopes[] scopes, long spaceId);

    void markPdfSettingsMigrated(long spaceId);

    boolean hasSessionsMigrated(long sessionId, long spaceId);
}
