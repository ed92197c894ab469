/*
 * Room migration from 14 to 15 that adds nullable integer columns image_count and max_images to
 * space; existing rows read NULL for both.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_14_15 {
    public static final Migration instance = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE space ADD image_count INTEGER");
            database.execSQL("ALTER TABLE space ADD max_images  INTEGER");
        }
    };
}
