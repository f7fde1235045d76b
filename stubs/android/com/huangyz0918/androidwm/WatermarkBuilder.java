// Stand-in for the androidwm watermark library (not served): builds a Watermark from a background and an overlay image.
package com.huangyz0918.androidwm;

import android.content.Context;
import android.graphics.Bitmap;
import com.huangyz0918.androidwm.bean.WatermarkImage;

public class WatermarkBuilder {
    private final Bitmap backgroundImg;
    private WatermarkImage watermarkImage;

    private WatermarkBuilder(Bitmap backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public static WatermarkBuilder create(Context context, Bitmap backgroundImg) {
        // The context is ignored in this stub; the library's builder keeps it.
        return new WatermarkBuilder(backgroundImg);
    }

    public WatermarkBuilder loadWatermarkImage(WatermarkImage watermarkImage) {
        this.watermarkImage = watermarkImage;
        return this;
    }

    public Watermark getWatermark() {
        return new Watermark(backgroundImg, watermarkImage);
    }
}
