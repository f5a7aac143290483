/*
 * Builds a closed Path for a rectangle from a ShapeAppearanceModel out of four corner shapes and
 * four edge shapes. Each shape is produced by its treatment in a local frame and then mapped into
 * place by a matrix. calculatePath makes two passes over indices 0 to 3. The first fills every
 * corner path and the corner and edge matrices; the second appends each corner and then its edge
 * to the output Path and reports both to an optional PathListener. The corner paths, matrices,
 * scratch arrays and edge ShapePath are fields that every call reuses and overwrites.
 */
package com.google.android.material.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public final class ShapeAppearancePathBuilder {
    /**
     * Indexed 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left, as the switch helpers below
     * map them.
     */
    private final ShapePath[] cornerPaths;
    private final Matrix[] cornerTransforms;
    private final Matrix[] edgeTransforms;
    /**
     * Two-element point buffers for Matrix.mapPoints, which writes the mapped point back into the
     * same array.
     */
    private final float[] scratch;
    private final float[] scratch2;
    private final ShapePath shapePath;
    private final PointF pointF;

    /**
     * Bundles one call's arguments so that each helper takes a single parameter.
     */
    static final class PathSpec {
        public final PathListener pathListener;
        public final ShapeAppearanceModel shapeAppearanceModel;
        public final float interpolation;
        public final RectF bounds;
        public final Path path;

        PathSpec(ShapeAppearanceModel shapeAppearance, float pathInterpolation, RectF bounds, PathListener callback, Path path) {
            this.pathListener = callback;
            this.shapeAppearanceModel = shapeAppearance;
            this.interpolation = pathInterpolation;
            this.bounds = bounds;
            this.path = path;
        }
    }

    public ShapeAppearancePathBuilder() {
        cornerPaths = new ShapePath[4];
        cornerTransforms = new Matrix[4];
        edgeTransforms = new Matrix[4];
        pointF = new PointF();
        shapePath = new ShapePath();
        scratch = new float[2];
        scratch2 = new float[2];
        
        for (int i = 0; i < 4; i++) {
            cornerPaths[i] = new ShapePath();
            cornerTransforms[i] = new Matrix();
            edgeTransforms[i] = new Matrix();
        }
    }

    public final void calculatePath(ShapeAppearanceModel shapeAppearanceModel, float interpolation, RectF rectF, Path path) {
        calculatePath(shapeAppearanceModel, interpolation, rectF, null, path);
    }

    public final void calculatePath(ShapeAppearanceModel shapeAppearanceModel, float interpolation, RectF rectF, PathListener callback, Path path) {
        // rewind empties the caller's path, so the result holds only this shape.
        path.rewind();
        PathSpec pathState = new PathSpec(shapeAppearanceModel, interpolation, rectF, callback, path);
        // Every corner must be set up before any edge is appended, because the edge after index 3
        // ends at corner 0's start, which the second loop reads.
        for (int i = 0; i < 4; i++) {
            setCornerPathAndTransform(pathState, i);
            setEdgePathAndTransform(i);
        }
        for (int index = 0; index < 4; index++) {
            appendCornerPath(pathState, index);
            appendEdgePath(pathState, index);
        }
        path.close();
    }

    private void setCornerPathAndTransform(PathSpec pathState, int i) {
        CornerSize cornerSize = getCornerSizeForIndex(i, pathState.shapeAppearanceModel);
        // The treatment writes a 90-degree corner into the reused ShapePath in its own frame; the
        // transform set below moves it into place.
        getCornerTreatmentForIndex(i, pathState.shapeAppearanceModel).getCornerPath(this.cornerPaths[i], 90, pathState.interpolation, pathState.bounds, cornerSize);
        this.cornerTransforms[i].reset();
        getCoordinatesOfCorner(i, pathState.bounds, this.pointF);
        // Each corner is placed at its rectangle corner and turned a further quarter turn.
        this.cornerTransforms[i].setTranslate(this.pointF.x, this.pointF.y);
        // preRotate acts before the translate, so the path turns about its own origin and is then
        // moved to the corner. Index 0 turns 90 degrees and index 3 a full 360.
        this.cornerTransforms[i].preRotate((i + 1) * 90);
    }

    private void setEdgePathAndTransform(int i) {
        this.scratch[0] = this.cornerPaths[i].endX;
        this.scratch[1] = this.cornerPaths[i].endY;
        this.cornerTransforms[i].mapPoints(this.scratch);
        this.edgeTransforms[i].reset();
        // The edge frame starts where this corner ends in rectangle coordinates and shares the
        // corner's rotation, so the edge path runs from that point along the side.
        this.edgeTransforms[i].setTranslate(this.scratch[0], this.scratch[1]);
        this.edgeTransforms[i].preRotate((i + 1) * 90);
    }

    private void appendCornerPath(PathSpec pathState, int i) {
        this.scratch[0] = this.cornerPaths[i].startX;
        this.scratch[1] = this.cornerPaths[i].startY;
        this.cornerTransforms[i].mapPoints(this.scratch);
        // Only the first corner starts a new contour. Later corners join the previous edge's end
        // with a straight line, which bridges any gap between the two.
        if (i == 0) {
            pathState.path.moveTo(this.scratch[0], this.scratch[1]);
        } else {
            pathState.path.lineTo(this.scratch[0], this.scratch[1]);
        }
        this.cornerPaths[i].applyToPath(this.cornerTransforms[i], pathState.path);
        if (pathState.pathListener != null) {
            pathState.pathListener.onCornerPathCreated(this.cornerPaths[i], this.cornerTransforms[i], i);
        }
    }

    private void appendEdgePath(PathSpec pathState, int i) {
        // Index 3 wraps to 0, so the top edge runs to the top-right corner.
        int nextIdx = (i + 1) % 4;
        this.scratch[0] = this.cornerPaths[i].endX;
        this.scratch[1] = this.cornerPaths[i].endY;
        this.cornerTransforms[i].mapPoints(this.scratch);
        this.scratch2[0] = this.cornerPaths[nextIdx].startX;
        this.scratch2[1] = this.cornerPaths[nextIdx].startY;
        this.cornerTransforms[nextIdx].mapPoints(this.scratch2);
        // Distance from this corner's end to the next corner's start, slightly shortened and never negative.
        float hypot = (float) Math.hypot(this.scratch[0] - this.scratch2[0], this.scratch[1] - this.scratch2[1]);
        // Example: corner ends 40 px apart give an edge length of 39.999, and ends that coincide
        // give 0 rather than -0.001.
        float max = Math.max(hypot - 0.001f, 0.0f);
        float cornerDistance = getEdgeCenterForIndex(pathState.bounds, i);
        // Edge paths start at the edge frame's origin, which is the mapped end of this corner.
        this.shapePath.reset(0, 0);
        getEdgeTreatmentForIndex(i, pathState.shapeAppearanceModel).getEdgePath(max, cornerDistance, pathState.interpolation, this.shapePath);
        this.shapePath.applyToPath(this.edgeTransforms[i], pathState.path);
        if (pathState.pathListener != null) {
            pathState.pathListener.onEdgePathCreated(this.shapePath, this.edgeTransforms[i], i);
        }
    }

    private float getEdgeCenterForIndex(RectF rectF, int i) {
        this.scratch[0] = this.cornerPaths[i].endX;
        this.scratch[1] = this.cornerPaths[i].endY;
        this.cornerTransforms[i].mapPoints(this.scratch);
        // Indices 1 and 3 are the bottom and top edges, which run horizontally, so the x offset is
        // measured; 0 and 2 are vertical and use y. Example: with bounds from 0 to 100 across, a
        // bottom-right corner ending at x 90 gives |50 − 90| = 40.
        return (i == 1 || i == 3) ? Math.abs(rectF.centerX() - this.scratch[0]) : Math.abs(rectF.centerY() - this.scratch[1]);
    }

    private static void getCoordinatesOfCorner(int i, RectF rectF, PointF pointF) {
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
     * As in each switch here, index 0 falls to the default branch, so any index outside 1 to 3
     * also gets the top-right value.
     */
    private static CornerTreatment getCornerTreatmentForIndex(int i, ShapeAppearanceModel shapeAppearanceModel) {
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

    private static CornerSize getCornerSizeForIndex(int i, ShapeAppearanceModel shapeAppearanceModel) {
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

    /**
     * Edge i is the side after corner i going clockwise on screen: 0 right, 1 bottom, 2 left, 3
     * top.
     */
    private static EdgeTreatment getEdgeTreatmentForIndex(int i, ShapeAppearanceModel shapeAppearanceModel) {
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
     * Called once per index: onCornerPathCreated after the corner is added, onEdgePathCreated
     * after the edge, each with the matrix used.
     */
    public interface PathListener {
        /**
         * count carries the index 0 to 3 of the corner or edge, not a running total.
         */
        void onCornerPathCreated(ShapePath cornerPath, Matrix transform, int count);

        void onEdgePathCreated(ShapePath edgePath, Matrix transform, int count);
    }
}
