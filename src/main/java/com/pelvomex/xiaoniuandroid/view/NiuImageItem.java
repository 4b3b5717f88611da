/*
 * Adds a square thumbnail to a NiuItem row, placed just before the operation icon. setImage and
 * getImageView reach that image.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A NiuItem row that shows a photo thumbnail before its chevron.
 */
public class NiuImageItem extends NiuItem {
    private ImageView _image;

    public NiuImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels. At density 2 this is 120px, with 12px of top and bottom margin.
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.setMargins(0, size / 10, 0, size / 10);
        _image = new ImageView(context);
        _image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserted at the icon's index, so the icon shifts right and the image sits just before
        // it.
        addView(_image, indexOfChild(_operationIcon), lp);
    }

    public ImageView getImageView() {
        return _image;
    }

    public void setImage(Bitmap bitmap) {
        _image.setImageBitmap(bitmap);
    }
}
