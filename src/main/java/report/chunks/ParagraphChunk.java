/*
 * Paragraph chunk holding content at a heading or body level, with an optional source item and a
 * block type that defaults to block.
 */
package report.chunks;

import model.ReportItem2;

/** A paragraph of text, emitted at a heading/body level. */
public class ParagraphChunk extends ReportChunk {
	public enum ParagraphLevel {
		Level_1,
		Level_2,
		Level_3,
		Body;

		/**
		 * Settings key per level, e.g. TOP_PADDING_Level_2 for Level_2.
		 */
		public String getPaddingKey() { return "TOP_PADDING_"+toString(); }

		/**
		 * Only the three numbered levels count as headings; Body does not.
		 */
		public boolean isHeading() {
			switch (this) {
				case Level_1:
				case Level_2:
				case Level_3:
					return true;
				default:
					return false;
			}
		}
	}

	private final String content; 
	private final ParagraphLevel level;

	public ParagraphChunk(String content,
			ParagraphLevel paragraphLevel, boolean startsPage, String text) {
		this(content, paragraphLevel, startsPage, text, BlockType.block);
	}

	public ParagraphLevel getLevel() { return level; }
	public String getContent() { return content; }

	public ParagraphChunk(String content,
			ParagraphLevel paragraphLevel, boolean startsPage, String text, BlockType blockType) {
		super(blockType, startsPage, text);
		this.content = content;
		level = paragraphLevel;
	}

	/**
	 * Variant that also sets the source item, which the other constructors leave null.
	 */
	public ParagraphChunk(ReportItem2 source,
			String content, ParagraphLevel paragraphLevel, boolean startsPage, String text, BlockType blockType) {
		super(source, blockType, startsPage, text);
		this.content = content;
		level = paragraphLevel;
	}
}
