package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_6_7 {

	public static final b_2 instance = new b_2(6, 7) {
		@Override
		public void migrate(l_2 database) {
			// Existing pending_operation rows get NULL transaction_guid.
			database.o("ALTER TABLE pending_operation ADD transaction_guid TEXT;");
		}
	};
}
