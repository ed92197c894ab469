package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_23_24 {

	public static final b_2 instance = new b_2(23, 24) {
		@Override
		public void migrate(l_2 database) {
			// SQLite needs this default to add a NOT NULL column to existing rows.
			database.o("ALTER TABLE user ADD disabled INTEGER NOT NULL default 0");
		}
	};
}
