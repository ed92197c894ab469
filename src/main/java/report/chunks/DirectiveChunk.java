package report.chunks;

/** A consumed directive line (#pb, #coverpage, #image, ...). */
class DirectiveChunk extends ReportChunk {
	private final String directive;
	/**
	 * Only applyDirectives consumes these; every one is removed or replaced there.
	 */
	DirectiveChunk(String directive, String sourceText) {
		super(BlockType.block, false, sourceText);
		this.directive = directive;
	}
	String getDirective() { return directive; }
}
