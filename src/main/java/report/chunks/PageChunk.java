/*
 * Full-page chunk for an item: portrait items get page, other items pageLandscape; the item's page
 * is the text.
 */
package report.chunks;

import model.ReportItem2;

public class PageChunk extends FlaggedChunk {
	public PageChunk(ReportItem2 source, boolean startsPage, boolean suppressed) {
		super(source, source.isPortrait() ? BlockType.page : BlockType.pageLandscape, startsPage, source.page);
		setSuppressed(suppressed);
	}
}
