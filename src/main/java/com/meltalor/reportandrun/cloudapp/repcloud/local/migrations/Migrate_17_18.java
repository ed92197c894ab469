/*
 * Room migration from 17 to 18 that creates the empty space_status table. Unlike several sibling
 * tables, it gets no unique index on id and is_local_version.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_17_18 {
    public static final Migration instance = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // can_add_image and the four flag columns are NOT NULL without defaults, so every
            // insert must set them. The image and user counts and their limits are nullable
            // integers and may be left NULL.
            database.execSQL("CREATE TABLE `space_status` ( " +
                    "`local_id`         INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +

                    "`id`               INTEGER, " +
                    "`space_id`         INTEGER, " +

                    "`is_local_version` INTEGER NOT NULL, " +
                    "`is_deleted`       INTEGER NOT NULL, " +
                    "`will_be_deleted`  INTEGER NOT NULL, " +
                    "`delete_children`  INTEGER NOT NULL, " +

                    "`local_created_at` INTEGER, " +
                    "`created_at`       INTEGER, " +
                    "`updated_at`       INTEGER, " +

                    "`can_add_image`    INTEGER NOT NULL, " +
                    "`image_count`      INTEGER, " +
                    "`max_images`       INTEGER, " +
                    "`user_count`       INTEGER, " +
                    "`max_users`        INTEGER " +

                    "); ");
        }
    };
}
