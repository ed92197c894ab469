package app.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import com.blixtbit.docgen.generation.IGenerationRequestProducer;
import com.meltalor.reportandrun.R;

import app.docgen.GenerationResult;
import app.labels.SharedPrefsLabelStrings;
import app.layout.DocumentSourceFactory;
import app.layout.RendererFactory;
import app.layout.ResourceStringProvider;
import app.layout2.LayoutSize;
import app.layout2.PageUnits;
import app.report.LabelFormatter;
import app.report.ReportStyles;
import app.report.templates.ReportTemplateRegistry;
import app.sections.SectionItem;
import app.sections.SectionSettings;
import app.settings.PdfSettings;
import app.util.FileCopyUtils;
import builder.DocumentBuilder;
import components.ChunkFactory;
import components.RowStyle;
import components.SectionNumbering;
import docgen.template.DocumentTemplate;
import document.DocumentContext;
import document.DocumentGenerator;
import document.StyleSheet;
import generator.GeneratorServices;
import grouping.BaseGroupFilter;
import grouping.ItemFilter;
import model.ImageType;
import model.ReportData;
import model.ReportItem2;
import settings.ContactCard;
import text.util.Supplier;

/**
 * Generates report documents the way the document screen does: the template registry gives the
 * request for a template and the generation task runs it.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class DocumentGenerationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private File northImage;
    private File southImage;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        PdfSettings.init(context, "pdf_settings");
        SharedPrefsLabelStrings.init(context);
        SectionSettings.init(context, SharedPrefsLabelStrings.getInstance(), "section_settings");
        northImage = jpeg("north.jpg", Color.BLUE);
        southImage = jpeg("south.jpg", Color.GREEN);
    }

    private File jpeg(String name, Color color) throws IOException {
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 1600, 1200);
        g.dispose();
        File file = folder.newFile(name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static ReportItem2 paragraph(String markup) {
        ReportItem2 item = new ReportItem2();
        item.itemType = ImageType.Paragraph;
        item.description = markup;
        return item;
    }

    private static ReportItem2 image(long id, File file, String description, String group, String... notes) {
        ReportItem2 item = new ReportItem2();
        item.itemId = id;
        item.itemType = ImageType.Image;
        item.sourcePath = file.getPath();
        item.imageSize = new LayoutSize(1600, 1200);
        item.description = description;
        item.group = group;
        item.created = new Date(0);
        item.textLabels = new ArrayList<>(Arrays.asList(notes));
        return item;
    }

    private ReportData report() {
        ReportData data = new ReportData();
        data.description = "Annual inspection";
        data.location = "Harbour Road";
        data.created = new Date(0);
        data.groupEnabled = true;
        data.documentId = "Doc. Id.: 7.1";
        data.items = new ReportItem2[]{
                paragraph("#coverpage\n# Cover Title #\nPrepared for the board"),
                paragraph("## Findings ##\nThe roof needs repair."),
                image(1, northImage, "North wall", "North", "Crack near the window"),
                image(2, southImage, "South wall", "South")};
        return data;
    }

    private static ContactCard contact() {
        ContactCard card = new ContactCard();
        card.name = "Ann Smith";
        card.company = "Acme Surveys";
        card.phone = "0123 456";
        card.email = "ann@example.com";
        card.showEndText = true;
        card.endText = "Thank you for reading";
        card.modified = new Date(0);
        return card;
    }

    /** The report builder of a screen: the report and profile it was given. */
    private static class Builder implements DocumentBuilder {
        private final ReportData data;
        private final ContactCard card;
        private boolean ready;

        Builder(ReportData data, ContactCard card) {
            this.data = data;
            this.card = card;
        }

        @Override
        public void start(Listener listener) {
            listener.onProgress(1, 1);
            ready = true;
        }

        @Override
        public ReportData getDocument() {
            return data;
        }

        @Override
        public ContactCard getHeaderData() {
            return card;
        }

        @Override
        public void setCancelCheck(Supplier<Boolean> cancelled) {
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public List getWarnings() {
            return Collections.emptyList();
        }
    }

    /** The services a document screen gives the generator, built from the app's own parts. */
    private class Services implements GeneratorServices {
        private final ReportData data;
        private final ItemFilter filter;

        Services(ReportData data, ItemFilter filter) {
            this.data = data;
            this.filter = filter;
        }

        @Override
        public StyleSheet createFormatter(DocumentTemplate template) {
            return ReportStyles.createStyleSheet(PdfSettings.getInstance().getDateFormat());
        }

        @Override
        public ChunkFactory createSourceFactory(ContactCard card) {
            return new DocumentSourceFactory(card, context);
        }

        @Override
        public SectionNumbering getStringProvider() {
            return new ResourceStringProvider(context.getResources());
        }

        @Override
        public RowStyle createRendererProvider() {
            return new RendererFactory(context);
        }

        @Override
        public Supplier<DocumentGenerator> createGeneratorSupplier(DocumentTemplate template) {
            return () -> ReportTemplateRegistry.createTemplate(template, PdfSettings.getInstance(),
                    SectionSettings.getInstance(), SharedPrefsLabelStrings.getInstance());
        }

        @Override
        public DocumentBuilder createDocumentGenerator(DocumentTemplate template) {
            return new Builder(data, contact());
        }

        @Override
        public LabelFormatter createFileNamer() {
            return template -> new File(folder.getRoot(), "report" + template.getFolderName() + "." + template.fileExtension).getPath();
        }

        @Override
        public ItemFilter getGroupFilter() {
            return filter;
        }

        @Override
        public void writeBaseDocument(DocumentTemplate template, String path) throws IOException {
            FileCopyUtils.copyToFile(context.getResources().openRawResource(R.raw.base_report), new File(path));
        }
    }

    private static DocumentTemplate template(String id) {
        for (DocumentTemplate template : ReportTemplateRegistry.TEMPLATES) {
            if (template.templateId.equals(id)) {
                return template;
            }
        }
        throw new AssertionError(id);
    }

    private GenerationResult generate(String templateId, ReportData data, ItemFilter filter) {
        ReportTemplateRegistry registry = new ReportTemplateRegistry(new Services(data, filter));
        IGenerationRequestProducer request = registry.getProducer(template(templateId)).createRequest(false);
        GenerationResult result = new GenerationTask(context, (value, total) -> { }, r -> { }).doInBackground(request);
        assertNull(String.valueOf(result.getError()), result.getError());
        return result;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }
    private static int pageCount(String pdf) {
        return count(pdf, "/Type /Page /");
    }

    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    private static int largestImageWidth(String pdf) {
        Matcher m = Pattern.compile("/Subtype /Image /Name /\\w+ /Width (\\d+)").matcher(pdf);
        int max = 0;
        while (m.find()) {
            max = Math.max(max, Integer.parseInt(m.group(1)));
        }
        return max;
    }

    private String pdf(ItemFilter filter) throws IOException {
        GenerationResult result = generate("2x1", report(), filter);
        assertTrue(result.isComplete());
        return read(new File(result.getPath()));
    }

    @Test
    public void pdfShowsCoverHeadingsParagraphImagesAndLabels() throws IOException {
        String pdf = pdf(null);

        assertTrue(pdf.startsWith("%PDF-1.4"));
        int pages = pageCount(pdf);
        assertTrue(pages >= 2);
        assertEquals(pages, PdfText.pages(pdf).size());
        String cover = PdfText.pageText(PdfText.pages(pdf).get(0));
        assertTrue(cover.contains("Cover Title\nPrepared for the board"));
        assertFalse("the cover is a page of its own", cover.contains("Findings"));
        assertTrue(cover.contains("Page 1 of " + pages));
        String text = PdfText.text(pdf);
        assertTrue(text.contains("Findings\nThe roof needs repair."));
        assertTrue(text.contains("Contact:\nAnn Smith"));
        assertTrue(text.contains("Location:\nHarbour Road"));
        assertTrue(text.contains("Title:\nAnnual inspection"));
        assertTrue(text.contains("North wall\nNote-1:\nCrack near the window"));
        assertTrue(text.contains("South wall"));
        assertTrue(text.contains("Doc. Id.: 7.1"));
        assertTrue(text.contains("Thank you for reading"));
        assertEquals("both photos and the footer icon of each page", 2 + pages, count(pdf, "/Subtype /Image"));
    }

    @Test
    public void groupFilterLeavesTheOtherGroupsOut() throws IOException {
        BaseGroupFilter filter = new BaseGroupFilter(Arrays.asList("North", "South"));
        filter.setGrouped(true);
        filter.setGroupSelected(0, true);

        String text = PdfText.text(pdf(filter));

        assertTrue(text.contains("North\n"));
        assertTrue(text.contains("North wall"));
        assertFalse(text.contains("South wall"));
        assertFalse("ungrouped paragraphs are not selected", text.contains("Findings"));
        assertTrue(text.contains("No. Items:\n1 (North)"));
    }

    @Test
    public void docxHoldsHeadingsParagraphImagesAndLabels() throws Exception {
        GenerationResult result = generate("2x1d", report(), null);

        assertTrue(result.getPath().endsWith(".docx"));
        List<String> parts = new ArrayList<>();
        String document = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(result.getPath()))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                parts.add(entry.getName());
                if (entry.getName().equals("word/document.xml")) {
                    document = new String(readAll(zip), StandardCharsets.UTF_8);
                }
            }
        }
        assertTrue(parts.containsAll(Arrays.asList("word/styles.xml", "word/media/image1.jpeg", "word/media/image2.jpeg")));
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)));
        assertTrue(document.matches("(?s).*<w:pStyle w:val=\"Heading1\"/>\\s*</w:pPr>\\s*<w:r>\\s*<w:t>Cover Title</w:t>.*"));
        assertTrue(document.matches("(?s).*<w:pStyle w:val=\"Heading2\"/>\\s*</w:pPr>\\s*<w:r>\\s*<w:t>Findings</w:t>.*"));
        assertTrue(document.contains(">The roof needs repair.</w:t>"));
        assertTrue(document.contains(">Contact:</w:t>"));
        assertTrue(document.contains(">North wall</w:t>"));
        assertEquals(2, count(document, "<a:blip r:embed="));
    }

    @Test
    public void paragraphLineOfHashAndNumberIsPrintedAsText() throws IOException {
        ReportData data = report();
        data.items[1] = paragraph("## Findings ##\nWork order\n#10452");

        String text = PdfText.text(read(new File(generate("2x1", data, null).getPath())));

        assertTrue(text, text.contains("#10452"));
    }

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
    public void paperSizeAndQualityReachThePdf() throws IOException {
        PdfSettings settings = PdfSettings.getInstance();
        settings.setPaperType(PageUnits.PaperSize.a4);
        settings.setQualityHint(DocumentContext.QualityHint.smallFiles);
        String small = pdf(null);
        settings.setPaperType(PageUnits.PaperSize.legalUS);
        settings.setQualityHint(DocumentContext.QualityHint.highQualityImages);
        String high = pdf(null);

        assertTrue(small.contains("/MediaBox [0 0 842 595]"));
        assertFalse(small.contains("/MediaBox [0 0 1008 612]"));
        assertTrue(high.contains("/MediaBox [0 0 1008 612]"));
        assertTrue(largestImageWidth(high) > largestImageWidth(small));
    }

    @Test
    public void hiddenSectionAndRenamedLabelShowInThePdf() throws IOException {
        SectionSettings sections = SectionSettings.getInstance();
        SectionItem[] items = sections.loadSections();
        for (SectionItem item : items) {
            if (item.matches("header_", "Location")) {
                item.setVisible(false);
            }
        }
        sections.saveSections(items);
        SharedPrefsLabelStrings.getInstance().putLabel("Contact", "Client");

        String text = PdfText.text(pdf(null));

        assertTrue(text.contains("Client:\nAnn Smith"));
        assertFalse(text.contains("Contact:"));
        assertFalse(text.contains("Location:"));
        assertFalse(text.contains("Harbour Road"));
        assertTrue(text.contains("Title:\nAnnual inspection"));
    }
    @Test
    public void fileOfAnotherGroupSelectionIsNotReused() {
        BaseGroupFilter north = new BaseGroupFilter(Arrays.asList("North", "South"));
        north.setGrouped(true);
        north.setGroupSelected(0, true);
        String path = generate("2x1", report(), north).getPath();
        BaseGroupFilter south = new BaseGroupFilter(Arrays.asList("North", "South"));
        south.setGrouped(true);
        south.setGroupSelected(1, true);

        IGenerationRequestProducer same = new ReportTemplateRegistry(new Services(report(), north)).getProducer(template("2x1"));
        IGenerationRequestProducer other = new ReportTemplateRegistry(new Services(report(), south)).getProducer(template("2x1"));

        assertEquals(path, same.getOutputPath());
        assertTrue(same.isContextValid(path));
        assertFalse(other.isContextValid(path));
    }

    @Test
    public void landscapePhotosGetTheWideCellOfTheRow() throws IOException {
        String pdf = pdf(null);
        Matcher page = Pattern.compile("/MediaBox \\[0 0 (\\d+) \\d+\\]").matcher(pdf);
        assertTrue(page.find());
        float pageWidth = Float.parseFloat(page.group(1));
        Matcher m = Pattern.compile("([\\d.]+) 0 0 ([\\d.]+) 0 0 cm\\s*/\\w+ Do").matcher(pdf);
        int photos = 0;
        while (m.find()) {
            float width = Float.parseFloat(m.group(1));
            float height = Float.parseFloat(m.group(2));
            // The square footer icons are left out; both photos are 1600 by 1200.
            if (width > height) {
                photos++;
                assertTrue("photo drawn " + width + " wide on a page " + pageWidth + " wide", width > pageWidth / 5);
            }
        }
        assertEquals(2, photos);
    }
}
