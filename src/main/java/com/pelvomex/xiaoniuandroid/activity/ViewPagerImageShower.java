/*
 * Keeps the URL list and a current index from the intent. show() loads the URL at that index into
 * the image view with ImageLoader and writes a position label. The previous and next buttons step
 * the index with wraparound and redraw; the back button, or any other view, closes the screen.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;

import java.util.ArrayList;

/**
 * Shows the photos of BigImgUrlList one at a time, starting at BigImgUrlID.
 */
public class ViewPagerImageShower extends NiuBaseActivity implements View.OnClickListener {

    private ArrayList<String> urls;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_image_shower);
        ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        findViewById(R.id.btn_back_activity).setOnClickListener(this);
        findViewById(R.id.image_prev).setOnClickListener(this);
        findViewById(R.id.image_next).setOnClickListener(this);
        urls = getIntent().getStringArrayListExtra("BigImgUrlList");
        // The index defaults to 0 when the extra is missing. It must be a valid position in urls,
        // because show() reads it at once.
        index = getIntent().getIntExtra("BigImgUrlID", 0);
        show();
    }

    /**
     * The label is one-based: index 0 in a list of 5 shows 1/5.
     */
    private void show() {
        ImageLoader.getInstance().displayImage(urls.get(index), (ImageView) findViewById(R.id.image_view));
        ((TextView) findViewById(R.id.image_index)).setText((index + 1) + "/" + urls.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_prev:
                // Adding size before subtracting keeps the value non-negative. For example, from 0
                // in a list of 5, (0+5-1)%5 = 4, the last photo.
                index = (index + urls.size() - 1) % urls.size();
                show();
                break;
            case R.id.image_next:
                // From the last photo, index 4 of 5, (4+1)%5 = 0 wraps to the first.
                index = (index + 1) % urls.size();
                show();
                break;
            default:
                finish();
                break;
        }
    }
}
