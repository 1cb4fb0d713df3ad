/*
 * A thumbnail tile for one attached image: a square image view with a cancel icon laid over its
 * top-right corner. A tap on the icon is reported to the registered listener.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.models.AddImage;
import com.jalbevo.uspdhub.utils.Utils;

public class AddImageView extends FrameLayout {
    private AddImage mAddImage;
    private ImageView imageView, imageButtonClear;
    private OnImageRemoveListener mOnImageRemoveListener;
    /**
     * THUMB_WIDTH, in dp, sets both sides of the square.
     */
    public static final int THUMB_WIDTH = 60, THUMB_HEIGHT = 60;


    public void setmOnImageRemoveListener(OnImageRemoveListener mOnImageRemoveListener) {
        this.mOnImageRemoveListener = mOnImageRemoveListener;
    }

    public AddImageView(Context context) {
        super(context);
        createView();
    }

    /**
     * The one-argument constructor leaves mAddImage null, so no bitmap is shown and getmAddImage
     * returns null.
     */
    public AddImageView(Context context, AddImage mAddImage) {
        super(context);
        this.mAddImage = mAddImage;
        createView();
    }

    private void createView() {
        int size = Utils.convertDpToPx(THUMB_WIDTH, getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.setMargins(16, 16, 16, 16);
        imageView = new ImageView(getContext());
        // Center crop fills the square, trimming the edges of thumbnails that are not square.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        addView(imageView);
        // Only the thumbnail bitmap is shown; without one the square stays empty.
        if (mAddImage != null) {
            if (mAddImage.getThumbBitmap() != null) {
                imageView.setImageBitmap(mAddImage.getThumbBitmap());
            }
        }

        FrameLayout.LayoutParams imageButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A FrameLayout stacks its children, so this gravity lays the cancel icon over the image's
        // top-right corner.
        imageButtonParams.gravity = Gravity.RIGHT | Gravity.TOP;
        imageButtonClear = new ImageView(getContext());
        imageButtonClear.setLayoutParams(imageButtonParams);
        imageButtonClear.setImageResource(R.drawable.ic_cancel_black_24dp);
        imageButtonClear.setBackgroundColor(Color.TRANSPARENT);
        addView(imageButtonClear);

        imageButtonClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageRemoveListener != null) {
                    // The tile passes itself, so the listener can remove this view and reach its
                    // image through getmAddImage.
                    mOnImageRemoveListener.onImageRemove(AddImageView.this);
                }
            }
        });
    }

    public interface OnImageRemoveListener {
        void onImageRemove(AddImageView view);
    }

    public AddImage getmAddImage() {
        return mAddImage;
    }

}
