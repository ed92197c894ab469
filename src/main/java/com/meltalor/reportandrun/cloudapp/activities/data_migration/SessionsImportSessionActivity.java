/*
 * Import screen for an explicit list of session ids passed in by intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

import data.model.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionsImportSessionActivity extends BaseSessionsImportActivity {

    long[] id;
    Report.Container containerType;
    String report_group_short_title;

    @Override
    protected Session findReport(long id) {
        Session session = getSessionStore().findById(id);
        // Overwrites the session's location with the short title extra, which stays null when the
        // intent omitted it.
        session.location = report_group_short_title;
        return session;
    }

    @Override
    protected List<Session> listReports() {
        List<Session> sessions = new ArrayList<>();
        // Looks up each id in order and drops any the store cannot find, so an empty or wholly
        // unknown array gives an empty list; a repeated id is added once per occurrence when it is
        // found.
        for (long sessionId : id) {
            Session session = getSessionStore().get(sessionId);
            if (session != null) sessions.add(session);
        }
        return sessions;
    }
}
