/*
 * Room migration from 15 to 16 that creates the empty text_template table and a unique index over
 * id and is_local_version.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_15_16 {
    public static final Migration instance = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Apart from the autoincrement key, only user_id and the four flag columns are NOT
            // NULL, and none has a default, so every insert must set them.
            database.execSQL("CREATE TABLE `text_template` ( " +
                    "`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +

                    "`id` INTEGER UNIQUE, " +
                    "`user_id` INTEGER NOT NULL, " +
                    "`space_id` INTEGER, " +

                    "`is_local_version` INTEGER NOT NULL, " +
                    "`is_deleted` INTEGER NOT NULL, " +
                    "`will_be_deleted` INTEGER NOT NULL, " +
                    "`delete_children` INTEGER NOT NULL, " +

                    "`short_title` TEXT, " +
                    "`long_title` TEXT, " +
                    "`scopes_array` TEXT, " +

                    "`created_at` INTEGER , " +
                    "`local_created_at` INTEGER , " +
                    "`updated_at` INTEGER  " +
                    "); ");

            // The index name follows Room's index_<table>_<columns> pattern, which Room compares
            // when it validates the migrated schema.
            database.execSQL("CREATE UNIQUE INDEX `index_text_template_id_is_local_version` ON `text_template` (`id`, `is_local_version`)");
        }
    };
}
