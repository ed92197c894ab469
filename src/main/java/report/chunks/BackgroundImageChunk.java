/*
 * Background-image chunk that takes its page start and text from the directive it replaces.
 */
package report.chunks;

import model.ReportItem2;

public class BackgroundImageChunk extends ReportChunk  {
	public BackgroundImageChunk(ReportItem2 imageSource, ReportChunk directive) {
		super(imageSource, BlockType.block, directive.isStartsPage(), directive.getText());
	}
}
