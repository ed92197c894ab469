/*
 * Room migration from 3 to 4 that adds two columns to user: a NOT NULL has_icon flag, which
 * defaults to 0 for existing rows, and a nullable icon_url text column.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_3_4 {
	public static final Migration instance = new Migration(3, 4) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL ("ALTER TABLE user ADD has_icon INTEGER NOT NULL default 0");
			database.execSQL ("ALTER TABLE user ADD icon_url TEXT");
		}
	};
}
