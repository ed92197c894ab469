package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_16_17 {

	public static final b_2 instance = new b_2(16, 17) {
		@Override
		public void migrate(l_2 database) {
			// Unlike text_template, id has no UNIQUE of its own here; uniqueness comes only from
			// the (id, is_local_version) index below.
			database.o("CREATE TABLE `space_appearance` ( " +
					"`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +

					"`id` INTEGER, " +
					"`space_id` INTEGER, " +

					"`is_local_version` INTEGER NOT NULL, " +
					"`is_deleted` INTEGER NOT NULL, " +
					"`will_be_deleted` INTEGER NOT NULL, " +
					"`delete_children` INTEGER NOT NULL, " +

					"`short_title` TEXT, " +
					"`small_logo_url` TEXT, " +
					"`toolbar_colour` TEXT, " +
					"`has_logo` INTEGER NOT NULL, " +

					"`local_created_at` INTEGER , " +
					"`created_at` INTEGER , " +
					"`updated_at` INTEGER  " +
					"); ");

			database.o("CREATE UNIQUE INDEX `index_space_appearance_id_is_local_version` ON `space_appearance` (`id`, `is_local_version`)");
		}
	};
}
