package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_24_25 {

	public static final b_2 instance = new b_2(24, 25) {
		@Override
		public void migrate(l_2 database) {
			// IF EXISTS keeps this step from failing when the index is absent. Afterwards contact
			// has no unique (id, is_local_version) index.
			database.o("DROP INDEX IF EXISTS `index_contact_id_is_local_version`");

			Migrate_19_20.createContactTable(database, "report_group_contact");
			Migrate_19_20.createContactTable(database, "space_contact");

			database.o("ALTER TABLE contact              ADD is_set INTEGER NOT NULL default 0");
			database.o("ALTER TABLE report_group_contact ADD is_set INTEGER NOT NULL default 0");
			database.o("ALTER TABLE space_contact        ADD is_set INTEGER NOT NULL default 0");
		}
	};
}
