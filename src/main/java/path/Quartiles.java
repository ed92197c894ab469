package path;

import java.util.Arrays;

public class Quartiles {
    /** Median value. */
    public final float median;

    /** Inter-quartile range (Q3 - Q1). */
    public final float iqr;

    /** Upper quartile (Q3). */
    public final float q3;

    /** Lower quartile (Q1). */
    public final float q1;

    public Quartiles(float[] values) {
        // Sorts the caller's array in place; the caller sees it reordered.
        Arrays.sort(values);

        // An empty array throws on the index below. For n = 5 sorted: q1 = values[1], median =
        // values[2], q3 = values[3].
        int n = values.length;
        this.q1 = values[n / 4];
        this.median = ((n % 2 == 0) ? 0.5f * (values[n / 2 - 1] + values[n / 2]) : values[n / 2]);
        this.q3 = values[3  * n / 4];
        this.iqr = this.q3 - this.q1;
    }

    /**
     * Retrieves a description of the object.
     *
     * @return the description
     */
    @Override
    public String toString() {
        return new StringBuffer("DescriptiveStatisticsQuartile").append("{").append("median=").append(median).append(", IQR=")
                .append(iqr).append(", q3=").append(q3).append(", q1=").append(q1).append('}').toString();

    }
}
