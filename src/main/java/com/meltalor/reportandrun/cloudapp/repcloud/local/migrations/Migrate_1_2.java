package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_1_2 {
    public static final b_2 instance = new b_2(1, 2) {
        @Override
        public void migrate(l_2 database) {
            // Nullable column, so existing space rows get NULL toolbar_colour.
            database.o("ALTER TABLE space ADD COLUMN toolbar_colour TEXT;");
        }
    };
}
