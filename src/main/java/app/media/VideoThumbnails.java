/*
 * Returns the frame at or before 10 microseconds (option 0, OPTION_PREVIOUS_SYNC), scaled to the
 * given width and height.
 */
package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public final class VideoThumbnails {
   public static Bitmap getScaledFrame(MediaMetadataRetriever retriever, int width, int height) {
      return retriever.getScaledFrameAtTime(10L, 0, width, height);
   }
}
