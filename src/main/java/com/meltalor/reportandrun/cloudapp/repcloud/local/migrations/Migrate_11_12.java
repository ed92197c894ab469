/*
 * Room migration from 11 to 12 that adds four nullable text columns to space, covering header and
 * footer logo type and size.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_11_12 {

    public static final Migration instance = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // None of the four has a default, so every existing space row holds NULL in all of
            // them until written.
            database.execSQL("ALTER TABLE space ADD header_logo_type TEXT;");
            database.execSQL("ALTER TABLE space ADD footer_logo_type TEXT;");
            database.execSQL("ALTER TABLE space ADD header_size TEXT;");
            database.execSQL("ALTER TABLE space ADD footer_size TEXT;");
        }
    };
}
