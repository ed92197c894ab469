/*
 * Adjusts an annotation collection in place for a move to the previous or next item, and returns
 * the same collection so the steps can chain. Both directions shift overflow note ids by one,
 * remove the width limit on short notes outside the overflow, and swap the arrow ends of every
 * line. Moving back also wipes local, remote and parent remote ids.
 */
package app.tracking;

import app.annotation.AnnotationCollection;
import app.annotation.Annotation2;
import app.annotation.LineAnnotation;
import app.annotation.NoteAnnotation;

public class ItemProcessor {
  private static AnnotationCollection clearShortLabels(AnnotationCollection annotations) {
    // Notes outside the overflow with text of up to 11 characters get no maximum width.
    for (Annotation2 ann : annotations.annotations) {
      if (ann instanceof NoteAnnotation) {
        NoteAnnotation na = (NoteAnnotation)ann;
        if (!na.inOverflow && na.rawText.length() <= 11) {
          na.maxWidth = -1;
        }
      }
    }

    return annotations;
  }

  public static AnnotationCollection previous(AnnotationCollection annotations) {
    // The steps run inside out: shift by -1, clear short widths, swap arrows, then clear ids. For
    // example, a note in overflow with overflowId 3 ends at 2.
    return clearTransient(swapFlags(clearShortLabels(shiftOffsets(annotations, -1))));
  }

  public static AnnotationCollection next(AnnotationCollection annotations) {
    // Same as previous but shifts by +1 and keeps ids.
    return swapFlags(clearShortLabels(shiftOffsets(annotations, 1)));
  }

  private static AnnotationCollection shiftOffsets(AnnotationCollection annotations, int offset) {
    for (Annotation2 ann : annotations.annotations) {
      if (ann instanceof NoteAnnotation) {
        NoteAnnotation na = (NoteAnnotation)ann;
        // Notes outside the overflow keep their id.
        if (na.inOverflow) na.overflowId += offset;
      }
    }

    return annotations;
  }

  private static AnnotationCollection clearTransient(AnnotationCollection annotations) {
    for (Annotation2 ann : annotations.annotations) {
      // Applied to every annotation type, not only notes.
      ann.localId = null;
      ann.remoteId = null;
      if (ann instanceof NoteAnnotation) {
        ((NoteAnnotation)ann).parentRemoteId = null;
      }
    }

    return annotations;
  }

  private static AnnotationCollection swapFlags(AnnotationCollection annotations) {
    for (Annotation2 ann : annotations.annotations) {
      if (ann instanceof LineAnnotation) {
        LineAnnotation line = (LineAnnotation)ann;
        // Swapping twice restores the original, so next followed by previous leaves the arrows as
        // they were.
        boolean temp = line.showStartArrow;
        line.showStartArrow = line.showEndArrow;
        line.showEndArrow = temp;
      }
    }

    return annotations;
  }
}
