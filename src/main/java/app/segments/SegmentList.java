/*
 * Wraps a fixed cue list as an ExoPlayer Subtitle that ignores time: it reports a single event at
 * time zero and returns the whole list for any queried time.
 */
package app.segments;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.List;

public final class SegmentList implements Subtitle {
   public final List <Cue> segments;
   public SegmentList (List <Cue> segments) {
      this.segments = segments;
   }

   @Override public final List <Cue> getCues (final long timeMs) {
      return segments;
   }
   @Override public final int getEventTimeCount () {
      return 1;
   }
   @Override public final long getEventTime (final int segmentIndex) {
      return 0;
   }
   /**
    * Returning -1 tells the player that no further event follows any position.
    */
   @Override public final int getNextEventTimeIndex (final long timeMs) {
      return -1;
   }
}
