/*
 * A form element that lets the user attach images, shows them as thumbnails in a strip that
 * scrolls sideways, and removes them one at a time or all at once. The constructor reads the
 * element's settings to set the image limit. It then builds a header label, the strip, and a side
 * column with an add icon and a "Clear All" button. The add icon only calls an outside listener;
 * the caller returns the chosen image through addImage, which stores it, adds an AddImageView and
 * updates which controls show. Each AddImageView reports its cancel tap to onImageRemove, which
 * keeps the list, the strip and the controls in step.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.FormModuleUtils;
import com.jalbevo.uspdhub.modules.formmodule.OnElementClickListener;
import com.jalbevo.uspdhub.modules.formmodule.models.AddImage;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.ImagePicker;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddImageElement extends LinearLayout implements View.OnClickListener, AddImageView.OnImageRemoveListener {
    private OnElementClickListener mOnElementClickListener;
    private OnAddImageClickListener mOnAddImageClickListener;

    /**
     * Holds images in the order they were added, matching the children of imagePreviewLayout.
     * getImageList returns this same list, so the caller sees later additions and removals.
     */
    private List<AddImage> mImageList = new ArrayList<>();
    private LinearLayout verticalLayot;
    private LinearLayout imagePreviewLayout;
    private HorizontalScrollView horizontalScrollView;
    private ImageView mPickImageView;
    private Button mClearAllView;
    private Activity mActivity;
    private FrameLayout frameLayout;
    /**
     * The most images allowed. It stays 1 unless the settings allow multiple images, in which case
     * getImageUploadSize supplies it.
     */
    private int maximumImageUploadSize = 1;

    /**
     * Size passed to compressImage when making a thumbnail. It is separate from the size
     * AddImageView displays.
     */
    public static final int THUMB_WIDTH = 200, THUMB_HEIGHT = 200;

    public AddImageElement(Activity mActivity, Element mElement) {
        super(mActivity);
        this.mActivity = mActivity;

        // For example, IsAllowMultipleImages=1 with MaxCharactersLength=5 gives a limit of 5.
        // Without the first setting the limit stays 1, even if MaxCharactersLength is present.
        boolean isAllowMultipleImages = isAllowMultipleImages(mElement.getSettings());
        if (isAllowMultipleImages) {
            maximumImageUploadSize = getImageUploadSize(mElement.getSettings());
        }

        createView(mElement.getElementLabel(), FormModuleUtils.isElementRequired(mElement.getSettings()));
    }

    /**
     * Builds a vertical root. At the top is the frame holding the label. Below it is a horizontal
     * row in which the scroll strip takes the spare width and the add/clear column sits at the
     * right end.
     */
    private void createView(String text, boolean isRequired) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, getResources().getInteger(R.integer.element_to_margin), 0, 0);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.ic_action_right_button);
        setOrientation(LinearLayout.VERTICAL);

        frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;


        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params1);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        if (isRequired) {
            // The label is read as HTML, and a required element gets a red "*" after its text.
            textView.setText(Utils.fromHtml(text + "<font color='red'>*</font>"));
        } else {
            textView.setText(Utils.fromHtml(text));
        }
        textView.setPadding(getResources().getInteger(R.integer.element_attach_padding),
                getResources().getInteger(R.integer.element_attach_padding), getResources().getInteger(R.integer.element_attach_padding),
                getResources().getInteger(R.integer.element_attach_padding));
        textView.setTextSize(getResources().getInteger(R.integer.element_attach_button_textsize));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_image, 0, 0, 0);
        frameLayout.addView(textView);
        addView(frameLayout);


        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Width 0 with weight 1 lets the strip fill whatever width the side column leaves.
        LinearLayout.LayoutParams horizontalScrollParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setLayoutParams(horizontalScrollParams);

        imagePreviewLayout = new LinearLayout(getContext());
        imagePreviewLayout.setOrientation(HORIZONTAL);
        horizontalScrollView.addView(imagePreviewLayout);
        mainLayout.addView(horizontalScrollView);

        addImageOptionViews(mainLayout);
        addView(mainLayout);
    }

    /**
     * Returns true only when some setting has the key IsAllowMultipleImages, in any letter case,
     * with the value "1". A null or empty list gives false.
     */
    private boolean isAllowMultipleImages(List<Setting> settingList) {
        if (settingList != null && settingList.size() > 0) {
            for (int i = 0; i < settingList.size(); i++) {
                Setting mSetting = settingList.get(i);
                if (mSetting.getKeyName().equalsIgnoreCase("IsAllowMultipleImages")
                        && mSetting.getPairValue().equalsIgnoreCase("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the first setting named MaxCharactersLength and parses its value, so "3" gives 3. A
     * non-numeric value, or no such setting, gives 1.
     */
    private int getImageUploadSize(List<Setting> settingList) {
        if (settingList != null && settingList.size() > 0) {
            for (int i = 0; i < settingList.size(); i++) {
                Setting mSetting = settingList.get(i);
                if (mSetting.getKeyName().equalsIgnoreCase("MaxCharactersLength")) {
                    try {
                        return Integer.parseInt(mSetting.getPairValue());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return 1;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * The null checks mean each button is created only once. The column starts hidden and appears
     * with the first image; Clear All starts gone and appears with the second.
     */
    private void addImageOptionViews(LinearLayout layout) {

        // Height 0 with weight 1 and bottom gravity gives Clear All the column's leftover height
        // below the add icon.
        LinearLayout.LayoutParams clearAllBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f);
        clearAllBtnParams.gravity = Gravity.BOTTOM;

        LinearLayout.LayoutParams addImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        verticalLayot = new LinearLayout(getContext());
        verticalLayot.setLayoutParams(addImageParams);
        verticalLayot.setOrientation(LinearLayout.VERTICAL);
        verticalLayot.setPadding(8, 8, 8, 8);
        if (mPickImageView == null) {
            mPickImageView = new ImageView(getContext());
            mPickImageView.setImageResource(R.drawable.ic_action_add_image);
            verticalLayot.addView(mPickImageView);
            mPickImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddImageClickListener != null) {
                        mOnAddImageClickListener.OnAddImageClick();
                    }
                }
            });
        }
        if (mClearAllView == null) {
            mClearAllView = new Button(getContext());
            mClearAllView.setText("Clear All");
            mClearAllView.setAllCaps(false);
            mClearAllView.setLayoutParams(clearAllBtnParams);
            verticalLayot.addView(mClearAllView);
            mClearAllView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clear();
                }
            });
            mClearAllView.setVisibility(GONE);
        }

        verticalLayot.setVisibility(GONE);
        layout.addView(verticalLayot);
    }

    /**
     * A thumbnail is made only when the image already has a full bitmap. If compression returns
     * null, the thumbnail stays unset and a long toast is shown, but the image is still added.
     */
    public void addImage(AddImage mAddImage, ImagePicker mImagePicker) {
        if (mAddImage.getBitmap() != null) {
            Bitmap thumbnailBitmap = mImagePicker.compressImage(mAddImage.getUri().toString(), THUMB_HEIGHT, THUMB_WIDTH);
            if (thumbnailBitmap != null) {
                mAddImage.setThumbBitmap(thumbnailBitmap);
            } else {
                if (mActivity != null) {
                    Utils.showCustomLongToast(mActivity, getResources().getString(R.string.error_image_display));
                }
            }
        }

        mImageList.add(mAddImage);
        AddImageView mImageLayout = new AddImageView(getContext(), mAddImage);
        mImageLayout.setmOnImageRemoveListener(this);
        imagePreviewLayout.addView(mImageLayout);

        // The 100 ms delay lets layout include the new thumbnail before the strip scrolls to its
        // right end.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        }, 100);

        // With a limit of 3: the first image makes the header frame unclickable and shows the
        // column with the add icon, the second shows Clear All, and the third hides the add icon.
        if (mImageList.size() == 1) {
            getFrameLayout().setClickable(false);
            verticalLayot.setVisibility(VISIBLE);
            mPickImageView.setVisibility(VISIBLE);
        } else if (mImageList.size() > 1) {
            mClearAllView.setVisibility(VISIBLE);
        }

        // This is an equality test, so the add icon hides at the moment the count reaches the
        // limit.
        if (mImageList.size() == maximumImageUploadSize) {
            mPickImageView.setVisibility(GONE);
        }
    }

    /**
     * Returns to the empty state: the header is clickable again, the list and thumbnails are
     * cleared, and the column is hidden. The add icon inside it is made visible again by the next
     * first image.
     */
    public void clear() {
        getFrameLayout().setClickable(true);
        mImageList.clear();
        imagePreviewLayout.removeAllViews();
        mClearAllView.setVisibility(GONE);
        verticalLayot.setVisibility(GONE);
    }

    /**
     * Forwards the click to the element-click listener, if one is set.
     */
    @Override
    public void onClick(View v) {
        if (mOnElementClickListener != null) {
            mOnElementClickListener.onElementClick();
        }
    }

    public void setOnElementClickListener(OnElementClickListener mOnElementClickListener) {
        this.mOnElementClickListener = mOnElementClickListener;
    }

    public void setOnAddImageClickListener(OnAddImageClickListener addImageClickListener) {
        this.mOnAddImageClickListener = addImageClickListener;
    }

    public interface OnAddImageClickListener {
        void OnAddImageClick();
    }

    /**
     * Any removal shows the add icon again, because the count is now below the limit. Going down
     * to zero images calls clear; going down to one hides Clear All. Any exception is printed and
     * not rethrown.
     */
    @Override
    public void onImageRemove(AddImageView view) {
        try {
            mPickImageView.setVisibility(VISIBLE);
            imagePreviewLayout.removeView(view);
            mImageList.remove(view.getmAddImage());
            if (mImageList.size() == 0) {
                clear();
            } else if (mImageList.size() == 1) {
                mClearAllView.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getImageListSize() {
        return mImageList.size();
    }

    public List<AddImage> getImageList() {
        return mImageList;
    }

    /**
     * The header frame whose clickability addImage turns off and clear turns back on.
     */
    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

}
