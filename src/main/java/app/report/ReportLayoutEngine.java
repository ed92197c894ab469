/*
 * Lays out a report's chunks onto PDF pages and writes the file. writeReport builds the chunk list
 * and a ReportContext, creates six shared page containers, and lets splitSpanChunks replace chunks
 * too large for one page with smaller pieces. It then calls layoutPage repeatedly; each call picks
 * a portrait or landscape setup and container for the cursor's current chunk, lays out as many
 * chunks as fit, renders them on a new page and tags that page with its SectionPlacement, and the
 * cursor advances by the consumed count. After the optional end text, positionContainers revisits
 * every page so each container renders with its final page index and total.
 */
package app.report;

import com.blixtbit.docgen.generation.TooMuchTextException;

import java.util.List;

import app.imageinfo.ImageInfoSection;
import app.layout2.MutableRect;
import app.layout2.PageUnits.PageArea;
import app.layout2.PageUnits.PageSetup;
import app.layout3.TextBlock;
import app.report.layout.AbstractPageElement;
import pages.PageBodyElement;
import pages.PageContainerElement;

import components.ChunkFactory;
import components.RowStyle;
import components.SectionNumbering;

import rendering.Canvas2;
import app.render.Renderer;
import app.pdf.api.PdfPageNode;
import app.pdf.api.WriteCallback;

import document.StyleSheet;
import document.DocumentGenerator;

import generator.GenerationListener;
import generator.ListenerWriteCallback;
import report.ReportContext;

import report.layout.FullPageChunkElement;
import report.layout.ReportContentsLayout;
import report.layout.ReportElement;

import report.chunks.ChunkCursor;
import report.chunks.FlaggedChunk;
import report.chunks.KeyValueChunk;
import report.chunks.ParagraphChunk;
import report.chunks.ReportBuilder;
import report.chunks.ReportChunk;

import settings.ContactCard;
import grouping.ItemFilter;
import model.ReportData;
import data.ReportSource;

import layout.PageBudget;

public class ReportLayoutEngine {
    /**
     * These container fields stay null until createContainers runs at the start of writeReport;
     * the same objects serve every page, so applyMargins resets their size before each use.
     */
    private AbstractPageElement pagePortraitBody;
    private AbstractPageElement pageLandscapeBody;
    private AbstractPageElement pagePortraitContainer;
    private AbstractPageElement pageLandscapeContainer;
    private AbstractPageElement pagePortraitFloating;
    private AbstractPageElement pageLandscapeFloating;
    private final boolean isFinal = false;
    private final DocumentGenerator reportContext;
    private final ReportData fontResources;
    private final ItemFilter resourceManager;
    private final ContactCard sectionConfig;
    private final StyleSheet documentStyle;
    private final ChunkFactory chunkFactory;
    private final SectionNumbering pdfSettings;
    private final RowStyle rowStyle;
    private final WriteCallback documentWriter;
    private final PageSetup portraitSection;
    private final PageSetup landscapeSection;

    public ReportLayoutEngine(
            ContactCard sectionConfig,
            ReportData fontResources,
            ItemFilter resourceManager,
            DocumentGenerator reportContext,
            StyleSheet documentStyle,
            ChunkFactory chunkFactory,
            SectionNumbering pdfSettings,
            RowStyle rowStyle,
            GenerationListener listener) {
        this.reportContext = reportContext;
        this.fontResources = fontResources;
        this.sectionConfig = sectionConfig;
        this.resourceManager = resourceManager;
        this.documentStyle = documentStyle;
        this.chunkFactory = chunkFactory;
        this.pdfSettings = pdfSettings;
        this.rowStyle = rowStyle;
        this.documentWriter = new ListenerWriteCallback(listener);
        this.portraitSection = reportContext.getPortraitSection();
        this.landscapeSection = reportContext.getLandscapeSection();

    }

    /**
     * Creates a page in the renderer and registers font resources F1 and F2, both mapped to the
     * same standard Type1 font, then returns its canvas; callers later reach this page as the
     * renderer's last page.
     */
    private Canvas2 createPageContent(Renderer private_document, int pageHeight, int pageWidth) {
        PdfPageNode PdfPage = private_document.createPage(pageHeight, pageWidth);
        Canvas2 pageContent = PdfPage.getCanvas();
        PdfPage.addFont("F2", "Type1", "Helvetica");
        PdfPage.addFont("F1", "Type1", "Helvetica");
        return pageContent;
    }

