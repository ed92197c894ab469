package com.meltalor.reportandrun.localapp.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.exportation.BaseDocumentGenerationActivity;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.annotation.Annotation2;
import butterknife.internal.DebouncingOnClickListener;
import ui.click.DebouncedClickListener;
import app.docgen.GenerationResult;
import app.report.templates.ReportTemplateRegistry;
import docgen.template.DocumentTemplate;
import app.annotation.AnnotationCollection;
import app.annotation.CircleAnnotation;
import app.annotation.NoteAnnotation;
import app.imagestore.MediaRecordStore;
import app.storage.ReportSettings;
import data.model.Item;
import data.model.Session;

/**
 * Local reports for the screen tests, made through the app's own stores the way the report
 * screens make them: a report, paragraph items, and image items imported from a JPEG file with
 * a circle and a note drawn on them.
 */
public final class LocalReports {
    private LocalReports() {
    }

    /** Idles the main looper until the condition holds (tasks run on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Turns the debounced click listeners back on: their static flag stays off after an accepted
     * click until a reset posted to the main looper runs, and a reset left over from an earlier
     * test never does.
     */
    public static void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncedClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public static Session report(ReportAndRunApplication app, String location, String title) {
        Session session = new Session();
        session.location = location;
        session.description = title;
        session.created = new Date();
        session.modified = session.created;
        session.groupEnabled = true;
        return app.getFolderDao().resolveFolder(session);
    }

    public static Item paragraph(ReportAndRunApplication app, Session report, int position, String markup) {
        MediaRecordStore items = app.getWriteDao();
        Item item = items.getItem(report, position);
        item.description = markup;
        return items.insert(item);
    }

    /**
     * An image item of a width x height JPEG with a red circle and a note ("Note-1" in documents)
     * at its centre.
     */
    public static Item image(ReportAndRunApplication app, Session report, int position, String description,
                             String group, String note, int width, int height) throws IOException {
        File jpeg = new File(app.getCacheDir(), "source-" + position + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaRecordStore items = app.getWriteDao();
        Item item = items.createItem(report, Uri.fromFile(jpeg), position);
        item.description = description;
        item.group = group;
        AnnotationCollection annotations = new AnnotationCollection();
        annotations.width = width;
        annotations.height = height;
        CircleAnnotation circle = new CircleAnnotation(4, 0xffff0000, width / 2.0, height / 2.0, height / 8.0);
        NoteAnnotation text = new NoteAnnotation(0, true, 24, 300, 0, null, 1, 0L, note, width / 2.0, height / 4.0);
        annotations.annotations = new Annotation2[]{circle, text};
        item.annotations = annotations;
        return items.insert(item);
    }

    /** Fills the user's details, so the document screen has no incomplete-profile warning. */
    public static void profile(ReportAndRunApplication app) {
        ReportSettings settings = ReportSettings.load(app);
        settings.name = "Ann Smith";
        settings.company = "Acme Surveys";
        settings.phone = "0123 456";
        settings.email = "ann@example.com";
        settings.hasName = true;
        settings.hasCompany = true;
        settings.hasPhone = true;
        settings.hasEmail = true;
        settings.save(app);
    }

    /**
     * Taps the layout in the document screen's chooser (most recently used first) and waits for
     * its document.
     */
    public static GenerationResult generate(ReportAndRunApplication app, BaseDocumentGenerationActivity screen, String templateId) {
        List<DocumentTemplate> shown = new ArrayList<>(ReportTemplateRegistry.TEMPLATES);
        shown.sort(Comparator.comparing((DocumentTemplate t) -> app.getUiEvents().getEventTime(t.templateId, new Date(0))).reversed());
        int position = -1;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).templateId.equals(templateId)) {
                position = i;
            }
        }
        RecyclerView chooser = screen.findViewById(R.id.document_chooser);
        chooser.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        chooser.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> screen.getViewModel().getResult() != null && !screen.getViewModel().isGenerating());
        GenerationResult result = screen.getViewModel().getResult();
        assertNull(String.valueOf(result.getError()), result.getError());
        assertTrue(result.isComplete());
        return result;
    }
}
