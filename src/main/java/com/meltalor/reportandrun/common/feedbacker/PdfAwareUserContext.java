/*
 * Adds one computed metric to the shared-preference user context: the key "ask_for_pdf_feedback"
 * answers "true" or "false" from FeedbackDialog.canAskForFeedback, and every other key goes to the
 * parent.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.content.Context;
import android.content.SharedPreferences;

import feedback.FeedbackDialog;

public class PdfAwareUserContext extends SharedPrefUserContext {
    private final Context context;

    public PdfAwareUserContext(Context c, SharedPreferences prefs) {
        super(prefs);
        this.context = c;
    }

    @Override
    public Object getMetric(String key) throws RetrievalException {
        if (key.equals("ask_for_pdf_feedback")) {
            return String.valueOf(FeedbackDialog.canAskForFeedback(context));
        }
        return super.getMetric(key);
    }
}