    private Canvas2 createPageContentForSection(Renderer private_document, final PageSetup section) {
        return createPageContent(private_document, section.size.width, section.size.height);
    }

    /**
     * Lays out one page starting at the cursor's current chunk and renders it on a new page. The
     * width percentage comes from the carried-over budget when a chunk is being continued,
     * otherwise from the chunk's own page width. Below 100 it scales the container width, so a
     * 500-wide container at 40 percent gives 200. Throws TooMuchTextException when nothing fits.
     */
    private ReportElement layoutPage(ReportContext reportContext, Renderer private_document, PageBudget remainingBudget) throws TooMuchTextException {
        ReportChunk nextChunk = reportContext.getCursor().current();
        SectionPlacement placement = this.selectSection(nextChunk);
        this.applyMargins(placement.section, placement.container);
        MutableRect size = placement.container.getBounds();
        int chunkWidth = remainingBudget != null
                ? remainingBudget.getPercent()
                : nextChunk.getPageWidth();
        float elementWidth = chunkWidth < 100
                ? size.getWidth() * chunkWidth / 100
                : size.getWidth();
        ReportElement element = this.createLayoutForChunk(reportContext, nextChunk, remainingBudget);
        element.layout(elementWidth, size.getHeight());
        float elementLeft = size.getLeft();
        float elementTop = size.getTop();
        // The left offset is a percentage of the container width: 10 on a 500-wide container moves
        // the element right by 50.
        if (nextChunk.getLeftOffset() > 0) {
            elementLeft += size.getWidth() * nextChunk.getLeftOffset() / 100;
        }
        // Vertical centring uses the whole page height, not the container. On an 800-high page, a
        // 200-high element gets a top of 500, so it spans 500 down to 300 with its middle at 400.
        // Otherwise the top-offset percentage is subtracted from the top, which lowers the element
        // because containers are placed from their bottom edge upward.
        if (nextChunk.isVerticalCenter()) {
            float halfPageHeight = placement.section.size.height * 0.5F;
            float halfElementHeight = element.getHeight() * 0.5F;
            elementTop = halfPageHeight + halfElementHeight;
        } else if (nextChunk.getTopOffset() > 0) {
            elementTop -= size.getHeight() * nextChunk.getTopOffset() / 100;
        }
        element.position(elementLeft, elementTop);
        // The consumed-chunk check runs before the page is created, so a chunk that cannot fit
        // throws without leaving an empty page behind.
        this.checkChunksConsumed(reportContext, nextChunk, element);
        Canvas2 canvas = this.createPageContentForSection(private_document, placement.section);
        // The placement stored on the page is read back by writeReport for the free height and by
        // positionContainers to render the container.
        canvas.getPage().setUserData(placement);
        element.render(canvas, false);
        // Resets the continuation budget to the width used here, so the next page continues the
        // chunk at the same width percentage.
        if (element.getBudget() != null) {
            element.getBudget().setPercent(chunkWidth);
        }
        return element;
    }

    /*
     * Check how many new chunks were consumed on this layout.
     * If none were consumed, we need to return an error.
     */
    private void checkChunksConsumed(ReportContext reportContext, ReportChunk nextChunk, ReportElement element) throws TooMuchTextException {
        // If the element reports a chunk index within the remaining chunks, the cursor is advanced
        // to that chunk so the error names the one that overflowed. A chunk with a source is
        // reported by its source, a paragraph by its text, and anything else raises an Error.
        if (element.getConsumedCount() == 0) {
            if (element.getChunkIndex() < reportContext.getCursor().getRemaining()) {
                nextChunk = reportContext.getCursor().skip(element.getChunkIndex()).current();
            }
            if (nextChunk.getSource() != null) {
                throw new TooMuchTextException(reportContext.getReportName(), nextChunk.getSource());
            }
            if (nextChunk instanceof ParagraphChunk) {
                ParagraphChunk paragraph = (ParagraphChunk) nextChunk;
                throw new TooMuchTextException(reportContext.getReportName(), paragraph.getContent());
            }

            throw new Error("No report chunks were consumed on this page");
        }
    }

