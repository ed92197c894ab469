/*
 * Room migration from schema 10 to 11 that adds display_email to the user table.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_10_11 {
    public static final Migration instance = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The column is nullable with no default, so existing users hold NULL.
            database.execSQL("ALTER TABLE user ADD display_email TEXT;");
        }
    };
}
