/*
 * Block of key/value rows. The entries are copied at construction and exposed read-only, so the
 * parser can drop its own row list afterwards.
 */
package report.chunks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An aligned key/value block. */
public class KeyValueChunk extends ReportChunk {
	private final List<KeyValue> entries;

	public KeyValueChunk(List<KeyValue> entries, boolean startsPage, String noteText) {
		super(BlockType.block, startsPage, noteText);
		this.entries = new ArrayList<KeyValue>(entries);
	}

	public List<KeyValue> getEntries() { return Collections.unmodifiableList(entries); }
}