    /**
     * Test layout of the current chunk at full container size, with no budget and no rendering. It
     * returns true only when the element has content and consumed at least one chunk. It still
     * resets the shared container through applyMargins.
     */
    private boolean canFitOnPage(ReportContext reportContext) {
        ReportChunk chunk = reportContext.getCursor().current();
        SectionPlacement placement = this.selectSection(chunk);
        this.applyMargins(placement.section, placement.container);
        MutableRect size = placement.container.getBounds();
        ReportElement element = this.createBlockLayout(reportContext, chunk);
        element.layout(size.getWidth(), size.getHeight());
        return element.hasContent() && element.getConsumedCount() >= 1;
    }

    private ReportElement createBlockLayout(ReportContext reportContext, ReportChunk chunk) {
        ReportElement layout = this.createLayoutForChunk(reportContext, chunk, null);
        return layout;
    }

    /**
     * Chunks of block type page or pageLandscape get a full-page element that takes no budget.
     * Every other type gets a contents layout that receives the budget, which is null for fit
     * tests.
     */
    private ReportElement createLayoutForChunk(ReportContext reportContext, ReportChunk chunk, PageBudget budget) {
        ReportElement layout;
        switch (chunk.getBlockType()) {
            case page:
            case pageLandscape:
                layout = new FullPageChunkElement(reportContext);
                break;
            default:
                layout = new ReportContentsLayout(reportContext, budget);
                break;
        }
        return layout;
    }

    /**
     * Block type page forces portrait and pageLandscape forces landscape; any other type goes
     * landscape unless the generator is portrait-only. Cover chunks use the container variant when
     * floating covers are off or logos are requested, and the floating variant otherwise. A null
     * cover or logo flag counts as false, so a cover chunk with floatingCover on and showLogos
     * null gets the floating container. All other chunks use the body container.
     */
    private SectionPlacement selectSection(ReportChunk nextChunk) {
        boolean isLandscape;
        switch (nextChunk.getBlockType()) {
            case page:
                isLandscape = false;
                break;
            case pageLandscape:
                isLandscape = true;
                break;
            default:
                isLandscape = !this.reportContext.isPortraitOnly();
                break;
        }
        PageSetup section = isLandscape ? this.landscapeSection : this.portraitSection;
        AbstractPageElement element = nextChunk.getCoverPage() != null && nextChunk.getCoverPage()
                ? (!this.sectionConfig.floatingCover || nextChunk.getShowLogos() != null && nextChunk.getShowLogos()
                ? (isLandscape ? this.pageLandscapeContainer : this.pagePortraitContainer)
                : (isLandscape ? this.pageLandscapeFloating : this.pagePortraitFloating))
                : (isLandscape ? this.pageLandscapeBody : this.pagePortraitBody);
        SectionPlacement placement = new SectionPlacement(element, section);
        return placement;
    }

    /**
     * Sizes the container to the setup's printable area and places it at that area's left and
     * bottom; it is called before every read of container bounds because the same containers are
     * reused across pages.
     */
    private void applyMargins(PageSetup section, AbstractPageElement container) {
        final PageArea bounds = section.area;
        container.setSize(bounds.width, bounds.height);
        container.setPosition(section.area.left, section.area.bottom);
    }

    /**
     * Every container starts with numbering zero of zero and gets real values only in
     * positionContainers, once the page total is known.
     */
    private void createContainers(ReportContext reportContext) {
        this.pagePortraitBody = new PageBodyElement(reportContext);
        this.pagePortraitBody.setPageNumbering(0, 0);
        this.applyMargins(this.portraitSection, this.pagePortraitBody);
        this.pageLandscapeBody = new PageBodyElement(reportContext);
        this.pageLandscapeBody.setPageNumbering(0, 0);
        this.applyMargins(this.landscapeSection, this.pageLandscapeBody);
        this.pagePortraitContainer = new PageContainerElement(reportContext);
        this.pagePortraitContainer.setPageNumbering(0, 0);
        this.applyMargins(this.portraitSection, this.pagePortraitContainer);
        this.pageLandscapeContainer = new PageContainerElement(reportContext);
        this.pageLandscapeContainer.setPageNumbering(0, 0);
        this.applyMargins(this.landscapeSection, this.pageLandscapeContainer);
        this.pagePortraitFloating = new PageBodyElement(reportContext, true, true);
        this.pagePortraitFloating.setPageNumbering(0, 0);
        this.applyMargins(this.portraitSection, this.pagePortraitFloating);
        this.pageLandscapeFloating = new PageBodyElement(reportContext, true, true);
        this.pageLandscapeFloating.setPageNumbering(0, 0);
        this.applyMargins(this.landscapeSection, this.pageLandscapeFloating);
    }

