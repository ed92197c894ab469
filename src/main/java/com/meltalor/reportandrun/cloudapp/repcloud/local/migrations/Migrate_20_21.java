package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_20_21 {

	public static final b_2 instance = new b_2(20, 21) {
		@Override
		public void migrate(l_2 database) {
			// Existing member rows get can_export 0; NULL is still allowed later.
			database.o("ALTER TABLE member ADD can_export  INTEGER default 0");
		}
	};
}
