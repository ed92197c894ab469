package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_10_11 {
    public static final b_2 instance = new b_2(10, 11) {
        @Override
        public void migrate(l_2 database) {
            // Nullable column, so existing user rows get NULL display_email.
            database.o("ALTER TABLE user ADD display_email TEXT;");
        }
    };
}
