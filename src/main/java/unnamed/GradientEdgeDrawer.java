/*
 * Draws a shadow strip along the segment from (startX, startY) to the point's (b, c) by rotating
 * the canvas to the segment's angle and filling a rectangle with a three-color vertical gradient.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GradientEdgeDrawer extends ep2 {
    public final cp2 start;
    public final float startX;
    public final float startY;

    public GradientEdgeDrawer(cp2 start, float startX, float startY) {
        this.start = start;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void a(Matrix matrix, uo2 shadow, int i, Canvas canvas) {
        cp2 point = this.start;
        float hypot = (float) Math.hypot(point.c - this.startY, point.b - this.startX);
        // With i = 4, the rect spans width hypot and, after bottom += 4 and an offset of -4, runs
        // from top -4 to bottom 0, above the line.
        RectF rectF = new RectF(0.0f, 0.0f, hypot, 0.0f);
        Matrix matrix2 = this.a;
        matrix2.set(matrix);
        matrix2.preTranslate(this.startX, this.startY);
        matrix2.preRotate(getAngle());
        shadow.getClass();
        rectF.bottom += i;
        rectF.offset(0.0f, -i);
        int[] colors = uo2.i;
        colors[0] = shadow.c;
        colors[1] = shadow.b;
        colors[2] = shadow.a;
        Paint paint = (Paint) shadow.f;
        float left = rectF.left;
        float top = rectF.top;
        paint.setShader(new LinearGradient(left, top, left, rectF.bottom, colors, uo2.j, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix2);
        canvas.drawRect(rectF, paint);
        canvas.restore();
    }

    public final float getAngle() {
        cp2 point = this.start;
        // For dx 3 and dy 4 this gives atan(4/3), about 53.13 degrees, while dx 0 with a nonzero
        // dy gives plus or minus 90.
        return (float) Math.toDegrees(Math.atan((point.c - this.startY) / (point.b - this.startX)));
    }
}
