/*
 * Tracks a position in a list of report chunks. Each move returns a new cursor that holds its own
 * copy of the list, and the original cursor is left unchanged. index selects the current chunk,
 * and current and previous return null when it falls outside the list. remaining is a count kept
 * apart from index.
 */
package report.chunks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChunkCursor {
	private List<ReportChunk> chunks;
	private int index;
	private int remaining;

	public ReportChunk current() {
		if (index < 0 || index >= chunks.size())
			return null;
		return chunks.get(index);
	}

	public List<ReportChunk> getChunks() {
		return Collections.unmodifiableList(chunks);
	}
	
	public int getRemaining() {
		return remaining;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Chunks from the current one to the end of the list, whatever was consumed.
	 */
	public int remaining() {
		// Unlike getRemaining, this is computed from index alone: 5 chunks with index 2 gives 3,
		// and an index past the end gives 0.
		return Math.max(0, chunks.size() - index);
	}

	public ChunkCursor insertAfter(ReportChunk anchor, ReportChunk extra) {
		ChunkCursor copy = new ChunkCursor(this);
		int i = copy.chunks.indexOf(anchor);
		if (i < 0)
			throw new IllegalStateException("unknown report chunk");
		copy.chunks.add(i + 1, extra);
		// The copy restarts at the first chunk and counts the whole enlarged list as remaining.
		copy.index = 0;
		copy.remaining = copy.chunks.size();
		return copy;
	}

	public ReportChunk previous() {
		if (index < 1 || index >= chunks.size())
			return null;
		return chunks.get(index - 1);
	}

	public ChunkCursor advance(int by) {
		ChunkCursor copy = new ChunkCursor(this);
		// Only index moves; remaining keeps its old value, unlike skip.
		copy.index = by + index;
		return copy;
	}

	public ChunkCursor(ChunkCursor other) {
		super();
		chunks = new ArrayList<ReportChunk>(other.chunks);
		index = other.getIndex();
		remaining = other.getRemaining();
	}

	public ChunkCursor withPosition(int index, int remaining) {
		ChunkCursor copy = new ChunkCursor(this);
		copy.index = index;
		copy.remaining = remaining;
		return copy;
	}

	public ChunkCursor skip(int n) {
		ChunkCursor copy = new ChunkCursor(this);
		copy.index = index + n;
		// Clamped at zero: remaining 2 skipped by 5 leaves 0, while index still moves by 5.
		copy.remaining = Math.max(remaining - n, 0);
		return copy;
	}

	public ChunkCursor(List<ReportChunk> chunks) {
		super();
		// The given list is kept, not copied, so later changes to it show through this cursor;
		// cursors derived from it copy it.
		this.chunks = chunks;
		index = 0;
		remaining = chunks.size();
	}
}
