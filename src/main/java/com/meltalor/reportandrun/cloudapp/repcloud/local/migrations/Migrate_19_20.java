/*
 * Room migration from 19 to 20 that creates the contact table through a shared helper and then
 * adds its unique index on id and is_local_version. The 24-to-25 step reuses the helper to create
 * two more tables.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_19_20 {

	public static final Migration instance = new Migration(19, 20) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			createContactTable(database, "contact");

			database.execSQL("CREATE UNIQUE INDEX `index_contact_id_is_local_version` ON `contact` (`id`, `is_local_version`)");
		}
	};

	/**
	 * The name is concatenated into the SQL inside backticks, so each call yields a table with
	 * identical columns under the given name.
	 */
	public static void createContactTable(SupportSQLiteDatabase database, String table_name) {
		database.execSQL("CREATE TABLE `" + table_name + "` ( " +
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

				"`name`             TEXT, " +
				"`phone`            TEXT, " +
				"`email`            TEXT  " +

				"); "
		);
	}

}
