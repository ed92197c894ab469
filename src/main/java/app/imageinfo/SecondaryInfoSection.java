package app.imageinfo;

import report.chunks.HeaderBuilder;
import app.layout3.BlockSequence;
import report.ReportContext;

/**
 * The secondary info section of an image
 */
public class SecondaryInfoSection extends BlockSequence {

	public SecondaryInfoSection(ReportContext context, String name) {
		// All items come from HeaderBuilder.secondaryItems; this section adds none of its own.
		super(context, HeaderBuilder.secondaryItems(context), name);
	}

}
