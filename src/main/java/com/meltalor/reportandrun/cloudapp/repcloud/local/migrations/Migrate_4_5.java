/*
 * Room migration from 4 to 5 that adds four columns to local_image_map: two NOT NULL flags
 * defaulting to 0, a storage text column and a nullable remote_image_path.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_4_5 {
	public static final Migration instance = new Migration(4, 5) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL ("ALTER TABLE local_image_map ADD has_remote_copy INTEGER NOT NULL default 0");
			database.execSQL ("ALTER TABLE local_image_map ADD safe_to_delete  INTEGER NOT NULL default 0");
			// Existing rows get storage 'internal', but the column stays nullable, so an explicit
			// NULL can still be written.
			database.execSQL ("ALTER TABLE local_image_map ADD storage TEXT default 'internal'");
			database.execSQL ("ALTER TABLE local_image_map ADD remote_image_path TEXT");
		}
	};
}
