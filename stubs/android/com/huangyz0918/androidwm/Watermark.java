// Stand-in for the androidwm watermark library (not served): draws the overlay onto a copy of the background.
package com.huangyz0918.androidwm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.huangyz0918.androidwm.bean.WatermarkImage;

public class Watermark {
    private final Bitmap outputImage;

    Watermark(Bitmap background, WatermarkImage watermarkImage) {
        outputImage = background.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap image = watermarkImage.getImage();
        float width = (float) (outputImage.getWidth() * watermarkImage.getSize());
        float height = width * image.getHeight() / image.getWidth();
        float left = (float) (outputImage.getWidth() * watermarkImage.getPositionX());
        float top = (float) (outputImage.getHeight() * watermarkImage.getPositionY());
        // Draws the overlay once, fully opaque and unrotated; the library can also apply alpha,
        // rotation and tiling.
        new Canvas(outputImage).drawBitmap(image, null, new RectF(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
