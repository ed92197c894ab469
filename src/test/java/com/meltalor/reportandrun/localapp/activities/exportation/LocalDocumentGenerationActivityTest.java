/*
 * Robolectric tests of the local document screen that build a report through LocalReports helpers,
 * open the screen for it with a Henson intent, and generate a document by template id. The PDF
 * tests read the file as ISO-8859-1 text and check page dictionaries, media boxes, image widths
 * and, through PdfText, the extracted text; the DOCX test reads the zip entries. Settings are
 * changed by driving the settings screens themselves before generation, so each test checks the
 * whole path from a tap to the bytes in the file. Other tests cover the group filter dialog, the
 * empty report warning, the upgrade screen shown when no free DOCX use is left, and saving through
 * the system picker.
 */
package com.meltalor.reportandrun.localapp.activities.exportation;

import static com.meltalor.reportandrun.localapp.activities.LocalReports.generate;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.image;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.paragraph;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.profile;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.LocalReports;
import com.meltalor.reportandrun.common.exportation.WarningRecyclerView;
import com.meltalor.reportandrun.common.exportation.settings.output.PaperSelectionActivity;
import com.meltalor.reportandrun.common.exportation.settings.output.QualitySelectionActivity;
import com.meltalor.reportandrun.localapp.activities.exportation.settings.labels.TranslationActivity;
import com.meltalor.reportandrun.localapp.activities.exportation.settings.sections.ShowHideSectionsActivity;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.FeatureUpgradeActivity;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.generation.PdfText;
import app.docgen.GenerationResult;
import app.report.templates.ReportTemplateRegistry;
import docgen.template.DocumentTemplate;
import app.sections.SectionItem;
import app.sections.SectionSettings;
import data.model.Session;
import document.DocumentSettings;

