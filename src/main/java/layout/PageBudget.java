package layout;

/**
 * What a block that continues on the next page carries over: where to resume (in subclasses) and
 * the share of the page width, in percent, that the continued chunk keeps.
 */
public class PageBudget {
    private int percent = 100;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /** The width share still available to the continued content, in percent. */
    public int getRemaining() {
        return percent;
    }
}
