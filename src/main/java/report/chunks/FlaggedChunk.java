/*
 * Base for item chunks that carry three display flags, each false until set. SpanChunk and
 * PageChunk set the suppressed flag in their constructors.
 */
package report.chunks;

import model.ReportItem2;

/** A chunk for a report item, carrying three display flags. */
public class FlaggedChunk extends ReportChunk {
	private boolean suppressed, boxed, noBorder;

	public FlaggedChunk(ReportItem2 source,
			BlockType blockType, boolean startsPage, String text) {
		super(source, blockType, startsPage, text);
	}

	public void setSuppressed(boolean v) { suppressed = v; }
	public void setBoxed(boolean v) { boxed = v; }
	public void setNoBorder(boolean v) { noBorder = v; }
	public boolean isSuppressed() { return suppressed; }
	public boolean isBoxed() { return boxed; }
	public boolean isNoBorder() { return noBorder; }
}
