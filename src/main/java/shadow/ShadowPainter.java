/*
 * Holds the paints, path and color variants used to draw a shadow. One base color is turned into
 * three alpha levels, and only the darkest of these is applied to blurPaint. The color and stop
 * arrays are static, so they are shared across instances.
 */
package shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    public final Paint blurPaint;
    public int darkColor;
    public final Paint edgePaint;
    public final Paint fillPaint;
    public final Path glowPath;
    public int lightColor;
    public int midColor;
    public Paint rimPaint;
    // Gradient stop positions and their color slots
    public static final float[] shadowStops = {0.0F, 0.5F, 1.0F};
    /**
     * Starts as all zeros, meaning fully transparent colors.
     */
    public static final int[] shadowColors = new int[3];
    public static final float[] rimStops = {0.0F, 0.0F, 0.5F, 1.0F};
    public static final int[] rimColors = new int[4];

    public ShadowPainter() {
        this.glowPath = new Path();
        this.rimPaint = new Paint();
        Paint paint = new Paint();
        // blurPaint must be assigned before updateColors runs, because updateColors sets its
        // color.
        this.blurPaint = paint;
        // Opaque black
        updateColors(-16777216);
        this.rimPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG.
        Paint paint2 = new Paint(4);
        this.edgePaint = paint2;
        paint2.setStyle(Paint.Style.FILL);
        // Copies edgePaint's current flags and fill style; later changes to edgePaint are not
        // carried over.
        this.fillPaint = new Paint(paint2);
    }

    /**
     * Keeps the RGB of the given color and replaces its alpha with 68, 20 and 0 out of 255. For
     * example, opaque black 0xFF000000 gives darkColor 0x44000000, midColor 0x14000000 and
     * lightColor 0x00000000.
     */
    public final void updateColors(int i) {
        this.darkColor = ColorUtils.setAlphaComponent(i, 68);
        this.midColor = ColorUtils.setAlphaComponent(i, 20);
        this.lightColor = ColorUtils.setAlphaComponent(i, 0);
        this.blurPaint.setColor(this.darkColor);
    }
}