/**
 * The document screen of a local report, driven as the user drives it: pick a layout in the
 * chooser, wait for the document, then read the file the screen shares.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class LocalDocumentGenerationActivityTest {

    /**
     * Set in setUp before each test; every helper reads its stores through this field.
     */
    private ReportAndRunApplication app;

    @Before
    public void setUp() {
        app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        // Each test starts from initialised database state before its report is created.
        app.initDatabaseState();
        LocalReports.enableClicks();
    }

    /** A cover page, a paragraph with a heading and two annotated photos in two groups. */
    private Session inspection() throws IOException {
        Session report = report(app, "Harbour Road", "Annual inspection");
        // Positions 0 to 3 give the report order; the first paragraph's cover marker and heading
        // markers are the ones whose text the PDF test finds without the marker characters.
        paragraph(app, report, 0, "#coverpage\n# Cover Title #\nPrepared for the board");
        paragraph(app, report, 1, "## Findings ##\nThe roof needs repair.");
        image(app, report, 2, "North wall", "North", "Crack near the window", 1600, 1200);
        image(app, report, 3, "South wall", "South", "Loose gutter", 1600, 1200);
        // The profile supplies the contact name that appears under the Contact label.
        profile(app);
        // Reread from the DAO so the returned session carries the items just stored.
        return app.getFolderDao().findById(report.id);
    }

    private LocalDocumentGenerationActivity open(Session report) {
        // The report id travels as the session_id extra; setup runs the screen's full start-up
        // before it is returned.
        return Robolectric.buildActivity(LocalDocumentGenerationActivity.class,
                Henson.with(app).localDocumentGeneration().session_id(report.id).build()).setup().get();
    }

    private String pdf(Session report) throws IOException {
        // "2x1" is the template id used for PDF output in these tests; the DOCX test uses "2x1d".
        GenerationResult result = generate(app, open(report), "2x1");
        assertTrue(result.getPath().endsWith(".pdf"));
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF can be searched as a
        // string without decoding errors.
        return new String(Files.readAllBytes(new File(result.getPath()).toPath()), StandardCharsets.ISO_8859_1);
    }
    /**
     * Counts overlapping matches, because the search resumes one char after each hit: "aaa" with
     * part "aa" gives 2; an empty text gives 0.
     */
    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    /**
     * Matches image dictionaries written with the keys in exactly this order; returns 0 when no
     * image matches.
     */
    private static int largestImageWidth(String pdf) {
        Matcher m = Pattern.compile("/Subtype /Image /Name /\\w+ /Width (\\d+)").matcher(pdf);
        int max = 0;
        while (m.find()) {
            max = Math.max(max, Integer.parseInt(m.group(1)));
        }
        return max;
    }

    @Test
    public void pdfOfAReportShowsItsCoverParagraphAnnotatedPhotosAndLabels() throws IOException {
        String pdf = pdf(inspection());

        assertTrue(pdf.startsWith("%PDF-1.4"));
        // The trailing " /" keeps the "/Type /Pages" tree node from being counted as a page.
        int pages = count(pdf, "/Type /Page /");
        assertTrue(pages >= 2);
        // The page count from the raw dictionaries must agree with the pages PdfText extracts.
        assertEquals(pages, PdfText.pages(pdf).size());
        String text = PdfText.text(pdf);
        assertTrue(text, text.contains("Cover Title\nPrepared for the board"));
        assertTrue(text.contains("Findings\nThe roof needs repair."));
        assertTrue(text.contains("Title:\nAnnual inspection"));
        assertTrue(text.contains("Location:\nHarbour Road"));
        assertTrue(text.contains("Contact:\nAnn Smith"));
        assertTrue(text.contains("North wall\nNote-1:\nCrack near the window"));
        assertTrue(text.contains("South wall\nNote-1:\nLoose gutter"));
        assertTrue(count(pdf, "/Subtype /Image") >= 2);
    }

    @Test
    public void groupChosenInTheFilterDialogIsTheOnlyOneInThePdf() throws IOException {
        LocalDocumentGenerationActivity screen = open(inspection());
        screen.findViewById(R.id.group_filter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.group_list);
        // A second idle lets the dialog's list lay out its rows, so a view holder exists for the
        // position tapped next.
        shadowOf(Looper.getMainLooper()).idle();
        // the rows are the report's groups in report order, then the ungrouped items
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GenerationResult result = generate(app, screen, "2x1");

        // A filtered document is written under a path containing "group_reports".
        assertTrue(result.getPath().contains("group_reports"));
        String text = PdfText.text(new String(Files.readAllBytes(new File(result.getPath()).toPath()), StandardCharsets.ISO_8859_1));
        assertTrue(text, text.contains("South wall"));
        assertFalse(text.contains("North wall"));
        // Only the chosen group is output, so the ungrouped paragraph at position 1 is absent.
        assertFalse("ungrouped paragraphs are not chosen", text.contains("Findings"));
        assertTrue(((TextView) screen.findViewById(R.id.group_label)).getText().toString().contains("South"));
    }

    @Test
    public void docxHoldsTheParagraphPhotosAndLabelsAndSpendsAFreeUse() throws IOException {
        Session report = inspection();
        // The count before generating; a DOCX generation must raise it by exactly one.
        int usesBefore = app.getSubscriptions().getStatus(Feature.DOCX);

        GenerationResult result = generate(app, open(report), "2x1d");

        assertTrue(result.getPath().endsWith(".docx"));
        String document = null;
        List<String> parts = new ArrayList<>();
        // A DOCX is a zip; every entry name is collected, and the body is read while the stream is
        // positioned on word/document.xml.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(result.getPath()))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                parts.add(entry.getName());
                if (entry.getName().equals("word/document.xml")) {
                    document = new String(readAll(zip), StandardCharsets.UTF_8);
                }
            }
        }
        assertNotNull(document);
        // Two photos are expected as the first two media entries.
        assertTrue(parts.containsAll(Arrays.asList("word/media/image1.jpeg", "word/media/image2.jpeg")));
        assertTrue(document.contains(">The roof needs repair.</w:t>"));
        assertTrue(document.contains(">Contact:</w:t>"));
        assertTrue(document.contains(">North wall</w:t>"));
        assertTrue(document.contains(">South wall</w:t>"));
        assertEquals(usesBefore + 1, app.getSubscriptions().getStatus(Feature.DOCX));
    }

    /**
     * On a ZipInputStream this reads only the current entry, stopping when read reports its end.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void paperAndQualityChosenInTheSettingsShowInThePdf() throws IOException {
        Session report = inspection();
        // Each settings screen is taken through pause, stop and destroy, as leaving it would,
        // before the next one opens and the PDF is made.
        ActivityController<PaperSelectionActivity> paper = Robolectric.buildActivity(PaperSelectionActivity.class).setup();
        paper.get().findViewById(R.id.paper_size_a4).performClick();
        paper.pause().stop().destroy();
        ActivityController<QualitySelectionActivity> quality = Robolectric.buildActivity(QualitySelectionActivity.class).setup();
        quality.get().findViewById(R.id.low_quality_radio).performClick();
        quality.pause().stop().destroy();
        String small = pdf(report);

        paper = Robolectric.buildActivity(PaperSelectionActivity.class).setup();
        paper.get().findViewById(R.id.paper_size_us_legal).performClick();
        paper.pause().stop().destroy();
        quality = Robolectric.buildActivity(QualitySelectionActivity.class).setup();
        quality.get().findViewById(R.id.high_quality_radio).performClick();
        quality.pause().stop().destroy();
        String high = pdf(report);

        // A4 is 595 by 842 points and US legal 612 by 1008, in either orientation.
        assertTrue(small.contains("/MediaBox [0 0 842 595]") || small.contains("/MediaBox [0 0 595 842]"));
        assertFalse(small.contains("1008"));
        assertTrue(high.contains("/MediaBox [0 0 1008 612]") || high.contains("/MediaBox [0 0 612 1008]"));
        // High quality must embed a wider image than low quality for the same 1600-pixel photos.
        assertTrue(largestImageWidth(high) > largestImageWidth(small));
    }

    @Test
    public void hiddenSectionAndRenamedLabelShowInThePdf() throws IOException {
        Session report = inspection();
        // Finds the index of the Location header section; the last match wins, and the value stays
        // -1 if nothing matches.
        SectionItem[] sections = SectionSettings.getInstance().loadSections();
        int location = -1;
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].matches("header_", "Location")) {
                location = i;
            }
        }
        ActivityController<ShowHideSectionsActivity> show = Robolectric.buildActivity(ShowHideSectionsActivity.class).setup();
        RecyclerView rows = show.get().findViewById(R.id.show_hide_recycler_view);
        // Scrolling first makes sure a view holder is bound for that position before it is looked
        // up.
        rows.scrollToPosition(location);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row hides the Location section, which the asserts below check.
        rows.findViewHolderForAdapterPosition(location).itemView.performClick();
        show.pause().stop().destroy();

        ActivityController<TranslationActivity> labels = Robolectric.buildActivity(TranslationActivity.class).setup();
        RecyclerView labelRows = labels.get().findViewById(R.id.label_recycler);
        // The label list's rows follow labelKeys, so the row position of Contact is its index
        // there.
        int contact = Arrays.asList(DocumentSettings.labelKeys).indexOf("Contact");
        labelRows.scrollToPosition(contact);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) labelRows.findViewHolderForAdapterPosition(contact).itemView.findViewById(R.id.label_edittext)).setText("Client");
        shadowOf(labels.get()).clickMenuItem(R.id.save_labels);
        // Saving the labels finishes the screen.
        assertTrue(labels.get().isFinishing());

        String text = PdfText.text(pdf(report));

        assertTrue(text, text.contains("Client:\nAnn Smith"));
        assertFalse(text.contains("Contact:"));
        assertFalse(text.contains("Location:"));
        assertTrue(text.contains("Title:\nAnnual inspection"));
    }

    @Test
    public void reportWithoutItemsShowsTheScreensOwnWarningAndNoGroupFilter() {
        // No items and no profile, so the only trigger for a warning here is the missing profile.
        Session empty = report(app, "Mill Lane", "Handover");

        LocalDocumentGenerationActivity screen = open(empty);

        // With no items there are no groups to filter, so the filter line is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.group_filter_line).getVisibility());
        WarningRecyclerView warnings = screen.findViewById(R.id.warning_list);
        assertTrue(warnings.hasWarnings());
        assertFalse("nothing is missing, so the screen is not forced", warnings.hasErrorWarning());
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = (TextView) warnings.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(app.getString(R.string.warning_incomplete_user_profile), first.getText().toString());
        // The explanation view is shown alongside the warning list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pdf_issue_explanation).getVisibility());
    }

    /** Taps the layout in the chooser (most recently used first) without waiting for a document. */
    private void tap(LocalDocumentGenerationActivity screen, String templateId) {
        // Rebuilds the chooser's order: templates sorted by last use, newest first, with
        // never-used ones dated at time zero and so last; the sort is stable, so ties keep
        // registry order. The last template with a matching id gives the position.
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void docxWithNoFreeUseLeftOpensTheUpgradeScreenAndMakesNoDocument() throws IOException {
        Session report = inspection();
        SubscriptionService subscriptions = app.getSubscriptions();
        // Trials are started until no free use remains, capped at 100 rounds so the loop always
        // ends.
        for (int i = 0; i < 100 && subscriptions.getRemainingUses(Feature.DOCX) > 0; i++) {
            subscriptions.beginTrial(Feature.DOCX);
        }
        assertEquals(0, subscriptions.getRemainingUses(Feature.DOCX));
        int usesBefore = subscriptions.getStatus(Feature.DOCX);
        LocalDocumentGenerationActivity screen = open(report);

        tap(screen, "2x1d");

        // The screen asks for the upgrade through an activity started for a result, with the DOCX
        // feature in the "module" extra.
        Intent upgrade = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FeatureUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(Feature.DOCX, upgrade.getSerializableExtra("module"));
        assertFalse(screen.getViewModel().isGenerating());
        assertEquals(null, screen.getViewModel().getResult());
        // No generation ran, so the used count is unchanged.
        assertEquals(usesBefore, subscriptions.getStatus(Feature.DOCX));
    }

    @Test
    public void savedDocumentIsCopiedToTheFileChosenInTheSystemPicker() throws IOException {
        LocalDocumentGenerationActivity screen = open(inspection());
        GenerationResult result = generate(app, screen, "2x1");
        // The options menu is built by hand and prepared, as the system would, so the save item is
        // in its current state before it is triggered.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.getMenuInflater().inflate(R.menu.menu_generate_pdf, menu);
        screen.onPrepareOptionsMenu(menu);

        assertTrue(menu.performIdentifierAction(R.id.save_document, 0));

        Intent create = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("application/pdf", create.getType());
        assertEquals(new File(result.getPath()).getName(), create.getStringExtra(Intent.EXTRA_TITLE));
        File chosen = new File(app.getCacheDir(), "chosen.pdf");
        // The picker's answer is delivered with a file URI; the screen must then write the
        // document's exact bytes to it.
        shadowOf(screen).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertTrue(Arrays.equals(Files.readAllBytes(new File(result.getPath()).toPath()), Files.readAllBytes(chosen.toPath())));
    }
}
