/*
 * Checks that the cloud report's document screen builds a PDF with the report's header, items,
 * notes and images, and that paper, label and section settings reach the next PDF. setUp puts a
 * space, a report and two annotated images on the server, signs in and browses to the report. open
 * builds the screen for that report, and pdf generates through it and reads the bytes as
 * ISO-8859-1, so that PDF markers can be searched as text. renameLabel and hideSection change the
 * space's settings through their own screens before a second PDF is made. One test drives the
 * converter directly on a worker thread to inspect the annotations it drew.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.annotatedImage;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.app;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.newAccount;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.report;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels.TranslationActivity;
import com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections.ShowHideSectionsRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.common.exportation.settings.output.PaperSelectionActivity;
import com.meltalor.reportandrun.localapp.activities.exportation.settings.sections.ShowHideSectionAdapter;

import org.robolectric.android.controller.ActivityController;

import app.util.JsonUtils;
import document.DocumentSettings;
import com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.localapp.activities.LocalReports;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.annotation.AnnotationCollection;
import app.annotation.CircleAnnotation;
import app.docgen.GenerationResult;
import app.layout.BlurFilter;
import app.generation.PdfText;
import cloudserver.CloudServer;

/**
 * The document screen of a cloud report: the report, its items and their annotated images are
 * fetched from the server and laid out as a PDF.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class RepCloudDocumentGeneratorActivityTest {

    /**
     * All four fields are set anew in setUp for every test.
     */
    private CloudServer server;
    private String email;
    private long spaceId;
    private long reportId;

    @Before
    public void setUp() throws Exception {
        server = CloudJobSupport.server();
        email = newAccount();
        spaceId = server.addSpace(email, "Harbour Street", 5, 100);
        reportId = report(email, spaceId, "Roof", "Roof survey");
        annotatedImage(email, reportId, "North wall", "Crack near the window");
        annotatedImage(email, reportId, "South wall", "Loose gutter");
        signIn(email);
        CloudJobSupport.browse(spaceId, reportId);
    }

    @After
    public void tearDown() throws Exception {
        CloudJobSupport.tearDown();
    }

    private RepCloudDocumentGeneratorActivity open() {
        return Robolectric.buildActivity(RepCloudDocumentGeneratorActivity.class,
                Henson.with(app()).repCloudDocumentGenerator()
                        .resourceId(SharedResourceId.remoteId(reportId))
                        .spaceId(spaceId)
                        .build()).setup().get();
    }

    static String pdf(RepCloudDocumentGeneratorActivity screen) throws Exception {
        // Generation goes through the screen with the "2x1" layout, and the result's path must end
        // in .pdf.
        GenerationResult result = LocalReports.generate(app(), screen, "2x1");
        assertTrue(result.getPath().endsWith(".pdf"));
        // ISO-8859-1 maps each byte to one char, so binary streams survive the conversion and
        // markers such as /MediaBox can be found with contains.
        return new String(Files.readAllBytes(new File(result.getPath()).toPath()), StandardCharsets.ISO_8859_1);
    }
    @Test
    public void pdfOfACloudReportShowsItsTwoAnnotatedImages() throws Exception {
        String pdf = pdf(open());

        String text = PdfText.text(pdf);
        assertTrue(text, text.contains("Roof survey"));
        assertTrue(text, text.contains("North wall"));
        assertTrue(text, text.contains("Crack near the window"));
        assertTrue(text, text.contains("South wall"));
        assertTrue(text, text.contains("Loose gutter"));
        // Counts image objects by splitting on the marker: n occurrences give n+1 parts. The -1
        // limit keeps trailing empty parts, so a marker at the very end still counts.
        assertTrue(pdf, pdf.split("/Subtype /Image", -1).length - 1 >= 2);
        // Created: right after the image title shows that the image's creation section comes
        // before its notes.
        assertTrue(text, text.contains("North wall\nCreated:"));
        assertTrue(text, text.contains("Note-1:\nCrack near the window"));
        assertTrue(text, text.contains("Note-1:\nLoose gutter"));
        assertTrue(text, text.contains("Company:\nHarbour Street"));
        assertTrue(text, text.contains("Title:\nRoof survey"));
        assertTrue(text, text.contains("Page 2 of 2"));
    }

    @Test
    public void annotationsOfAnUnrotatedPhotoKeepItsWidthAndHeight() throws Exception {
        // The converter is built directly, with the signed-in account's user supplier and
        // permission service and null as the last argument.
        ReportPdfConverter converter = new ReportPdfConverter(app(), spaceId, SharedResourceId.remoteId(reportId),
                RepCloudAccount.getCurrent()::getCurrentUser, RepCloudAccount.getCurrent().getPermissionService(), null);
        // convert runs on a worker thread of its own. The test waits until the future is done,
        // then calls get, which rethrows any failure of the conversion.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<?> converted = worker.submit(() -> {
            converter.convert((done, total) -> { });
            return null;
        });
        assertTrue(CloudJobSupport.await(converted::isDone));
        converted.get();
        worker.shutdown();

        // The filter draws the notes onto the 400x300 photo; its circle was placed at the centre.
        Field annotations = BlurFilter.class.getDeclaredField("annotations");
        annotations.setAccessible(true);
        // The first item's filter keeps its annotations in a private field, which is read here by
        // reflection.
        AnnotationCollection drawn = (AnnotationCollection) annotations.get(converter.getReportData().items[0].filter);
        assertEquals(400, drawn.width);
        assertEquals(300, drawn.height);
        CircleAnnotation circle = (CircleAnnotation) drawn.annotations[0];
        // The delta of 1 allows for rounding: 200 is half of 400 and 150 is half of 300.
        assertEquals(200, circle.centerX, 1);
        assertEquals(150, circle.centerY, 1);
    }

    @Test
    public void spacesPaperLabelsAndHiddenSectionsShowInTheNextPdf() throws Exception {
        String before = pdf(open());

        // A4 is picked on the paper screen, which is taken all the way to destroyed before the
        // next PDF is made.
        ActivityController<PaperSelectionActivity> paper = Robolectric.buildActivity(PaperSelectionActivity.class).setup();
        paper.get().findViewById(R.id.paper_size_a4).performClick();
        paper.pause().stop().destroy();

        // This renames the report's Title label and hides the images' Created section.
        renameLabel("Title", "Heading");
        hideSection("image_", "Created");

        String after = pdf(open());

        // A4 (842 x 595 points) instead of the US letter the device started with
        assertTrue(before.contains("/MediaBox [0 0 792 612]"));
        assertTrue(after.contains("/MediaBox [0 0 842 595]"));
        assertFalse(after.contains("/MediaBox [0 0 792 612]"));
        assertTrue(PdfText.text(before).contains("Title:\nRoof survey"));
        assertTrue(PdfText.text(after), PdfText.text(after).contains("Heading:\nRoof survey"));
        // The old label is gone, not merely joined by the new one.
        assertFalse(PdfText.text(after).contains("Title:\nRoof survey"));
        // the images' creation dates are hidden, the report's is still shown
        assertTrue(PdfText.text(before).contains("North wall\nCreated:"));
        assertTrue(PdfText.text(after), PdfText.text(after).contains("North wall\nNote-1:"));
        assertTrue(PdfText.text(after).contains("Created:"));
    }

    @Test
    public void labelAndSectionChangesAloneMakeTheCachedPdfStale() throws Exception {
        assertTrue(PdfText.text(pdf(open())).contains("No. Items:"));

        // The company label is renamed and the header's item count is hidden, both without any
        // paper change.
        renameLabel("Company", "Firm");
        hideSection("header_", "No. Items");

        // This is generated once after the changes, and its modification time is kept to show that
        // the next call does not rewrite the file.
        File file = new File(LocalReports.generate(app(), open(), "2x1").getPath());
        long written = file.lastModified();
        String after = PdfText.text(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        assertTrue(after, after.contains("Firm:\nHarbour Street"));
        assertFalse(after, after.contains("Company:") || after.contains("No. Items:"));
        // asked again with no change: the cached file is reused, not written anew
        Thread.sleep(20);
        LocalReports.generate(app(), open(), "2x1");
        assertEquals(written, file.lastModified());
    }

    /** Renames a label of the space's documents through the cloud labels screen. */
    private void renameLabel(String key, String text) throws Exception {
        TranslationActivity labels = Robolectric.buildActivity(TranslationActivity.class, Henson.with(app()).translation()
                .containerId(SharedResourceId.noId()).withResourceId(SharedResourceId.noId())
                .withSpaceId(spaceId).membership(membership()).build()).setup().get();
        RecyclerView labelList = labels.findViewById(R.id.label_recycler);
        assertTrue(CloudJobSupport.await(() -> labelList.getAdapter() != null));
        // The row position is the key's index in DocumentSettings.labelKeys, so the list must show
        // keys in that order; an unknown key gives -1 and the lookup below fails.
        int position = java.util.Arrays.asList(DocumentSettings.labelKeys).indexOf(key);
        // The list is laid out, scrolled, then laid out again, because the scroll takes effect
        // only at the next layout, which binds the row at that position.
        layout(labelList);
        labelList.scrollToPosition(position);
        layout(labelList);
        ((EditText) labelList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.label_edittext)).setText(text);
        // Saving finishes the labels screen, which the wait below checks.
        shadowOf(labels).clickMenuItem(R.id.save_labels);
        assertTrue(CloudJobSupport.await(labels::isFinishing));
    }

    /** Hides a section of the space's documents through the cloud show/hide screen. */
    private void hideSection(String prefix, String name) throws Exception {
        ShowHideSectionsRepCloudActivity sections = Robolectric.buildActivity(ShowHideSectionsRepCloudActivity.class,
                Henson.with(app()).showHideSectionsRepCloud().containerId(SharedResourceId.noId())
                        .resourceId(SharedResourceId.noId()).spaceId(spaceId).membershipString(membership()).build()).setup().get();
        RecyclerView sectionList = sections.findViewById(R.id.show_hide_recycler_view);
        assertTrue(CloudJobSupport.await(() -> sectionList.getAdapter() != null));
        ShowHideSectionAdapter adapter = (ShowHideSectionAdapter) sectionList.getAdapter();
        // The last section matching both prefix and name wins. If none match, position stays -1
        // and the view-holder lookup fails.
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getSections()[i].matches(prefix, name)) position = i;
        }
        layout(sectionList);
        sectionList.scrollToPosition(position);
        layout(sectionList);
        // Clicking the check box flips it, so the section must have been shown before this click
        // for it to be hidden.
        sectionList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.section_check_box).performClick();
        // This screen is closed with back rather than a save menu item.
        sections.onBackPressed();
        assertTrue(CloudJobSupport.await(sections::isFinishing));
    }

    private String membership() {
        // Builds a Space membership of the test's space with the user as owner. Both settings
        // screens receive it as JSON, and they open for the space itself, with noId for container
        // and resource.
        Member member = new Member();
        member.scope_type = Member.ScopeType.Space;
        member.scope_id = spaceId;
        member.space_id = spaceId;
        member.is_space_owner = true;
        return JsonUtils.toJson(member);
    }

    private static void layout(RecyclerView list) {
        // Measuring and laying out at a fixed 1080x1920 gives the off-screen list view holders to
        // look up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
