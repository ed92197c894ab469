/*
 * Room migration from 20 to 21 that adds can_export to member; its default of 0 fills every
 * existing row.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_20_21 {

	public static final Migration instance = new Migration(20, 21) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE member ADD can_export  INTEGER default 0");
		}
	};
}
