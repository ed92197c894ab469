package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_25_26 {
    public static final b_2 instance = new b_2(25, 26) {
        @Override
        public void migrate(l_2 database) {
            database.o("ALTER TABLE report_group ADD parent_group_id INTEGER;");
            database.o("ALTER TABLE report_group ADD parent_group_local_id INTEGER;");
            // Removes every refresh_operation row, so none recorded before this step survive it.
            database.o("DELETE FROM refresh_operation;");
        }
    };
}
