/*
 * Room migration from 25 to 26 that adds nullable parent_group_id and parent_group_local_id
 * columns to report_group, then deletes every refresh_operation row.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_25_26 {
    public static final Migration instance = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE report_group ADD parent_group_id INTEGER;");
            database.execSQL("ALTER TABLE report_group ADD parent_group_local_id INTEGER;");
            // Only the rows are removed; the refresh_operation table and its columns stay as they
            // were.
            database.execSQL("DELETE FROM refresh_operation;");
        }
    };
}
