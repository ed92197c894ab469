/*
 * Describes page geometry in points and converts between units, using 72 points per inch and 20
 * twips per point. A PageSetup pairs an integer page Size with Margins and derives the printable
 * PageArea from them. PageSizes holds six predefined setups, and PaperSize maps each paper name to
 * its portrait or landscape setup. The conversions are stateless and pass through points, so
 * inches to twips goes inches to points to twips.
 */
package app.layout2;

public class PageUnits {
    public static class Size {
        public final int width, height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Margins {
        public final float left, right, bottom, top;
        /** The left margin, which the side margins of a page share for background images. */
        public final float side;

        public Margins(float left, float right, float bottom, float top) {
            this.side = left;
            this.left = left;
            this.right = right;
            this.bottom = bottom;
            this.top = top;
        }
    }

    public static class PageArea {
        public final float left, right, bottom, top, width, height;

        /**
         * Width and height use absolute differences, so they come out positive whichever of top
         * and bottom is numerically larger.
         */
        public PageArea(float left, float right, float bottom, float top) {
            this.left = left;
            this.right = right;
            this.bottom = bottom;
            this.top = top;
            this.width = Math.abs(right-left);
            this.height = Math.abs(bottom-top);
        }
    }

    public static class PageSetup {
        public final Size size;
        /** The same size under the name some callers use. */
        public final Size pageSize;
        public final Margins margins;
        public final PageArea area;

        public PageSetup(Size size, Margins margins) {
            this.size = size;
            this.pageSize = size;
            this.margins = margins;
            // The area uses a y-down frame: top is the top margin and bottom is page height minus
            // the bottom margin. For a4Portrait this gives left 56.69, right 538.31, top 18 and
            // bottom 799.48, so the area is 481.61 wide and 781.48 high.
            this.area = new PageArea(margins.left, size.width-margins.right,
                    size.height-margins.bottom, margins.top);
        }
    }

    public static class PageSizes {
        /**
         * Each setup is one shared instance. Portrait and landscape setups of the same paper use
         * different margin values, not the portrait margins rotated.
         */
        public static final PageSetup a4Portrait = new PageSetup(
                new Size(595, 842), new Margins(56.692917f, 56.692917f,
                42.519688f, 18));
        public static final PageSetup a4Landscape = new PageSetup(
                new Size(842, 595), new Margins(51.023624f, 42.519688f,
                56.692917f, 18));

        public static final PageSetup letterPortrait = new PageSetup(
                new Size(612, 792), new Margins(56.692917f, 56.692917f,
                42.519688f, 18));
        public static final PageSetup letterLandscape = new PageSetup(
                new Size(792, 612), new Margins(51.023624f, 42.519688f,
                56.692917f, 18));

        public static final PageSetup legalPortrait = new PageSetup(
                new Size(612, 1008), new Margins(56.692917f, 56.692917f,
                42.519688f, 18));
        public static final PageSetup legalLandscape = new PageSetup(
                new Size(1008, 612), new Margins(51.023624f, 42.519688f,
                56.692917f, 18));
    }

    public enum PaperSize {
        legalUS, letterUS, a4;

        /**
         * Returns the shared PageSizes instance. The default branch is reached only by a constant
         * that has no case here.
         */
        public PageSetup portrait() {
            switch(this) {
                case a4 : return PageSizes.a4Portrait;
                case legalUS : return PageSizes.legalPortrait;
                case letterUS : return PageSizes.letterPortrait;
                default: throw new IllegalStateException();
            }
        }

        public PageSetup landscape() {
            switch(this) {
                case a4 : return PageSizes.a4Landscape;
                case legalUS : return PageSizes.legalLandscape;
                case letterUS : return PageSizes.letterLandscape;
                default: throw new IllegalStateException();
            }
        }
    }

    /**
     * One inch becomes 72 points and then 1440 twips.
     */
    public static float inchesToTwips(float inches) {
        return pointsToTwips(inchesToPointsRaw(inches));
    }

    public static float inchesToPoints(float inches) {
        return inches*72.0f;
    }

    public static float twipsToPoints(float twips) {
        return twips/20.0f;
    }
    /**
     * Multiplies in int arithmetic, so the result stays a whole number of twips.
     */
    public static int pointsToTwipsInt(int points) {
        return points*20;
    }

    public static float pointsToInches(float points) {
        return points/72.0f;
    }

    public static float twipsToInches(float twips) {
        // Divides by 20 and then by 72, so 1440 twips comes back as 1 inch.
        return pointsToInchesValue(twipsToPoints(twips));
    }
    public static float pointsToTwips(float points) { return points*20; }
    public static float pointsToInchesValue(float points) { return points/72.0f; }

    public static float inchesToPointsRaw(float inches) { return inches*72.0f; }


}
