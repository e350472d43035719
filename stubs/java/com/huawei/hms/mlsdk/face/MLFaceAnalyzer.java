// Stand-in for Huawei HMS ML's face analyzer: finds faces as connected skin-coloured regions of the frame (on a coarse grid), each region large enough giving one face with its bounding box.
package com.huawei.hms.mlsdk.face;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayDeque;

public class MLFaceAnalyzer {
    private static final int GRID = 64;

    /**
     * The setting is ignored, so none of its options change the result, unlike HMS, where it
     * chooses what the analyzer detects.
     */
    public MLFaceAnalyzer(MLFaceAnalyzerSetting setting) {
    }

    public SparseArray<MLFace> analyseFrame(MLFrame frame) {
        SparseArray<MLFace> faces = new SparseArray<>();
        Bitmap bitmap = frame == null ? null : frame.readBitmap();
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return faces;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int cell = Math.max(1, Math.max(w, h) / GRID);
        int cols = (w + cell - 1) / cell, rows = (h + cell - 1) / cell;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean[] skin = new boolean[cols * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int x = Math.min(w - 1, c * cell + cell / 2), y = Math.min(h - 1, r * cell + cell / 2);
                skin[r * cols + c] = isSkin(pixels[y * w + x]);
            }
        }
        // A face covers at least 1/400 of the frame and at least 4 cells.
        int minCells = Math.max(4, cols * rows / 400);
        boolean[] seen = new boolean[skin.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) continue;
            int minC = cols, minR = rows, maxC = -1, maxR = -1, size = 0;
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int at = queue.poll(), r = at / cols, c = at % cols;
                size++;
                minC = Math.min(minC, c);
                maxC = Math.max(maxC, c);
                minR = Math.min(minR, r);
                maxR = Math.max(maxR, r);
                int[] next = {r > 0 ? at - cols : -1, r < rows - 1 ? at + cols : -1, c > 0 ? at - 1 : -1, c < cols - 1 ? at + 1 : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            if (size >= minCells) {
                Rect border = new Rect(minC * cell, minR * cell, Math.min(w, (maxC + 1) * cell), Math.min(h, (maxR + 1) * cell));
                faces.put(faces.size(), new MLFace(border));
            }
        }
        return faces;
    }

    /**
     * Does nothing here; in HMS it releases the analyzer's resources.
     */
    public void stop() {
    }

    /** The RGB skin rule of Kovac et al. (uniform daylight). */
    private static boolean isSkin(int argb) {
        int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }
}
