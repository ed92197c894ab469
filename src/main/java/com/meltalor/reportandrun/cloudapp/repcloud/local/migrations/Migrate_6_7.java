/*
 * Room migration from 6 to 7 that adds a nullable transaction_guid text column to
 * pending_operation; existing rows hold NULL.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_6_7 {

	public static final Migration instance = new Migration(6, 7) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE pending_operation ADD transaction_guid TEXT;");
		}
	};
}
