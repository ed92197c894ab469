package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_7_8 {

	public static final b_2 instance = new b_2(7, 8) {
		@Override
		public void migrate(l_2 database) {
			// Old member rows get 0, but the column still accepts NULL.
			database.o("ALTER TABLE member ADD _has_been_cleared INTEGER default 0");
		}
	};
}
