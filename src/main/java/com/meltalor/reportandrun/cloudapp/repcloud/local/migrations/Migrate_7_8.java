/*
 * Room migration from 7 to 8 that adds _has_been_cleared to member. The column is nullable, but
 * its default of 0 fills existing rows.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_7_8 {

	public static final Migration instance = new Migration(7, 8) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE member ADD _has_been_cleared INTEGER default 0");
		}
	};
}
