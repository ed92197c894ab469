/*
 * Room migration from 24 to 25. It drops the contact unique index, creates report_group_contact
 * and space_contact with the same columns as contact, and adds an is_set flag to all three tables.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migrate_24_25 {

	public static final Migration instance = new Migration(24, 25) {
		@Override
		public void migrate(SupportSQLiteDatabase database) {
			database.execSQL("DROP INDEX IF EXISTS `index_contact_id_is_local_version`");

			Migrate_19_20.createContactTable(database, "report_group_contact");
			Migrate_19_20.createContactTable(database, "space_contact");

			// SQLite rejects adding a NOT NULL column without a non-null default, so default 0
			// lets existing contact rows take 0.
			database.execSQL("ALTER TABLE contact              ADD is_set INTEGER NOT NULL default 0");
			database.execSQL("ALTER TABLE report_group_contact ADD is_set INTEGER NOT NULL default 0");
			database.execSQL("ALTER TABLE space_contact        ADD is_set INTEGER NOT NULL default 0");
		}
	};
}
