package com.google.android.material.p;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapePath;

/**
 * Builds one closed path from four corners and four edges. Index 0 is top-right, then clockwise.
 * The arrays and scratch fields are reused on every call, so one instance must not build two paths
 * at the same time.
 */
public final class l {
    private final ShapePath[] a;
    private final Matrix[] b;
    private final Matrix[] c;
    private final float[] f;
    private final float[] g;
    private final ShapePath e;
    private final PointF d;

    /**
     * Holds the inputs of one build so each per-index step can read them from one place.
     */
    static final class b {
        public final a_2 d;
        public final ShapeAppearanceModel a;
        public final float e;
        public final RectF c;
        public final Path b;

        b(ShapeAppearanceModel shapeAppearance, float pathInterpolation, RectF bounds, a_2 callback, Path path) {
            this.d = callback;
            this.a = shapeAppearance;
            this.e = pathInterpolation;
            this.c = bounds;
            this.b = path;
        }
    }

    public l() {
        a = new ShapePath[4];
        b = new Matrix[4];
        c = new Matrix[4];
        d = new PointF();
        e = new ShapePath();
        f = new float[2];
        g = new float[2];
        
        for (int i = 0; i < 4; i++) {
            a[i] = new ShapePath();
            b[i] = new Matrix();
            c[i] = new Matrix();
        }
    }

    public final void a(ShapeAppearanceModel shapeAppearanceModel, float interpolation, RectF rectF, Path path) {
        a(shapeAppearanceModel, interpolation, rectF, null, path);
    }

    /**
     * Clears any earlier contents of the path first. The callback may be null.
     */
    public final void a(ShapeAppearanceModel shapeAppearanceModel, float interpolation, RectF rectF, a_2 callback, Path path) {
        path.rewind();
        b pathState = new b(shapeAppearanceModel, interpolation, rectF, callback, path);
        // Every corner transform is set before any drawing, because the edge step for index i also
        // reads the matrix of corner (i + 1) % 4.
        for (int i = 0; i < 4; i++) {
            a(pathState, i);
            a(i);
        }
        // Each corner is followed by the edge that leaves it, so the path runs corner 0, edge 0,
        // corner 1 and so on.
        for (int index = 0; index < 4; index++) {
            b(pathState, index);
            c(pathState, index);
        }
        path.close();
    }

    private void a(b pathState, int i) {
        CornerSize edgeTreatment = b(i, pathState.a);
        a(i, pathState.a).getCornerPath(this.a[i], 90, pathState.e, pathState.c, edgeTreatment);
        this.b[i].reset();
        a(i, pathState.c, this.d);
        // Each corner is placed at its rectangle corner and turned a further quarter turn.
        this.b[i].setTranslate(this.d.x, this.d.y);
        this.b[i].preRotate((i + 1) * 90);
    }

    /**
     * The edge transform starts at this corner's end point in path coordinates and uses the same
     * rotation as the corner.
     */
    private void a(int i) {
        this.f[0] = this.a[i].endX;
        this.f[1] = this.a[i].endY;
        this.b[i].mapPoints(this.f);
        this.c[i].reset();
        this.c[i].setTranslate(this.f[0], this.f[1]);
        this.c[i].preRotate((float) ((i + 1) * 90));
    }

    private void b(b pathState, int i) {
        this.f[0] = this.a[i].startX;
        this.f[1] = this.a[i].startY;
        this.b[i].mapPoints(this.f);
        // Only corner 0 starts a new contour. Later corners join with a line so the outline stays
        // one contour.
        if (i == 0) {
            pathState.b.moveTo(this.f[0], this.f[1]);
        } else {
            pathState.b.lineTo(this.f[0], this.f[1]);
        }
        this.a[i].applyToPath(this.b[i], pathState.b);
        if (pathState.d != null) {
            pathState.d.a(this.a[i], this.b[i], i);
        }
    }

    private void c(b pathState, int i) {
        // Wraps around, so edge 3 ends at corner 0.
        int nextIdx = (i + 1) % 4;
        this.f[0] = this.a[i].endX;
        this.f[1] = this.a[i].endY;
        this.b[i].mapPoints(this.f);
        this.g[0] = this.a[nextIdx].startX;
        this.g[1] = this.a[nextIdx].startY;
        this.b[nextIdx].mapPoints(this.g);
        // Distance from this corner's end to the next corner's start, slightly shortened and never negative.
        float hypot = (float) Math.hypot((double) (this.f[0] - this.g[0]), (double) (this.f[1] - this.g[1]));
        // For example, a distance of 10 gives 9.999, and a distance of 0.0005 gives 0.
        float max = Math.max(hypot - 0.001f, 0.0f);
        float cornerDistance = a(pathState.c, i);
        this.e.reset(0, 0);
        c(i, pathState.a).getEdgePath(max, cornerDistance, pathState.e, this.e);
        this.e.applyToPath(this.c[i], pathState.b);
        if (pathState.d != null) {
            pathState.d.b(this.e, this.c[i], i);
        }
    }

    /**
     * Indices 1 and 3 measure horizontally from the rectangle centre, and 0 and 2 measure
     * vertically. For example, centre x 50 and end x 90 give 40.
     */
    private float a(RectF rectF, int i) {
        this.f[0] = this.a[i].endX;
        this.f[1] = this.a[i].endY;
        this.b[i].mapPoints(this.f);
        return (i == 1 || i == 3) ? Math.abs(rectF.centerX() - this.f[0]) : Math.abs(rectF.centerY() - this.f[1]);
    }

    /**
     * Any index other than 1, 2 or 3 falls through to the top-right corner.
     */
    private static void a(int i, RectF rectF, PointF pointF) {
        switch (i) {
            case 1:
                pointF.set(rectF.right, rectF.bottom);
                return;
            case 2:
                pointF.set(rectF.left, rectF.bottom);
                return;
            case 3:
                pointF.set(rectF.left, rectF.top);
                return;
            default:
                pointF.set(rectF.right, rectF.top);
                return;
        }
    }

    /**
     * Index order matches the corner positions above. The default branch covers index 0.
     */
    private static CornerTreatment a(int i, ShapeAppearanceModel shapeAppearanceModel) {
        switch (i) {
            case 1:
                return shapeAppearanceModel.getBottomRightCorner();
            case 2:
                return shapeAppearanceModel.getBottomLeftCorner();
            case 3:
                return shapeAppearanceModel.getTopLeftCorner();
            default:
                return shapeAppearanceModel.getTopRightCorner();
        }
    }

    private static CornerSize b(int i, ShapeAppearanceModel shapeAppearanceModel) {
        switch (i) {
            case 1:
                return shapeAppearanceModel.getBottomRightCornerSize();
            case 2:
                return shapeAppearanceModel.getBottomLeftCornerSize();
            case 3:
                return shapeAppearanceModel.getTopLeftCornerSize();
            default:
                return shapeAppearanceModel.getTopRightCornerSize();
        }
    }

    private static EdgeTreatment c(int i, ShapeAppearanceModel shapeAppearanceModel) {
        switch (i) {
            case 1:
                return shapeAppearanceModel.getBottomEdge();
            case 2:
                return shapeAppearanceModel.getLeftEdge();
            case 3:
                return shapeAppearanceModel.getTopEdge();
            default:
                return shapeAppearanceModel.getRightEdge();
        }
    }

    /**
     * Called once per index: a after the corner is added, b after the edge, each with the matrix
     * used.
     */
    public interface a_2 {
        void a(ShapePath shapePath, Matrix matrix, int i);

        void b(ShapePath shapePath, Matrix matrix, int i);
    }
}
