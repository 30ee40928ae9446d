/*
 * Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library), which no registry here
 * serves: a full-screen dialog showing the images of a list one at a time, starting at the given
 * index; a tap shows the next one, back closes it.
 */
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance keeps the context, index and list between calls, so a later start() reuses
 * them. start() does nothing without a context or without images, clamps the index into the list,
 * and wraps taps from the last image to the first.
 */
public final class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context context;
    private int index;
    private List<String> imageList = new ArrayList<>();

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public void start() {
        if (context == null || imageList.isEmpty()) return;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        root.addView(counter, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        final int[] position = {Math.max(0, Math.min(index, imageList.size() - 1))};
        Runnable showCurrent = () -> {
            counter.setText((position[0] + 1) + "/" + imageList.size());
            Glide.with(context).load(imageList.get(position[0])).into(image);
        };
        root.setOnClickListener(v -> {
            position[0] = (position[0] + 1) % imageList.size();
            showCurrent.run();
        });
        showCurrent.run();
        dialog.setContentView(root);
        dialog.show();
    }
}
