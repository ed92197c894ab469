/*
 * Assembles a report's ordered chunk stream from its data. buildReport filters items by page and,
 * with an active filter, sorts them by page with the cover first and inserts section headings. It
 * then converts items to chunks and places the introduction after the leading cover chunks.
 * Directive chunks are resolved last, because each directive changes the chunk that follows it in
 * the finished stream. Cover pages are recognised from item text whose first line is #coverpage or
 * #fullpage.
 */
package report.chunks;

import app.layout2.PageUnits;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import grouping.ItemFilter;
import model.ReportData;
import model.ReportItem2;
import components.SectionNumbering;
import text.util.StringUtils;

public class ReportBuilder {

	/** Inserts a Level_1 heading wherever a new page group begins. */
	static List<ReportChunk> insertHeadings(SectionNumbering numbering, boolean hasTitle, List<ReportChunk> chunks) {
		List<ReportChunk> result = new ArrayList<ReportChunk>(chunks);
		for (int i = 0, length = result.size(); i < length; i++) {
			ReportChunk chunk = result.get(i);
			// For chunks built from items, the text is the item's page, so sections follow changes
			// of page.
			String pageTitle = chunk.getText();
			if (i == 0 && chunk.getSource() != null && isCoverPage(chunk.getSource()))
				continue;
			var last = (i == 0) ? null : result.get(i - 1);
			// A section begins at the first chunk, on leaving cover pages, or when the page text
			// changes. Example: pages A, A, B get headings before the first A and before B.
			boolean newSection = last == null ||
					(isCoverPage(last.getSource()) && !isCoverPage(chunk.getSource())) || 
					!StringUtils.equalsIgnoreEmpty(pageTitle, last.getText());
			if (newSection) {
				String heading = StringUtils.isNullOrEmpty(pageTitle) ? numbering.label(1) : pageTitle;
				// a page chunk keeps its page type on its heading
				var blockType = chunk.getBlockType().isPage() ? chunk.getBlockType() : ReportChunk.BlockType.block;  
				// The first heading starts a page only when hasTitle is set; later headings always
				// start one.
				boolean startPage = i != 0 || hasTitle;
				result.add(i, new ParagraphChunk(heading, ParagraphChunk.ParagraphLevel.Level_1, startPage, pageTitle, blockType));
				if (chunk.isStartsPage() && startPage)
					chunk.setStartsPage(false); // the heading starts the page
				// Steps past the inserted heading, so the current chunk is not visited twice and
				// the loop bound covers the grown list.
				i++;
				length++;
			}
		}
		return result;
	}

	/** Converts a (typically page filtered, page ordered) {@link ReportItem2} list into chunks. */
	static List<ReportChunk> buildChunks(ItemFilter itemFilter, List<ReportItem2> items) {
		List<ReportChunk> chunks = new ArrayList<ReportChunk>();
		for (ReportItem2 item: items) {
			if (itemFilter != null && !itemFilter.accepts(item.page))
				continue;
			if (ReportBuilder.isCoverPage(item)) {
				// The appended #pb makes the chunk after the cover begin a new page once
				// directives are applied.
				var cover = ChunkFactory.create(item, "", "\n#pb");
				for (var chunk: cover)
					chunk.setStyle("COVER_PAGE_STYLE_SHEET");
				chunks.addAll(cover);
			} else {
				switch (item.type) {
				case ImageFullPage:
					chunks.add(new PageChunk(item, true, false));
					break;
				case Paragraph:
					chunks.addAll(ChunkFactory.create(item));
					break;
				default:
					chunks.add(new SpanChunk(item, false, false));
				}
			}
		}
		return chunks;
	}

	/** Filters items by page, then builds the chunks; with an active filter they are sorted by page and given headings. */
	public static List<ReportChunk> buildReport(ReportData data, ItemFilter filter, SectionNumbering numbering) {
		boolean hasTitle = !StringUtils.isNullOrEmpty(data.introduction);
		List<ReportItem2> items = filterByPage(data, filter);
		List<ReportChunk> chunks;
		if (filter != null && filter.isActive())
			chunks = insertHeadings(numbering, !hasTitle, buildChunks(filter, sortKeepingCover(items)));
		else
			chunks = buildChunks(filter, items);
		if (hasTitle) {
			int pos = 0;
			// The introduction goes after the leading chunks whose source is a cover page, e.g. at
			// position 2 when the cover produced two chunks.
			for (; pos < chunks.size() && isCoverPage(chunks.get(pos).getSource()); pos++) ;
			chunks.add(pos, new ParagraphChunk(data.introduction, ParagraphChunk.ParagraphLevel.Body, true, null));
		}
		// Runs after the introduction is placed, so the cover's trailing directive applies to the
		// introduction as well.
		ReportBuilder.applyDirectives(chunks);
		return chunks;
	}

	private static List<ReportItem2> filterByPage(ReportData data, ItemFilter filter) {
		List<ReportItem2> items = new ArrayList<>();
		for (ReportItem2 item: data.items) {
			if (filter == null || filter.accepts(item.page))
				items.add(item);
		}
		return items;
	}

	/** Returns true if markup flags a cover page. */
	public static boolean isCoverPageText (String source) {
		if (StringUtils.isBlank(source))
			return false;
		// The directive must be the whole first line, ended by LF or CRLF; text that is only
		// "#coverpage" does not count.
		return source.startsWith("#coverpage\n")
				|| source.startsWith("#coverpage\r\n")
				|| source.startsWith("#fullpage\n")
				|| source.startsWith("#fullpage\r\n");
	}

