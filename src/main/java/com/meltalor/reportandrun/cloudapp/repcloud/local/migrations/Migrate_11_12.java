package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_11_12 {

    public static final b_2 instance = new b_2(11, 12) {
        @Override
        public void migrate(l_2 database) {
            // One statement per column, because SQLite's ALTER TABLE ADD adds a single column.
            // Existing space rows get NULL in all four.
            database.o("ALTER TABLE space ADD header_logo_type TEXT;");
            database.o("ALTER TABLE space ADD footer_logo_type TEXT;");
            database.o("ALTER TABLE space ADD header_size TEXT;");
            database.o("ALTER TABLE space ADD footer_size TEXT;");
        }
    };
}
