package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_22_23 {
	public static final b_2 instance = new b_2(22, 23) {
		@Override
		public void migrate(l_2 database) {
			// Nullable counts, so existing space rows read NULL, not zero.
			database.o("ALTER TABLE space ADD user_count INTEGER;");
			database.o("ALTER TABLE space ADD max_users  INTEGER;");
		}
	};
}
