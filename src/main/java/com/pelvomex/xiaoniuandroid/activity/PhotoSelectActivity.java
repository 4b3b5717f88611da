/*
 * Starts either the camera or a picker, then writes the returned image as a JPEG file under the
 * app's files directory. Only a successful write sets a result. The activity finishes after any
 * return from the picker or camera, so it never shows twice.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * NiuImager's photo screen: takes a camera shot or a gallery image, copies it to
 * files/photos/<time>.jpg and returns IMAGE_PATH with the caller's takePhotoCount.
 */
public class PhotoSelectActivity extends NiuBaseActivity implements View.OnClickListener {

    /**
     * The request codes tell onActivityResult how to read the returned data.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_GALLERY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.photo_camera).setOnClickListener(this);
        findViewById(R.id.photo_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_camera:
                // Without an output location, the camera app returns only a small Bitmap in the
                // "data" extra, which is what onActivityResult compresses.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
                break;
            case R.id.photo_gallery:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_GALLERY);
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty return skips saving, and the finish below then reports
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null) {
            File dir = new File(getFilesDir(), "photos");
            dir.mkdirs();
            // Naming by the current time in milliseconds keeps each saved photo in its own file.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Camera results arrive as a Bitmap and are re-encoded at quality 90. Picker
                // results are streamed byte for byte from the content URI.
                if (requestCode == REQUEST_CODE_CAMERA) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                // takePhotoCount is echoed back unchanged, defaulting to 0, so the caller can
                // match the path to its own slot.
                setResult(RESULT_OK, new Intent().putExtra("IMAGE_PATH", file.getAbsolutePath())
                        .putExtra("takePhotoCount", getIntent().getIntExtra("takePhotoCount", 0)));
            } catch (IOException e) {
                // Removes the partial file. No result is set, so the caller sees RESULT_CANCELED.
                file.delete();
            }
        }
        finish();
    }
}
