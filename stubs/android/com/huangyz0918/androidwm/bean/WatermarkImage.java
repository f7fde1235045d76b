// Stand-in for the androidwm watermark library (not served): the overlay image of a watermark.
package com.huangyz0918.androidwm.bean;

import android.graphics.Bitmap;

public class WatermarkImage {
    private final Bitmap image;
    private double size = 0.2;
    private double positionX = 0;
    private double positionY = 0;

    public WatermarkImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() { return image; }

    /** Width of the overlay as a share of the background's width. */
    public double getSize() { return size; }

    public WatermarkImage setSize(double size) { this.size = size; return this; }

    /** Left edge as a share of the background's width. */
    public double getPositionX() { return positionX; }

    public WatermarkImage setPositionX(double positionX) { this.positionX = positionX; return this; }

    /** Top edge as a share of the background's height. */
    public double getPositionY() { return positionY; }

    public WatermarkImage setPositionY(double positionY) { this.positionY = positionY; return this; }
}
