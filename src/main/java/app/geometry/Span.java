/*
 * A float interval from start to end; its length is negative when end is below start.
 */
package app.geometry;

public class Span
{
    public float start;
    public float end;
    
    public Span(final float start, final float end) {
        this.start = start;
        this.end = end;
    }
    
    public float length() {
        return end - start;
    }
}
