/*
 * Wraps an image resource, keeping the width and height the base reported at construction and
 * returning a fixed crop rectangle. clipToBounds trims a caller's Rect against those stored
 * dimensions.
 */
package app.camera.preview;

import android.graphics.Rect;

public final class SizedCropWrapper extends SizedResource {
    public final int width;
    public final int height;
    public final ResourceInfo cropRect;

    public SizedCropWrapper(ImageResource baseResource,
                            ResourceInfo cropRegion) {
        super(baseResource);
        width = super.getWidth();
        height = super.getHeight();
        cropRect = cropRegion;
    }

    @Override
    public final ResourceInfo getCropRect() {
        return cropRect;
    }

    @Override
    public final synchronized int getWidth() {
        return width;
    }

    @Override
    public final synchronized int getHeight() {
        return height;
    }

    // Clips the region to the bounds in place
    public final synchronized void clipToBounds(Rect region) {
        if (region != null) {
            Rect clipped = new Rect(region);
            boolean intersected = clipped.intersect(0, 0, getWidth(), getHeight());
            // Rect.intersect leaves the copy unchanged when there is no overlap, so it must be
            // emptied explicitly. On a 100x50 image, (-10,-10,5,5) becomes (0,0,5,5).
            if (!intersected) {
                clipped.setEmpty();
            }
            region.set(clipped);
        }
    }
}
