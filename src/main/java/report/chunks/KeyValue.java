/*
 * Pair used for header lines and markup rows. getKey returns the first constructor argument and
 * getValue the second; the one-argument form has no key.
 */
package report.chunks;

public class KeyValue {
	private final String value, key;
	private final String note;

	public KeyValue(String value, String valueKey) {
		super();
		this.value = value;
		this.key = valueKey;
		note = null;
	}

	public String getValue() {
		return key;
	}

	public String getKey() {
		return value;
	}

	public boolean hasKey() {
		return value != null && !value.isEmpty();
	}

	public KeyValue(String text) {
		value = null;
		key = text;
		note = null;
	}

}
