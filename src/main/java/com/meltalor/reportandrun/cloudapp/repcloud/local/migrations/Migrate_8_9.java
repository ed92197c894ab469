/*
 * Room migration from 8 to 9 that adds a nullable item_type text column to report_item; existing
 * rows hold NULL.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_8_9 {

	public static final Migration instance = new Migration(8, 9) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE report_item ADD item_type TEXT;");
		}
	};
}
