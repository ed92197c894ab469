/*
 * Room migration from 21 to 22 that creates the empty property_assignment table and its unique
 * index on id and is_local_version.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_21_22 {
	public static final Migration instance = new Migration(21, 22) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			// scope_id is NOT NULL with no default, while scope_type may be NULL, so an insert
			// must give scope_id but can omit its type.
			database.execSQL("CREATE TABLE `property_assignment` ( " +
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

					"`value`            TEXT, " +
					"`purpose`          TEXT, " +
					"`scope_id`         INTEGER NOT NULL, " +
					"`scope_type`       TEXT " +

					"); ");

			// Because id itself is not UNIQUE, the same id can appear once for each
			// is_local_version value.
			database.execSQL("CREATE UNIQUE INDEX `index_property_assignment_id_is_local_version` ON `property_assignment` (`id`, `is_local_version`);");
		}
	};
}