    /*
     * Chunks that do not fit on a single page are suppressed and followed by
     * smaller replacement chunks (title, notes, entries) until the chunk fits.
     */
    private ReportContext splitSpanChunks(ReportContext reportContext) {
        // Fitting is tried in up to three stages for each FlaggedChunk that fails canFitOnPage.
        // First the chunk is suppressed and a keep-together title paragraph takes its place. If it
        // is still too big and has notes, it is boxed and a notes chunk replaces it. If it is
        // still too big and has entries, it loses its border and an entries chunk replaces it.
        // Span chunks become blocks at each stage, and the context returned by replaceChunk is
        // kept for the next check and returned.
        List<ReportChunk> chunks = reportContext.getCursor().getChunks();
        for (int chunkIndex = 0; chunkIndex < chunks.size(); ++chunkIndex) {
            ReportChunk chunk = chunks.get(chunkIndex);
            // Only flagged chunks can be suppressed, boxed or unbordered, so other chunks are left
            // unchanged even when oversized.
            if (!(chunk instanceof FlaggedChunk)) {
                continue;
            }
            if (this.canFitOnPage(reportContext.forChunk(chunk))) {
                continue;
            }
            ((FlaggedChunk) chunk).setSuppressed(true);
            ParagraphChunk paragraph = new ParagraphChunk(
                    chunk.getSource(),
                    chunk.getSource().title,
                    ParagraphChunk.ParagraphLevel.Body,
                    false,
                    chunk.getSource().sortKey,
                    ReportChunk.BlockType.block);
            paragraph.setKeepTogether(true);
            if (chunk.getBlockType() == ReportChunk.BlockType.span) {
                chunk.setBlockType(ReportChunk.BlockType.block);
            }
            reportContext = reportContext.replaceChunk(chunk, paragraph);
            if (this.canFitOnPage(reportContext.forChunk(chunk))) {
                continue;
            }
            // A null or empty notes list skips this stage and goes straight to the entries check.
            if (chunk.getSource().notes != null && chunk.getSource().notes.size() > 0) {
                KeyValueChunk notes = new KeyValueChunk(
                        ImageInfoSection.buildNoteItems(this.reportContext, chunk.getSource().notes),
                        false,
                        chunk.getSource().sortKey);
                notes.setKeepTogether(true);
                ((FlaggedChunk) chunk).setBoxed(true);
                if (chunk.getBlockType() == ReportChunk.BlockType.span) {
                    chunk.setBlockType(ReportChunk.BlockType.block);
                }
                reportContext = reportContext.replaceChunk(chunk, notes);
            }
            // Stops here when the chunk now fits or when there are no entries to split out.
            if (this.canFitOnPage(reportContext.forChunk(chunk))
                    || chunk.getSource().entries == null || chunk.getSource().entries.size() <= 0) {
                continue;
            }
            KeyValueChunk entries = new KeyValueChunk(chunk.getSource().entries, false, chunk.getSource().sortKey);
            entries.setKeepTogether(true);
            ((FlaggedChunk) chunk).setNoBorder(true);
            if (chunk.getBlockType() == ReportChunk.BlockType.span) {
                chunk.setBlockType(ReportChunk.BlockType.block);
            }
            reportContext = reportContext.replaceChunk(chunk, entries);
        }
        return reportContext;
    }

