/*
 * Import screen whose candidate sessions are those the store finds by name using the location
 * extra, while single lookups go straight to the store by id.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import data.model.Session;

import java.util.List;

public class SessionsImportLocationActivity extends BaseSessionsImportActivity {

    String location;

    @Override
    protected Session findReport(long id) {
        return getSessionStore().findById(id);
    }

    @Override
    protected List<Session> listReports() {
        return getSessionStore().findByName(location);
    }
}
