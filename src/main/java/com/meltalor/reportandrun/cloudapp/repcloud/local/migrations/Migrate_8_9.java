package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_8_9 {

	public static final b_2 instance = new b_2(8, 9) {
		@Override
		public void migrate(l_2 database) {
			// Existing report_item rows get NULL item_type.
			database.o("ALTER TABLE report_item ADD item_type TEXT;");
		}
	};
}
