/*
 * Bundles a decoded bitmap with its format, pixel width and height, and the Process settings meant
 * for it, all readable and replaceable through getters and setters. Equality, hashing and the
 * string form use only bitmap, format, width and height, so two instances holding different
 * Process objects still compare equal.
 */
package com.calledor.danjicam.processor;

import android.graphics.Bitmap;

import com.calledor.danjicam.processor.format.Format;

public class ImageProcessFile {
    private Bitmap bitmap;
    private Format format;
    private int width;
    private int height;
    private Process process;

    /**
     * Stores the references as given; width and height are not checked against the bitmap's own
     * size.
     */
    public ImageProcessFile(Bitmap bitmap, Format format, int width, int height, Process process) {
        this.bitmap = bitmap;
        this.format = format;
        this.width = width;
        this.height = height;
        this.process = process;
    }

    public Process getProcess() {
        return process;
    }

    public void setProcess(Process process) {
        this.process = process;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ImageProcessFile{" +
                "bitmap=" + bitmap +
                ", format=" + format +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageProcessFile that = (ImageProcessFile) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        // A null bitmap equals only another null bitmap; otherwise Bitmap.equals decides.
        if (bitmap != null ? !bitmap.equals(that.bitmap) : that.bitmap != null) return false;
        // Format values are compared by reference, not with equals.
        return format == that.format;

    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals with the usual multiplier 31, using 0 for a null
        // field, so equal objects hash alike.
        int result = bitmap != null ? bitmap.hashCode() : 0;
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
