/*
 * Room migration that takes a version-12 database straight to 14 in one step by creating the empty
 * deletion table; nothing else changes.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_12_14 {
    public static final Migration instance = new Migration(12, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // local_id is AUTOINCREMENT, so SQLite never reuses a key even after rows are deleted.
            // id is UNIQUE but nullable, and SQLite treats NULLs as distinct, so many rows may
            // lack an id while a given non-null id can appear only once. The NOT NULL columns have
            // no defaults, so inserts must supply user_id, the four flags, target_type and
            // target_local_id.
            database.execSQL("CREATE TABLE `deletion` ( " +
                    "`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +

                    "`id` INTEGER UNIQUE, " +
                    "`user_id` INTEGER NOT NULL, " +
                    "`space_id` INTEGER, " +

                    "`is_local_version` INTEGER NOT NULL, " +
                    "`is_deleted` INTEGER NOT NULL, " +
                    "`will_be_deleted` INTEGER NOT NULL, " +
                    "`delete_children` INTEGER NOT NULL, " +

                    "`target_type` TEXT NOT NULL, " +
                    "`target_id` INTEGER, " +
                    "`target_local_id` INTEGER NOT NULL, " +
                    "`short_title` TEXT, " +
                    "`parameters` TEXT, " +

                    "`status` TEXT, " +
                    "`delete_on`  INTEGER , " +
                    "`deleted_at` INTEGER , " +
                    "`created_at` INTEGER , " +
                    "`local_created_at` INTEGER , " +
                    "`updated_at` INTEGER  " +
                    "); ");
        }
    };
}
