package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_5_6 {

	public static final b_2 instance = new b_2(5, 6) {
		@Override
		public void migrate(l_2 database) {
			// Both columns are nullable, so existing refresh_operation rows get NULL in each.
			database.o("ALTER TABLE refresh_operation ADD container_id   INTEGER");
			database.o("ALTER TABLE refresh_operation ADD container_type TEXT ");
		}
	};
}
