/*
 * Parses a report item's markup into chunks and labels each with the item's page. It then attaches
 * the item as the chunk's source, so later steps can detect cover pages and images.
 */
package report.chunks;

import java.util.ArrayList;
import java.util.List;
import model.ReportItem2;
import text.util.StringUtils;

public class ChunkFactory {
	public static List<ReportChunk> create (ReportItem2 item) {
		return create(item, "", "");
	}
	public static List<ReportChunk> create (ReportItem2 item, String headingPrefix, String inject) {
		List<ReportChunk> list =  new MarkupParser().parse(headingPrefix+StringUtils.emptyIfNull(item.text)+inject, item.page);
	    List<ReportChunk> out = new ArrayList<ReportChunk> ();
	    for (ReportChunk c : list) {
	    	c.setSource(item);
	    	out.add(c);
	    }
	    return out;
	}
}
