package app.annotation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class AnnotationDataLoaderTest {

    @Test
    public void unreadableOldTextGivesEmptyCollection() {
        AnnotationCollection collection = AnnotationDataLoader.fromString("2000 -65536 0.01 0.5 0.5 0.1\n3000 red");

        assertEquals(0, collection.getAnnotationCount());
    }

    @Test
    public void scaledCollectionWithoutImageDimensionsKeepsAPositiveHeight() throws Exception {
        org.json.JSONObject circle = new CircleAnnotation(2, 0xffff0000, 50, 60, 10).toJson(new org.json.JSONObject());

        AnnotationCollection collection = AnnotationDataLoader.buildScaledCollection(400, java.util.Collections.singletonList(circle));

        assertEquals(400, collection.width);
        assertEquals(400, collection.height);
    }
}
