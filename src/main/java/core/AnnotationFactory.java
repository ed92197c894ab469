package core;

import app.annotation.Annotation2;
import app.drawing.shape.ArcShape;
import app.drawing.shape.ArrowShape;
import app.drawing.shape.CircleStrokeShape;
import app.drawing.shape.LineShape;
import app.drawing.shape.PolylineShape;
import app.drawing.shape.TextLabel;

/**
 * Builds the on-screen annotation for a piece of annotation data.
 */
public interface AnnotationFactory {
    /**
     * @return the annotation for the data, or null when this factory does not handle its type
     */
    Annotation create(AnnotationHost host, Annotation2 data);

    /**
     * Asks the factory of each shape in turn: circle, cross, line, tick, polygon, note.
     */
    AnnotationFactory DEFAULT = new AnnotationFactory() {
        private final AnnotationFactory[] factories = {
                CircleStrokeShape.FACTORY, LineShape.FACTORY, ArrowShape.FACTORY,
                ArcShape.FACTORY, PolylineShape.FACTORY, TextLabel.FACTORY
        };

        @Override
        public Annotation create(AnnotationHost host, Annotation2 data) {
            for (AnnotationFactory f : factories) {
                Annotation a = f.create(host, data);
                if (a != null) {
                    return a;
                }
            }
            return null;
        }
    };
}
