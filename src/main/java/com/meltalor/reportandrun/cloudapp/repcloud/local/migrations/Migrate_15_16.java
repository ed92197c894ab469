package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_15_16 {
    public static final b_2 instance = new b_2(15, 16) {
        @Override
        public void migrate(l_2 database) {
            // Uses the same bookkeeping columns as the deletion table, with title and scopes_array
            // fields instead of target fields.
            database.o("CREATE TABLE `text_template` ( " +
                    "`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +

                    "`id` INTEGER UNIQUE, " +
                    "`user_id` INTEGER NOT NULL, " +
                    "`space_id` INTEGER, " +

                    "`is_local_version` INTEGER NOT NULL, " +
                    "`is_deleted` INTEGER NOT NULL, " +
                    "`will_be_deleted` INTEGER NOT NULL, " +
                    "`delete_children` INTEGER NOT NULL, " +

                    "`short_title` TEXT, " +
                    "`long_title` TEXT, " +
                    "`scopes_array` TEXT, " +

                    "`created_at` INTEGER , " +
                    "`local_created_at` INTEGER , " +
                    "`updated_at` INTEGER  " +
                    "); ");

            // Makes the pair (id, is_local_version) unique. Rows with NULL id never collide under
            // it.
            database.o("CREATE UNIQUE INDEX `index_text_template_id_is_local_version` ON `text_template` (`id`, `is_local_version`)");
        }
    };
}
