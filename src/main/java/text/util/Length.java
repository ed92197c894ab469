package text.util;

/**
 * Provides a class that encapsulates a measure.
 */
public class Length {

	//region fields -----------------------------------------------------------------------------------------------------
	public final Unit unit;
	public final float value;
	//endregion

	/**
	 * Creates a new instance of a {@code Length} with the provided value and unit.
	 * @param value the length's value.
	 * @param unit the unit this value represents.
	 */
	public Length(float value, Unit unit) {
		this.unit = unit;
		this.value = value;
	}

	/**
	 * Parses a {@code Length} from a {@code String}.
	 * @param value the {@code String} to parse.
	 * @param defaultValue the default {@code Length} to return if {@code value} cannot be parsed.
	 * @return a {@code Length} for {@code value} or {@code defaultValue} if it cannot be parsed.
	 */
	public static Length parse(String value, Length defaultValue) {
		if (StringUtils.isBlank(value)) {
			return defaultValue;
		}
		try {
			// Only the "mm" and inch-mark suffixes parse; any other text yields defaultValue.
			// "12.5mm" gives 12.5 millimeters.
			if (value.endsWith("mm")) {
				return new Length(Float.parseFloat(value.substring(0, value.length() - 2)), Unit.millimeters);
			} else if (value.endsWith("\"")) {
				return new Length(Float.parseFloat(value.substring(0, value.length() - 1)), Unit.inches);
			}
		} catch (NumberFormatException ignored) {}
		return defaultValue;
	}

	/**
	 * Retrieves this {@code Length}'s {@link Unit}.
	 * @return this {@code Length}'s {@link Unit}.
	 */
	public Unit getUnit() {
		return unit;
	}

	/**
	 * Gets this {@code Length}'s value.
	 * @return this {@code Length}'s value.
	 */
	public float getValue() {
		return value;
	}

	/**
	 * Coerces the {@code Length} to a different {@link Unit}.
	 * @param unit the targeted {@link Unit}
	 * @return the value converted to the requested {@link Unit}.
	 */
	public float convertTo(Unit unit) {
		if (getUnit() == unit) {
			return value;
		} else if (getUnit() == Length.Unit.inches && unit == Unit.millimeters) {
			// 25.4 millimeters per inch, so 2 inches gives 50.8.
			return value * 25.4f;
		} else if (getUnit() == Length.Unit.millimeters && unit == Unit.inches) {
			return value / 25.4f;
		} else {
			// Unreachable with the two current units. A new unit needs its own branch here.
			throw new IllegalStateException();
		}
	}

	/**
	 * Formats this {@code Length} in its &quot;natural&quot; state, ie its assigned {@link Unit} and with the specified
	 * precision.
	 * @param precision the number of decimal places.
	 * @return a formatted representation of the length with the assigned precision.
	 */
	public String format(int precision) {
		// Uses the default locale, so the decimal separator may be a comma that parse cannot read
		// back. format(1) of 2.54 inches gives 2.5".
		return String.format("%." + precision + "f%s", getValue(), getUnit().getSymbol());
	}

	@Override
	public String toString() {
		return format(2);
	}

	public enum Unit {

		millimeters, inches;

		public String getSymbol() {
			switch (this) {
				case millimeters:
					return "mm";
				case inches:
					return 	"\"";
				default:
					throw new IllegalStateException();
			}
		}
	}

}
