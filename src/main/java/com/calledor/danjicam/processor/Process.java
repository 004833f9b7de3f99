/*
 * Carries the settings ImageProcessor reads for overlays: a Context for loading drawables, shape
 * and watermark drawable ids, watermark margins and scale, and a shape-shrink amount, plus a
 * source bitmap and a callback that are stored and handed back as is. The nested Builder collects
 * values through chained setters, and its build call passes all nine to the constructor. Every
 * field can also be changed later through setters.
 */
package com.calledor.danjicam.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

import pyxis.uzuki.live.richutilskt.impl.F2;

public class Process {

    /**
     * These initializers are always replaced by the constructor's arguments; the defaults callers
     * get come from Builder.
     */
    private Bitmap originSrc = null;
    @DrawableRes
    private int shapeResId = 0;
    @DrawableRes
    private int watermarkResId = 0;
    private float watermarkScale = 1;
    /**
     * Both margins are in unscaled icon pixels: processWithWatermark multiplies them by its
     * computed scale and subtracts them from the image's width and height to place the icon's
     * top-left corner.
     */
    private int watermarkRightMargin = 0;
    private int watermarkBottomMargin = 0;
    /**
     * Subtracted once from the shape scale when the scaled shape would leave under 100 pixels of
     * the image's width or height; 0 leaves the scale unchanged.
     */
    private float reviseShapeScale = 0;
    private F2<Integer, Bitmap> callback = null;
    /**
     * Source of Resources for decodeResource in both overlay methods, so it must be set whenever
     * either resource id is nonzero.
     */
    private Context context;

    public Process(Context context,
                   Bitmap originSrc,
                   int shapeResId,
                   int watermarkResId,
                   float watermarkScale,
                   int watermarkRightMargin,
                   int watermarkBottomMargin,
                   float reviseShapeScale,
                   F2<Integer, Bitmap> callback) {

        this.context = context;
        this.originSrc = originSrc;
        this.shapeResId = shapeResId;
        this.watermarkResId = watermarkResId;
        this.watermarkScale = watermarkScale;
        this.watermarkRightMargin = watermarkRightMargin;
        this.watermarkBottomMargin = watermarkBottomMargin;
        this.reviseShapeScale = reviseShapeScale;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public Bitmap getOriginSrc() {
        return originSrc;
    }

    public int getShapeResId() {
        return shapeResId;
    }

    public int getWatermarkResId() {
        return watermarkResId;
    }

    public float getWatermarkScale() {
        return watermarkScale;
    }

    public int getWatermarkRightMargin() {
        return watermarkRightMargin;
    }

    public int getWatermarkBottomMargin() {
        return watermarkBottomMargin;
    }

    public F2<Integer, Bitmap> getCallback() {
        return callback;
    }

    public float getReviseShapeScale() {
        return reviseShapeScale;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOriginSrc(Bitmap originSrc) {
        this.originSrc = originSrc;
    }

    public void setShapeResId(int shapeResId) {
        this.shapeResId = shapeResId;
    }

    public void setWatermarkResId(int watermarkResId) {
        this.watermarkResId = watermarkResId;
    }

    public void setWatermarkScale(float watermarkScale) {
        this.watermarkScale = watermarkScale;
    }

    public void setWatermarkRightMargin(int watermarkRightMargin) {
        this.watermarkRightMargin = watermarkRightMargin;
    }

    public void setWatermarkBottomMargin(int watermarkBottomMargin) {
        this.watermarkBottomMargin = watermarkBottomMargin;
    }

    public void setReviseShapeScale(float reviseShapeScale) {
        this.reviseShapeScale = reviseShapeScale;
    }

    public void setCallback(F2<Integer, Bitmap> callback) {
        this.callback = callback;
    }

    /**
     * Every setter returns this for chaining, and build can be called more than once, each time
     * making a new Process from the current values. Unset fields keep these defaults:
     * watermarkScale 1, context, origin bitmap and callback null, and 0 for the rest.
     */
    public static class Builder {

        private Context context;
        private Bitmap originSrc = null;
        @DrawableRes
        private int shapeResId = 0;
        @DrawableRes
        private int watermarkResId = 0;
        private float watermarkScale = 1;
        private int watermarkRightMargin = 0;
        private int watermarkBottomMargin = 0;
        private float reviseShapeScale = 0;
        private F2<Integer, Bitmap> callback = null;

        public Builder setReviseShapeScale(float reviseShapeScale) {
            this.reviseShapeScale = reviseShapeScale;
            return this;
        }

        public Builder setShapeResId(@DrawableRes int shapeResId) {
            this.shapeResId = shapeResId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOriginSrc(Bitmap originSrc) {
            this.originSrc = originSrc;
            return this;
        }

        public Builder setWatermarkResId(@DrawableRes int watermarkResId) {
            this.watermarkResId = watermarkResId;
            return this;
        }

        public Builder setWatermarkRightMargin(int watermarkRightMargin) {
            this.watermarkRightMargin = watermarkRightMargin;
            return this;
        }

        public Builder setWatermarkBottomMargin(int watermarkBottomMargin) {
            this.watermarkBottomMargin = watermarkBottomMargin;
            return this;
        }

        public Builder setCallback(F2<Integer, Bitmap> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setWatermarkScale(float watermarkScale) {
            this.watermarkScale = watermarkScale;
            return this;
        }

        /**
         * Arguments must stay in the constructor's order; swapping the two int margins or the two
         * drawable ids would still compile.
         */
        public Process build() {
            return new Process(context, originSrc, shapeResId, watermarkResId, watermarkScale, watermarkRightMargin, watermarkBottomMargin, reviseShapeScale, callback);
        }
    }
}
