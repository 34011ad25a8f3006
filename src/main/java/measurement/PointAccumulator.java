/*
 * Widens a bounds array owned by the caller as 2D points pass through a column-major 4x4 matrix;
 * each input point has z taken as 0.
 */
package measurement;

import io.flutter.plugin.editing.TextInputPlugin;

/** Widens a plugin's bounds {minX, maxX, minY, maxY} in place by points mapped through a 4x4 column-major matrix. */
public class PointAccumulator {
    private final boolean vectorOnly;
    private final double[] m;
    private final double[] bounds;

    public PointAccumulator(TextInputPlugin plugin, boolean vectorOnly, double[] m, double[] bounds) {
        this.vectorOnly = vectorOnly;
        this.m = m;
        this.bounds = bounds;
    }

    /** Maps (x, y), dividing by w unless the matrix is affine, and widens the bounds to it. */
    public void addPoint(double x, double y) {
        // In column-major order the x, y and translation coefficients sit at 0-1, 4-5 and 12-13,
        // and the w row at 3, 7 and 15. vectorOnly fixes w at 1 and ignores that row.
        double w = vectorOnly ? 1 : m[3] * x + m[7] * y + m[15];
        // Example: with an identity matrix plus m[12]=10 and m[13]=20, the point (1, 2) maps to
        // (11, 22). A w of 0 gives infinite or NaN coordinates.
        double px = (m[0] * x + m[4] * y + m[12]) / w;
        double py = (m[1] * x + m[5] * y + m[13]) / w;
        // bounds is changed in place, so its starting values decide the result: a stored minimum
        // that is already below px stays as it is.
        bounds[0] = Math.min(bounds[0], px);
        bounds[1] = Math.max(bounds[1], px);
        bounds[2] = Math.min(bounds[2], py);
        bounds[3] = Math.max(bounds[3], py);
    }
}
