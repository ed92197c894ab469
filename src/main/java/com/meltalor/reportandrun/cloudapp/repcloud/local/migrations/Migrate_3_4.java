package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_3_4 {
	public static final b_2 instance = new b_2(3, 4) {
		@Override
		public void migrate(l_2 database) {
			// Old user rows get has_icon 0; icon_url stays NULL.
			database.o ("ALTER TABLE user ADD has_icon INTEGER NOT NULL default 0");
			database.o ("ALTER TABLE user ADD icon_url TEXT");
		}
	};
}
