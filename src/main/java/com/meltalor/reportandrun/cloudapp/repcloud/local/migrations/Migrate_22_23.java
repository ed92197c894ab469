/*
 * Room migration from 22 to 23 that adds nullable user_count and max_users integer columns to
 * space; existing rows get NULL.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_22_23 {
	public static final Migration instance = new Migration(22, 23) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE space ADD user_count INTEGER;");
			database.execSQL("ALTER TABLE space ADD max_users  INTEGER;");
		}
	};
}