    /**
     * Adds the configured end text when it is enabled and non-empty. freeFootHeight is the space
     * left under the last element. With 30 free, a text height of 20 plus the
     * report_section_margin of about 22.68 exceeds it, so a new portrait body page is added and
     * the text is laid out against that page's full bounds. The text's top is set to bottom plus
     * its height, pinning it to the bottom edge, and it is drawn on the renderer's last page.
     */
    private void addEndText(Renderer private_document, MutableRect footGeometry, float freeFootHeight) {
        if (this.sectionConfig.endTextEnabled) {
            String text = this.sectionConfig.endText;
            if (text != null && !text.isEmpty()) {
                TextBlock footer = new TextBlock(
                        private_document.getDocumentInfo(),
                        this.documentStyle.getFont("end_text_"),
                        this.documentStyle.getFontSize("end_text_"),
                        this.sectionConfig.endText);
                footer.layout(footGeometry.getWidth(), freeFootHeight);
                // Start a new portrait page when the end text does not fit below the last content
                if (footer.getHeight() + this.documentStyle.getMargin("report_section_margin") > freeFootHeight) {
                    Canvas2 footContainer = this.createPageContentForSection(private_document, this.portraitSection);
                    footContainer.getPage().setUserData(new SectionPlacement(this.pagePortraitBody, this.portraitSection));
                    footGeometry = this.pagePortraitBody.getBounds();
                    footer.layout(footGeometry.getWidth(), footGeometry.getHeight());
                }

                footer.position(footGeometry.getLeft(), footGeometry.getBottom() + footer.getHeight());
                Canvas2 footCanvas = private_document.getPage(private_document.getPageCount() - 1).getCanvas();
                footer.render(footCanvas, false);
            }
        }
    }

    /**
     * This must run after every page exists, including an end-text page. Each container gets its
     * page index and the total, so the third of five pages gets 2 and 5; it is then re-sized for
     * its section and rendered on that page's canvas. Pages without a placement or container are
     * skipped.
     */
    private void positionContainers(Renderer private_document) {
        int pageCount = private_document.getPageCount();
        for (int index = 0; index < pageCount; ++index) {
            PdfPageNode page = private_document.getPage(index);
            SectionPlacement placement = (SectionPlacement) page.getUserData();
            if (placement == null || placement.container == null) {
                continue;
            }
            placement.container.setPageNumbering(index, pageCount);
            this.applyMargins(placement.section, placement.container);
            Canvas2 canvas = page.getCanvas();
            placement.container.render(canvas, false);
        }
    }

    /**
     * Returns the renderer's write result; throws TooMuchTextException when a chunk cannot be
     * placed on a page.
     */
    public boolean writeReport(String fileName) throws TooMuchTextException {
        Renderer private_document = this.rowStyle.createDocument(this.reportContext.getDocumentOptions());
        ReportSource source = new ReportSource(this.fontResources, this.sectionConfig, this.resourceManager);
        ChunkCursor cursor = new ChunkCursor(ReportBuilder.buildReport(this.fontResources, this.resourceManager, this.pdfSettings));
        ReportContext context = new ReportContext(source, cursor, this.reportContext, this.documentStyle, this.chunkFactory, this.pdfSettings, private_document.getDocumentInfo());
        this.createContainers(context);
        context = this.splitSpanChunks(context);
        float footHeight = 0.0f;
        PageBudget budget = null;
        MutableRect footGeometry = null;
        while (context.getCursor().getRemaining() > 0) {
            ReportElement element = this.layoutPage(context, private_document, budget);
            PdfPageNode page = private_document.getPage(private_document.getPageCount() - 1);
            SectionPlacement placement = (SectionPlacement) page.getUserData();
            footGeometry = placement.container.getBounds();
            // Free height below the last element, used for the end text; only the last page's
            // value survives the loop.
            footHeight = footGeometry.getHeight() - element.getHeight();
            context = context.skipChunks(element.getConsumedCount());
            // A remaining budget means the last chunk continues on the next page
            if (element.getBudget() != null) {
                // With a continuation budget, the cursor steps back one chunk so the partly placed
                // chunk starts the next page. For example, three consumed with a budget leaves the
                // cursor two ahead, on the third chunk.
                context = context.skipChunks(-1);
                budget = element.getBudget();
                continue;
            }
            budget = null;
        }
        // An empty report still gets one portrait page, so the end text has a page to go on and
        // the written file is not empty.
        if (private_document.getPageCount() == 0) {
            Canvas2 emptyContainer = this.createPageContentForSection(private_document, this.portraitSection);
            emptyContainer.getPage().setUserData(new SectionPlacement(this.pagePortraitBody, this.portraitSection));
            footGeometry = this.pagePortraitBody.getBounds();
            footHeight = footGeometry.getHeight();
        }
        this.addEndText(private_document, footGeometry, footHeight);
        this.positionContainers(private_document);
        return private_document.write(fileName, this.documentWriter);
    }
}
