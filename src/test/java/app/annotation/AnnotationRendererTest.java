package app.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The renderer used by thumbnails, shared images and the PDF.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class AnnotationRendererTest {

    /** Records the circles and texts drawn on it. */
    private static class RecordingCanvas extends Canvas {
        final List<float[]> circles = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        RecordingCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new float[]{cx, cy, radius});
        }

        @Override
        public void drawText(String t, float x, float y, Paint paint) {
            text.append(t);
        }

        @Override
        public void drawText(String t, int start, int end, float x, float y, Paint paint) {
            text.append(t, start, end);
        }

        @Override
        public void drawText(CharSequence t, int start, int end, float x, float y, Paint paint) {
            text.append(t, start, end);
        }

        @Override
        public void drawText(char[] t, int index, int count, float x, float y, Paint paint) {
            text.append(t, index, count);
        }

        @Override
        public void drawTextRun(CharSequence t, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
            text.append(t, start, end);
        }

        @Override
        public void drawTextRun(char[] t, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
            text.append(t, index, count);
        }
    }

    private static AnnotationCollection collection(int width, int height, Annotation2... annotations) {
        AnnotationCollection collection = new AnnotationCollection();
        collection.width = width;
        collection.height = height;
        collection.annotations = annotations;
        return collection;
    }

    @Test
    public void drawsShapesAtTheirPlaceAndOverflowNotesAsTheirLabel() {
        AnnotationCollection collection = collection(400, 300,
                new CircleAnnotation(4, Color.RED, 100, 120, 30),
                new NoteAnnotation(Color.RED, true, 12, 200, 0, null, 2, 50L, "a note too long for the image", 150, 40));
        RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));

        AnnotationRenderer.draw(canvas, collection, number -> "Note-" + number);

        assertEquals(1, canvas.circles.size());
        assertEquals(100, canvas.circles.get(0)[0], 0.01);
        assertEquals(120, canvas.circles.get(0)[1], 0.01);
        assertEquals(30, canvas.circles.get(0)[2], 0.01);
        assertTrue(canvas.text.toString(), canvas.text.toString().contains("Note-2"));
    }

    @Test
    public void rotationTurnsTheImageAndLeavesTheSourceAlone() {
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);

        Bitmap out = AnnotationRenderer.render(source, 90,
                collection(400, 300, new CircleAnnotation(4, Color.RED, 100, 120, 30)), null);

        assertEquals(300, out.getWidth());
        assertEquals(400, out.getHeight());
        assertTrue(out != source);
        assertEquals(400, source.getWidth());
    }
}
