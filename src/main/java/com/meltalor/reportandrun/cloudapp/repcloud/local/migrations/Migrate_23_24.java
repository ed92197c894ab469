/*
 * Room migration from 23 to 24 that adds a NOT NULL disabled flag to user. SQLite needs the
 * non-null default 0 to fill existing rows.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_23_24 {

	public static final Migration instance = new Migration(23, 24) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE user ADD disabled INTEGER NOT NULL default 0");
		}
	};
}
