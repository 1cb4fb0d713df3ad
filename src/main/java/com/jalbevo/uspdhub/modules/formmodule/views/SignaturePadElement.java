/*
 * Builds a form block for capturing a signature. Tapping the labelled frame opens a
 * SignaturePadDialogFragment, and when the dialog calls onSigned, the bitmap is stored and shown
 * next to a Clear button in a row that stays hidden until then. The stored bitmap is the element's
 * value: isEmpty tests it, and clearSignature drops it and hides the row again. The context must
 * be an AppCompatActivity because its support fragment manager hosts the dialog.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.FormModuleUtils;
import com.jalbevo.uspdhub.modules.formmodule.OnElementClickListener;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.ui.SignaturePadDialogFragment;
import com.jalbevo.uspdhub.utils.Utils;

public class SignaturePadElement extends LinearLayout implements View.OnClickListener, SignaturePadDialogFragment.OnSignatureListener {
    private AppCompatActivity mContext;
    private Element mElement;
    private boolean isRequired;
    private final FrameLayout AddSignatureView;
    private final ImageView mSignatureImageView;
    private final Button mClearView;
    private final LinearLayout llSinatureView;

    private Bitmap mSignatureBitmap;
    private OnElementClickListener mOnElementClickListener;

    public SignaturePadElement(AppCompatActivity context, Element element) {
        super(context, null);
        mContext = context;
        mElement = element;
        // Read once from the settings to decide the asterisk below; a later call to setRequired
        // changes the flag but not the label already built.
        this.isRequired = FormModuleUtils.isElementRequired(element.getSettings());

        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getResources().getInteger(R.integer.element_attach_margin), 0, 0);
        setLayoutParams(layoutParams);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.ic_action_right_button);


        // Add signature view
        AddSignatureView = new FrameLayout(getContext());
        // Only this frame and the Clear button send clicks into onClick, which tells them apart by
        // reference.
        AddSignatureView.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;

        TextView textViewAddAttachment = new TextView(getContext());
        textViewAddAttachment.setTypeface(Typeface.DEFAULT_BOLD);
        if(isRequired){
            textViewAddAttachment.setText(Utils.fromHtml(element.getElementLabel()+"<font color='red'>*</font>"));
        }else{
            textViewAddAttachment.setText(Utils.fromHtml(element.getElementLabel()));
        }

        textViewAddAttachment.setGravity(Gravity.CENTER);
        textViewAddAttachment.setLayoutParams(layoutParams1);
        // The padding uses the integer resource directly as pixels.
        textViewAddAttachment.setPadding(getResources().getInteger(R.integer.element_attach_padding),getResources().getInteger(R.integer.element_attach_padding),getResources().getInteger(R.integer.element_attach_padding),getResources().getInteger(R.integer.element_attach_padding));
        // setTextSize with a single float treats the value as scaled pixels (sp).
        textViewAddAttachment.setTextSize(getResources().getInteger(R.integer.element_attach_button_textsize));
        textViewAddAttachment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_signature, 0, 0, 0);
        AddSignatureView.addView(textViewAddAttachment);
        addView(AddSignatureView);

        // Result view
        LayoutParams layoutParamsSignatureView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // An 8-pixel bottom margin under the signature row.
        layoutParamsSignatureView.setMargins(0,0,0,8);
        llSinatureView = new LinearLayout(getContext());
        llSinatureView.setLayoutParams(layoutParamsSignatureView);
        llSinatureView.setOrientation(LinearLayout.HORIZONTAL);
        llSinatureView.setGravity(Gravity.CENTER);
        mSignatureImageView = new ImageView(getContext());
        mSignatureImageView.setBackgroundResource(R.drawable.input_field_element_bg);
        mSignatureImageView.setPadding(10,10,10,10);
        llSinatureView.addView(mSignatureImageView);

        // The Clear button has a fixed width of 80 dp, converted to pixels; its height wraps its
        // content.
        LayoutParams buttonParams = new LinearLayout.LayoutParams(Utils.convertDpToPx(80, getContext()), LayoutParams.WRAP_CONTENT);
        mClearView = new Button(getContext());
        mClearView.setText("Clear");
        mClearView.setLayoutParams(buttonParams);
        mClearView.setOnClickListener(this);
        llSinatureView.addView(mClearView);
        // The row starts hidden and only onSigned makes it visible.
        llSinatureView.setVisibility(GONE);
        addView(llSinatureView);
    }

    @Override
    public void onClick(View v) {
        if (v == mClearView) {
            clearSignature();
        } else if (v == AddSignatureView) {
            // The click listener is told before the dialog opens, and only for the add frame;
            // pressing Clear does not notify it.
            if (mOnElementClickListener != null){
                mOnElementClickListener.onElementClick();
            }
            SignaturePadDialogFragment dialogFragment = SignaturePadDialogFragment.newInstance();
            // show only schedules the fragment transaction, so attaching the listener on the next
            // line still comes before the user can sign.
            dialogFragment.show(mContext.getSupportFragmentManager(), "SignaturePadDialog");
            dialogFragment.setOnSignatureListener(this);
        }
    }

    /**
     *Clear signature and hide signature view
     */
    public void clearSignature() {
        setSignatureBitmap(null);
        // Resource id 0 removes the image drawable, so the stale signature is not shown when the
        // row appears again.
        mSignatureImageView.setImageResource(0);
        llSinatureView.setVisibility(GONE);
    }

    /**
     * Get bitmap of signature.
     */
    public Bitmap getSignatureBitmap() {
        return mSignatureBitmap;
    }

    /**
     * Set bitmap image for signature. If image is null signature not set.
     */
    public void setSignatureBitmap(Bitmap signatureBitmap) {
        // A null bitmap means no signature, and isEmpty reads exactly that.
        this.mSignatureBitmap = signatureBitmap;
    }

    @Override
    public void onSigned(Bitmap signature) {
        // The bitmap is stored as the value before the row is shown with the same image.
        setSignatureBitmap(signature);
        llSinatureView.setVisibility(VISIBLE);
        mSignatureImageView.setImageBitmap(signature);
    }
    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }
    /**
     * @return true If no signature made using @SignaturePadElement
     */
    public boolean isEmpty() {
        return mSignatureBitmap == null;
    }

    public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
        mOnElementClickListener = onElementClickListener;
    }
}
