package app.segments;

import media.Segment;
import media.SegmentSource;

import java.util.List;

public final class SegmentList implements SegmentSource {
   public final List <Segment> segments;
   public SegmentList (List <Segment> segments) {
      this.segments = segments;
   }

   /**
    * The time is ignored: every call returns the stored list itself, which is kept without
    * copying.
    */
   @Override public final List <Segment> getSegments (final long timeMs) {
      return segments;
   }
   @Override public final int getCount () {
      return 1;
   }
   @Override public final long getOffset (final int segmentIndex) {
      return 0;
   }
   @Override public final int indexOf (final long timeMs) {
      return -1;
   }
}
