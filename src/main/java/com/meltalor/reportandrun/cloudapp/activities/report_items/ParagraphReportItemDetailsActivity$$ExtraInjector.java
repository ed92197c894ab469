/*
 * Copies intent extras into a ParagraphReportItemDetailsActivity: base extras first, then
 * clear_focus only when present, so an absent extra keeps the field's default of true.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import com.f2prateek.dart.Dart;

public class ParagraphReportItemDetailsActivity$$ExtraInjector {
    public static void inject(Dart.Finder finder, ParagraphReportItemDetailsActivity target, Object source) {
        BaseReportItemDetailsActivity$$ExtraInjector.inject(finder, target, source);
        Object object;
        object = finder.getExtra(source, "clear_focus");
        if (object != null) target.clear_focus = (boolean) object;
    }
}
