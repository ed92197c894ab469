/*
 * Room migration from 9 to 10 that adds is_active and can_be_active to member, both defaulting to
 * 0, and a nullable status text column to space.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_9_10 {

	public static final Migration instance = new Migration(9, 10) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE member ADD is_active      INTEGER default 0");
			database.execSQL("ALTER TABLE member ADD can_be_active  INTEGER default 0");

			database.execSQL("ALTER TABLE space ADD status TEXT");
		}
	};
}
