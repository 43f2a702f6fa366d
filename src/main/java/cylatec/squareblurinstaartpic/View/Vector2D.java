/*
 * A PointF with in-place normalization and a signed angle, in degrees, between two vectors.
 */
package cylatec.squareblurinstaartpic.View;

import android.graphics.PointF;

public class Vector2D extends PointF {

    /**
     * Normalizes both arguments in place. From (1,0) to (0,1) gives 90, and the reverse gives -90;
     * the result is not wrapped, so it can fall anywhere between -360 and 360.
     */
    public static float angleBetween(Vector2D first, Vector2D second) {
        first.normalize();
        second.normalize();
        double secondAngle = Math.atan2(second.y, second.x);
        double firstAngle = Math.atan2(first.y, first.x);
        return (float) ((secondAngle - firstAngle) * (180.0D / Math.PI));
    }

    public void normalize() {
        float x = this.x;
        float y = this.y;
        // A zero-length vector divides 0 by 0, which makes both components NaN.
        float length = (float) Math.sqrt(x * x + y * y);
        this.x /= length;
        this.y /= length;
    }
}
