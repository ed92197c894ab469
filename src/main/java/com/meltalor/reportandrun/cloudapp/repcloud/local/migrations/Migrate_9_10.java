package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_9_10 {

	public static final b_2 instance = new b_2(9, 10) {
		@Override
		public void migrate(l_2 database) {
			// Old member rows get 0 for both flags; space status starts as NULL.
			database.o("ALTER TABLE member ADD is_active      INTEGER default 0");
			database.o("ALTER TABLE member ADD can_be_active  INTEGER default 0");

			database.o("ALTER TABLE space ADD status TEXT");
		}
	};
}
