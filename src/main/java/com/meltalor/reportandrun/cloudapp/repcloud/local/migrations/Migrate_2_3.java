/*
 * Room migration from 2 to 3 that adds a NOT NULL has_icon flag to report_group, with default 0
 * filling existing rows.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_2_3 {

	public static final Migration instance = new Migration(2, 3) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE report_group ADD has_icon INTEGER NOT NULL default 0");
		}
	};
}
