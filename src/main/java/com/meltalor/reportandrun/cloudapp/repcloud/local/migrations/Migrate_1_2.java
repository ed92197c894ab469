/*
 * Room migration from 1 to 2 that adds a nullable toolbar_colour text column to space; existing
 * rows hold NULL.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_1_2 {
    public static final Migration instance = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE space ADD COLUMN toolbar_colour TEXT;");
        }
    };
}
