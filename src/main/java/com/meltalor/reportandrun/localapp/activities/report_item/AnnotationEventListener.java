/*
 * Forwards annotation additions, removals and note text edits to the application-wide analytics
 * tracker, each tagged "ant". The tap, change, double-tap and delete-request callbacks do nothing.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import com.meltalor.annotations.view.AnnotationView;
import com.meltalor.reportandrun.ReportAndRunApplication;

import analytics.AnalyticsEvents;
import core.Annotation;
import app.annotation.NoteAnnotation;
import app.drawing.shape.TextLabel;

/**
 * Reports annotation additions, removals and note text changes as analytics events.
 */
public class AnnotationEventListener implements AnnotationView.AnnotationViewListener {
    @Override
    public void onSingleTap() {
    }

    @Override
    public void onQuickDoubleTap() {
    }

    @Override
    public void onAnnotationRemoved(Annotation annotation) {
        // Removal and addition events carry the annotation's id.
        ReportAndRunApplication.analyticsTracker.track(
                AnalyticsEvents.annotationRemoved("ant", annotation.getId()),
                null);
    }

    @Override
    public void onAnnotationsChanged() {

    }

    @Override
    public void onNoteTextChanged(TextLabel textLabel, String oldText, String newText) {
        // Only the note annotation type name is reported; the old and new text are not passed to
        // the tracker.
        ReportAndRunApplication.analyticsTracker.track(
                AnalyticsEvents.annotationTextChanged("ant", NoteAnnotation.FACTORY.getTypeName()),
                null);

    }

    @Override
    public void onAnnotationAdded(Annotation annotation) {
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.annotationAdded("ant", annotation.getId()), null);
    }

    @Override
    public void onAnnotationDeleteRequested(Annotation annotation) {

    }

    @Override
    public void onDoubleTap() {

    }
}
