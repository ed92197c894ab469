package app.imageinfo;

import report.chunks.HeaderBuilder;
import app.layout3.BlockSequence;
import report.ReportContext;

/**
 * The primary info section of an image
 */
public class PrimaryInfoSection extends BlockSequence {

	public PrimaryInfoSection(ReportContext context, String name) {
		// All items come from HeaderBuilder.primaryItems; this section adds none of its own.
		super(context, HeaderBuilder.primaryItems(context), name);
	}
}
