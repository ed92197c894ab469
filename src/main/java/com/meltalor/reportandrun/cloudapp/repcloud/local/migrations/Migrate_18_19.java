/*
 * Room migration from 18 to 19 that creates the empty space_branding table. It carries the header
 * and footer logo type and size columns added to space in version 12, along with logo URLs and
 * text fields.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_18_19 {

	public static final Migration instance = new Migration(18, 19) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			// Apart from the key, only has_logo and the four flag columns are NOT NULL, with no
			// defaults, and no index is created on this table.
			database.execSQL("CREATE TABLE `space_branding` ( " +
					"`local_id`         INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +

					"`id`               INTEGER, " +
					"`space_id`         INTEGER, " +

					"`is_local_version` INTEGER NOT NULL, " +
					"`is_deleted`       INTEGER NOT NULL, " +
					"`will_be_deleted`  INTEGER NOT NULL, " +
					"`delete_children`  INTEGER NOT NULL, " +

					"`local_created_at` INTEGER, " +
					"`created_at`       INTEGER, " +
					"`updated_at`       INTEGER, " +

					"`short_title`      TEXT, " +

					"`logo_url`         TEXT, " +
					"`has_logo`         INTEGER NOT NULL, " +

					"`end_text`         TEXT, " +
					"`footer_text`      TEXT, " +
					"`footer_logo_url`  TEXT, " +

					"`header_logo_type` TEXT, " +
					"`footer_logo_type` TEXT, " +

					"`header_size`      TEXT, " +
					"`footer_size`      TEXT  " +

					"); "
			);
		}
	};
}
