package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_21_22 {
	public static final b_2 instance = new b_2(21, 22) {
		@Override
		public void migrate(l_2 database) {
			// scope_id is NOT NULL with no default, which is accepted because the table is created
			// empty.
			database.o("CREATE TABLE `property_assignment` ( " +
					"`local_id`         INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`id`               INTEGER, " +
					"`space_id`         INTEGER, " +

					"`is_local_version` INTEGER NOT NULL, " +
					"`is_deleted`       INTEGER NOT NULL, " +
					"`will_be_deleted`  INTEGER NOT NULL, " +
					"`delete_children`  INTEGER NOT NULL, " +

					"`local_created_at` INTEGER, " +
					"`created_at`       INTEGER, " +
					"`updated_at`       INTEGER, " +

					"`value`            TEXT, " +
					"`purpose`          TEXT, " +
					"`scope_id`         INTEGER NOT NULL, " +
					"`scope_type`       TEXT " +

					"); ");

			// Same (id, is_local_version) uniqueness as text_template; an id may repeat across
			// different is_local_version values.
			database.o("CREATE UNIQUE INDEX `index_property_assignment_id_is_local_version` ON `property_assignment` (`id`, `is_local_version`);");
		}
	};
}
