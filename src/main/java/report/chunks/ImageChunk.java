/*
 * Image chunk holding a width given by the caller; page start and text come from its directive.
 */
package report.chunks;

import model.ReportItem2;

public class ImageChunk extends ReportChunk {
	private float size;

	public ImageChunk(ReportItem2 itemSource, float p, ReportChunk directive) {
		super(itemSource, BlockType.block, directive.isStartsPage(), directive.getText());
		size = p;
	}

	public float getSize() { return size; }
}
