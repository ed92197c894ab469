/*
 * Wraps a single boolean, number or string and lets callers read it as any of those kinds. Numbers
 * and booleans are printed with toString, and strings are parsed on demand when a numeric or
 * boolean reading is asked for. Equality and hashing compare integral numbers of different boxed
 * types by their long value and other numbers by their double value, so Integer 5 and Long 5
 * compare equal.
 */
package json;

import java.math.BigInteger;

/**
 * Holds a boolean, number or string value.
 */
public final class PrimitiveValue extends SubscriptionState {

    /**
     * Set only by the three constructors, each passing its argument through checkNotNull; it holds
     * a Boolean, Number or String.
     */
    private final Object value;

    public PrimitiveValue(Boolean value) {
        this.value = json.internal.Preconditions.checkNotNull(value);
    }

    /**
     * BigInteger, Long, Integer, Short and Byte count as integral; Float, Double and any other
     * Number subclass do not.
     */
    private static boolean isIntegral(PrimitiveValue primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger ||
                    number instanceof Long ||
                    number instanceof Integer ||
                    number instanceof Short ||
                    number instanceof Byte;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrimitiveValue other = (PrimitiveValue) obj;
        if (value == null) {
            return other.value == null;
        }
        // When both sides are integral they are compared through longValue, so Byte 3 equals
        // BigInteger 3.
        if (isIntegral(this) && isIntegral(other)) {
            return this.numberValue().longValue() == other.numberValue().longValue();
        }
        // Mixed or floating numbers compare as doubles, and NaN is treated as equal to NaN so that
        // equals stays reflexive for NaN values.
        if (value instanceof Number && other.value instanceof Number) {
            double a = this.numberValue().doubleValue();
            double b = other.numberValue().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        return value.equals(other.value);
    }

    @Override public String asString()
    {
        if (holdsNumber())
        {
            return numberValue().toString();
        }
        if (holdsBoolean())
        {
            return ((Boolean) value).toString();
        }
        return (String) value;
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }
        // This local long shadows the field, which is reached as this.value below.
        long value;
        if (isIntegral(this)) {
            value = numberValue().longValue();
        } else {
            if (!(this.value instanceof Number)) {
                return this.value.hashCode();
            }
            value = Double.doubleToLongBits(numberValue().doubleValue());
        }
        // Folds the 64-bit value into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        return (int)(value ^ (value >>> 32));
    }

    public PrimitiveValue(Number value) {
        this.value = json.internal.Preconditions.checkNotNull(value);
    }

    public PrimitiveValue(String value) {
        this.value = json.internal.Preconditions.checkNotNull(value);
    }

    public boolean readBoolean(){
        if (holdsBoolean()){
            return ((Boolean) value).booleanValue();
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a string such as
        // "yes" or "1" reads as false.
        return Boolean.parseBoolean(asString());
    }

    public double readDouble(){
        return holdsNumber() ? numberValue().doubleValue() : Double.parseDouble(asString());
    }

    public int readInt(){
        // A string such as "1.5" makes Integer.parseInt throw NumberFormatException, while a
        // stored number is narrowed by intValue.
        return holdsNumber() ? numberValue().intValue() : Integer.parseInt(asString());
    }

    public long readLong(){
        return holdsNumber() ? numberValue().longValue() : Long.parseLong(asString());
    }

    public Number numberValue(){
        // A string is wrapped in a ParsedNumber rather than parsed here; a stored Boolean reaches
        // the cast and throws ClassCastException.
        return value instanceof String ? new json.internal.ParsedNumber((String) value) : (Number) value;
    }

    public boolean holdsBoolean(){
        return value instanceof Boolean;
    }

    public boolean holdsNumber(){
        return value instanceof Number;
    }

    public boolean holdsString(){
        return value instanceof String;
    }
}
