/*
 * Opens PhotoSelectActivity for a result on behalf of an activity. The constructor fixes where the
 * result goes and which row it belongs to. setCropType and setImgInfo, called before
 * popImagerMenu, add settings to the intent. cropType and sampleRes stay 0 unless set.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.content.Intent;

import com.pelvomex.xiaoniuandroid.activity.PhotoSelectActivity;

public class NiuImager {

    private final Activity act;
    private final int requestCode;
    private final int rowIndex;
    private int cropType;
    private int sampleRes;

    public NiuImager(Activity act, int requestCode) {
        // A row index of 0 is sent when none is given.
        this(act, requestCode, 0);
    }

    public NiuImager(Activity act, int requestCode, int rowIndex) {
        this.act = act;
        this.requestCode = requestCode;
        this.rowIndex = rowIndex;
    }

    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public void setImgInfo(boolean showSample, int drawableRes) {
        // 0 means no sample image, whatever drawable was passed.
        sampleRes = showSample ? drawableRes : 0;
    }

    public void popImagerMenu() {
        Intent intent = new Intent(act, PhotoSelectActivity.class);
        // The row index travels under the key "takePhotoCount".
        intent.putExtra("takePhotoCount", rowIndex);
        intent.putExtra("cropType", cropType);
        intent.putExtra("sampleRes", sampleRes);
        // The result comes back to act's onActivityResult with this requestCode.
        act.startActivityForResult(intent, requestCode);
    }
}
