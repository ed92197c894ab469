/*
 * Room migration from 5 to 6 that adds nullable container_id and container_type columns to
 * refresh_operation; existing rows get NULL in both.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_5_6 {

	public static final Migration instance = new Migration(5, 6) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE refresh_operation ADD container_id   INTEGER");
			database.execSQL("ALTER TABLE refresh_operation ADD container_type TEXT ");
		}
	};
}
