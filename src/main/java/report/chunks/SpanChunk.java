/*
 * Span chunk for an item, labelled with the item's page, with suppression set at construction.
 */
package report.chunks;

import model.ReportItem2;

public class SpanChunk extends FlaggedChunk {
	public SpanChunk(ReportItem2 source, boolean startsPage, boolean suppressed) {
		super(source, BlockType.span, startsPage, source.page);
		setSuppressed(suppressed);
	}
}
