package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_2_3 {

	public static final b_2 instance = new b_2(2, 3) {
		@Override
		public void migrate(l_2 database) {
			// The default 0 is what lets NOT NULL apply to existing rows.
			database.o("ALTER TABLE report_group ADD has_icon INTEGER NOT NULL default 0");
		}
	};
}
