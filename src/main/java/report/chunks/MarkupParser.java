/*
 * Turns line-based report markup into a flat chunk list in a single pass. Each line is classified,
 * in order, as heading, directive, rule, row or plain text. Plain lines collect in a pending
 * paragraph buffer and row lines in a pending row list; each is flushed into a chunk when a
 * different kind of line arrives or the input ends. Directives are stored unresolved for
 * ReportBuilder.applyDirectives, and all parse state lives in fields that each parse call resets.
 */
package report.chunks;

import java.util.ArrayList;
import java.util.List;
import text.util.StringUtils;

public class MarkupParser {
	private List<ReportChunk> chunks;
	private List<KeyValue> rows;
	StringBuilder text;
		
	static int headingLevel(String line) {
		if (StringUtils.isBlank(line))
			return -1;
		// Needs the same count of '#' at both ends, with a space inside each run. Example: "##
		// Title ##" has start 2 and end 8 in a length of 11, and 11 - 8 - 1 = 2, so it is level 2.
		// "# Title" has no trailing markers and gives -1.
		int length = line.length();
		int start = 0;
		int end = length - 1;
		while (start < length && line.charAt(start) == '#')
			start++;
		if (start == length || line.charAt(start) != ' ')
			return -1;
		while (end >= 0 && line.charAt(end) == '#')
			end--;
		if (end < 0 || line.charAt(end) != ' ')
			return -1;
		if (start >= end)
			return -1;
		// the same number must start and end the heading
		return (start == length - end - 1) ? start : -1;
	}

	static KeyValue parseKeyValue(String line) {
		var kv = splitKeyValue(line, ":", true);
		return kv != null ? kv : splitKeyValue(line, ",", false);
	}

	static KeyValue splitKeyValue(String line, String delimiter, boolean includeDelimiter) {
		var i = line.indexOf(delimiter);
		if (i < 0)
			return null;
		// Drops the first character of the key part, which is the row's leading dash: "- Name:
		// Bob" gives key "Name:" and value "Bob".
		var key = line.substring(0, i).trim().substring(1).trim();
		var value = line.substring(i + 1).trim();
		return new KeyValue(key + (includeDelimiter ? delimiter : ""), value);
	}

	static String stripMarkers(String line, int level) {
		return line.substring(level, line.length() - level).trim();
	}

	private void flushText(String text) {
		// At most one of the buffer and the row list is pending, because starting either one
		// flushes the other.
		if (this.text != null) {
			chunks.add(new ParagraphChunk(this.text.toString(), ParagraphChunk.ParagraphLevel.Body, false, text));
			this.text = null;
		} else
			flushRows(text);
	}

	private void flushRows(String text) {
		if (rows != null) {
			chunks.add(new KeyValueChunk(rows, false, text));
			rows = null;
		}
	}

	static ParagraphChunk.ParagraphLevel paragraphLevel(int level) {
		if (level == 1)
			return ParagraphChunk.ParagraphLevel.Level_1;
		else if (level == 2)
			return ParagraphChunk.ParagraphLevel.Level_2;
		else if (level == 3)
			return ParagraphChunk.ParagraphLevel.Level_3;
		else
			return ParagraphChunk.ParagraphLevel.Body;
	}

	static boolean isMarker(String line, String...markers) {
		if (!line.startsWith("#"))
			return false;
		line = line.replaceAll("-", "");		
		for (int i = 0; i < markers.length; i++) {
			String marker = markers[i];
			if (line.equalsIgnoreCase(marker))
				return true;
			// A marker ending in '#' takes a number in that place. For "#top#", m is 4, so
			// "#top20" matches with 20; dashes were already removed.
			int m = marker.lastIndexOf("#");
			if (m > 0 && line.length() > m && line.regionMatches(true, 0, marker, 0, m)) { // if allow optional number
				try {
					Integer.parseInt(line.substring(m));
				} catch (NumberFormatException e) {
					continue;
				}
				return true;
			}
		}
		return false;
	}

	static boolean isRule(String line) {
		line = line.trim();
		if (line.length() < 3)
			return false;
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) != '-')
				return false;
		}
		return true;
	}

	static boolean isRowLine(String line) {
		if (!(isDashedRow(line, ":") || isDashedRow(line, ",")))
			return false;
		KeyValue aRow = parseKeyValue(line);
		// A key of 30 characters or more makes the line plain text.
		return aRow != null && aRow.getKey() != null && aRow.getKey().length() < 30;
	}

	static boolean isDashedRow(String line, String delimiter) {
		int i = line.indexOf(delimiter);
		if (i < 0)
			return false;
		return line.trim().startsWith("-")
				&& line.contains(delimiter)
				&& line.substring(0, i).trim().length() > 1
				&& line.substring(i).trim().length() > 1;
	}

	public List<ReportChunk> parse(String source) { 
		return parse (source, null);
	}

	public List<ReportChunk> parse(String source, String text) {
		chunks = new ArrayList<>();
		rows = null;
		this.text = null;
		if (StringUtils.isBlank(source))
			return chunks;
		// The -1 limit keeps trailing empty lines, so "abc\n" leaves the paragraph "abc\n"; the
		// text argument labels every chunk produced.
		String[] lines = source.split("\r?\n", -1);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];

			int level = headingLevel(line);
			if (level >= 0) {
				// one blank line after a heading is skipped
				flushText(text);
				chunks.add(new ParagraphChunk(stripMarkers(line, level), paragraphLevel(level), false, text));

				if (i + 1 <  lines.length && StringUtils.isBlank(lines[i + 1]))
					i++;

			} else if (isMarker(line, "#pb", "#showlogos", "#coverpage",
					"#fullpage", "#pagewidth#", "#top#", "#left#",
					"#verticalcenter", "#verticalcentre",
					"#image", "#backgroundimage", "#image#")) {
				flushText(text);
				// Dashes and surrounding spaces are stripped, so applyDirectives sees compact
				// forms such as #top20.
				line = line.replaceAll("-", "").trim();
				chunks.add(new DirectiveChunk(line, text));

			} else if (isRule(line)) {
				flushText(text);
				chunks.add(new RuleChunk(text));
				
			} else if (isRowLine(line)) {
				if (rows == null) {
					flushText(text);
					rows = new ArrayList<>();
				}
				rows.add(parseKeyValue(line));
				
			} else if (StringUtils.isBlank(line) && rows != null) {
				// skipping, possible blank lines in row block
				
			} else {
				flushRows(text);
				if (this.text == null) {
					this.text = new StringBuilder(line);
				} else {
					this.text.append("\n").append(line);
				}
			}
		}
		flushText(text);
		return chunks;
	}
	
}
