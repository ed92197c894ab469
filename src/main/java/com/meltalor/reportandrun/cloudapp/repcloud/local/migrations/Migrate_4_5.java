package com.meltalor.reportandrun.cloudapp.repcloud.local.migrations;

import j0.b_2;

import m0.l_2;

public final class Migrate_4_5 {
	public static final b_2 instance = new b_2(4, 5) {
		@Override
		public void migrate(l_2 database) {
			// Existing rows get has_remote_copy 0, safe_to_delete 0 and storage 'internal';
			// remote_image_path stays NULL.
			database.o ("ALTER TABLE local_image_map ADD has_remote_copy INTEGER NOT NULL default 0");
			database.o ("ALTER TABLE local_image_map ADD safe_to_delete  INTEGER NOT NULL default 0");
			database.o ("ALTER TABLE local_image_map ADD storage TEXT default 'internal'");
			database.o ("ALTER TABLE local_image_map ADD remote_image_path TEXT");
		}
	};
}
