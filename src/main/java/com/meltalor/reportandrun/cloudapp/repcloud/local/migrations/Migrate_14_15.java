package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_14_15 {
    public static final b_2 instance = new b_2(14, 15) {
        @Override
        public void migrate(l_2 database) {
            // Both columns are nullable, so existing space rows read NULL until set.
            database.o("ALTER TABLE space ADD image_count INTEGER");
            database.o("ALTER TABLE space ADD max_images  INTEGER");
        }
    };
}
