/*
 * Horizontal rule block, produced by a line of three or more dashes and labelled with text.
 */
package report.chunks;

/** A horizontal rule. */
public class RuleChunk extends ReportChunk {
    public RuleChunk(String source) {
        super(BlockType.block, false, source);
    }
}