	/** Returns true if a report item is a cover page. */
	public static boolean isCoverPage(ReportItem2 item) {
		return item != null && isCoverPageText(item.text);
	}

	/** Orders items by the first appearance of their page; items without a page go last. */
	private static int compareByPage(Map pageNumberByDate,
			ReportItem2 left, ReportItem2 right) {
		// A page missing from the map would fail to unbox, so the map must hold every non-empty
		// page of the items sorted. Null or empty pages rank last.
		var leftIndex = StringUtils.isNullOrEmpty(left.page)
		? Integer.MAX_VALUE
		: (int)pageNumberByDate.get(left.page);
		var rightIndex = StringUtils.isNullOrEmpty(right.page)
		? Integer.MAX_VALUE
		: (int)pageNumberByDate.get(right.page);
		return Integer.valueOf(leftIndex).compareTo(rightIndex);	
	}

	/** Applies #pb, #coverpage, #image, #backgroundimage directives to the chunk stream. */
	public static void applyDirectives(List<ReportChunk> chunks) {
		// Walks backward so that removing or replacing index i leaves unvisited indices intact,
		// and next is already resolved. In "#pb, #coverpage, text", the coverpage is applied and
		// removed first, and then #pb also targets the text.
		for (int i = chunks.size() - 1; i >= 0; i--) {
			var item = chunks.get(i);
			var next = (i + 1 < chunks.size()) ? chunks.get(i + 1) : null;
			if (!(item instanceof DirectiveChunk))
				continue;
			var directive = ((DirectiveChunk) item).getDirective();
			// #pb and #fullpage are handled here; neither matches a branch of the chain below, so
			// each directive is removed once.
			if (directive.equals("#pb")) {
				if (next != null)
					next.setStartsPage(true);
				chunks.remove(i);
			} else if (directive.equals("#fullpage")) {
				chunks.remove(i);
			}
			if (directive.equals("#showlogos")) {
				if (next != null)
					next.setShowLogos(false);
				chunks.remove(i);
			} else if (directive.equals("#coverpage")) {
				if (next != null) {
					next.setStartsPage(true);
					next.setCoverPage(true);
					// showLogos is defaulted only when unset, so a #showlogos directly after
					// #coverpage keeps its false.
					if (next.getShowLogos() == null)
						next.setShowLogos(true);
				}
				chunks.remove(i);
			} else if (directive.equals("#backgroundimage")) {
				// Image directives become image chunks only when the source item names an image;
				// otherwise they are dropped.
				if (item.getSource() != null && !StringUtils.isBlank(item.getSource().image))
					chunks.set(i, new BackgroundImageChunk(item.getSource(), item));
				else
					chunks.remove(i);
			} else if (directive.equals("#image")) {
				if (item.getSource() != null && !StringUtils.isBlank(item.getSource().image))
					chunks.set(i, new ImageChunk(item.getSource(), PageUnits.PageSizes.a4Portrait.size.width * 0.2f, item));
				else
					chunks.remove(i);
			} else if (directive.startsWith("#image")) {
				if (item.getSource() != null && !StringUtils.isBlank(item.getSource().image))
					chunks.set(i, new ImageChunk(item.getSource(), PageUnits.PageSizes.a4Portrait.size.width * 0.005f * Integer.parseInt(directive.substring(6)), item));
				else
					chunks.remove(i);
			} else if (directive.startsWith("#pagewidth")) {
				if (next != null) {
					// Directives from MarkupParser reach this point only with a number after the
					// 10-character prefix, so the suffix parses.
					String width = directive.substring(10);
					next.setPageWidth(Integer.parseInt(width));
				}
				chunks.remove(i);
			} else if (directive.equals("#verticalcentre") || directive.equals("#verticalcenter")) {
				if (next != null)
					next.setVerticalCenter(true);
				chunks.remove(i);
			} else if (directive.startsWith("#top")) {
				if (next != null) {
					String offset = directive.substring(4);
					next.setTopOffset(Integer.parseInt(offset));
				}
				chunks.remove(i);
			} else if (directive.startsWith("#left")) {
				if (next != null) {
					String offset = directive.substring(5);
					next.setLeftOffset(Integer.parseInt(offset));
				}
				chunks.remove(i);
			}
		}
	}

	/** Returns a copy of items grouped by Page, in original Page order, cover page kept first. */
	static List<ReportItem2> sortKeepingCover(List<ReportItem2> items) {
		// A cover page is held aside only when it is the first item.
		List<ReportItem2> reportItems = new ArrayList<ReportItem2>(items);
		ReportItem2 coverPage;
		if (reportItems.size() > 0 && ReportBuilder.isCoverPage(reportItems.get(0)))
			coverPage = reportItems.remove(0);
		else
			coverPage = null;
		// Pages are ranked by first appearance, and the stable sort keeps item order within a
		// page. Pages X, Y, X, Z rank X=1, Y=2, Z=3 and sort to X, X, Y, Z.
		Map pageNumberByDate = new HashMap<>();
		for (ReportItem2 item: reportItems) {
			String day = item.page;
			if (!pageNumberByDate.containsKey(day) && !StringUtils.isNullOrEmpty(day))
				pageNumberByDate.put(day, pageNumberByDate.size() + 1);
		}
		Collections.sort(reportItems, (left, right) ->
			compareByPage(pageNumberByDate, left, right));
		if (coverPage != null)
			reportItems.add(0, coverPage);
		return reportItems;
	}
}
