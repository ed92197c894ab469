/*
 * Room migration from 16 to 17 that creates the empty space_appearance table with a unique index
 * on id plus is_local_version.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_16_17 {

	public static final Migration instance = new Migration(16, 17) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("CREATE TABLE `space_appearance` ( " +
					"`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +

					"`id` INTEGER, " +
					"`space_id` INTEGER, " +

					"`is_local_version` INTEGER NOT NULL, " +
					"`is_deleted` INTEGER NOT NULL, " +
					"`will_be_deleted` INTEGER NOT NULL, " +
					"`delete_children` INTEGER NOT NULL, " +

					"`short_title` TEXT, " +
					"`small_logo_url` TEXT, " +
					"`toolbar_colour` TEXT, " +
					"`has_logo` INTEGER NOT NULL, " +

					"`local_created_at` INTEGER , " +
					"`created_at` INTEGER , " +
					"`updated_at` INTEGER  " +
					"); ");

			// id has no UNIQUE of its own, so the pair decides: (7, 0) and (7, 1) may both exist,
			// but a second (7, 0) fails. Rows with a NULL id never conflict, since SQLite treats
			// NULLs as distinct.
			database.execSQL("CREATE UNIQUE INDEX `index_space_appearance_id_is_local_version` ON `space_appearance` (`id`, `is_local_version`)");
		}
	};
}
