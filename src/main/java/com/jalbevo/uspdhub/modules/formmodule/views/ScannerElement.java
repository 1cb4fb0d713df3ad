/*
 * Builds a form block for a barcode, QR code or GPS capture: a bold centred label with an icon for
 * the type, a result text, and a clear icon, the last two hidden at first. A result arrives
 * through setTextScanResult, which stores the raw value in mResult and shows it, displaying only
 * the part after "##" for the GPS type. setError shows a message while clearing the stored result,
 * and clearData hides both result views and resets the value. The only view this class gives its
 * own click listener is the clear icon.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.OnElementClickListener;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class ScannerElement extends LinearLayout implements View.OnClickListener {
    private ImageView mClearView;
    private TextView mTextScanResult;
    private OnElementClickListener mOnElementClickListener;
    private String scannerType;
    private boolean isHidden;
    private String mResult;

    public ScannerElement(Context context, Element element, boolean isRequired) {
        super(context);
        // A default only; createView replaces it with the element's type through setScannerType.
        scannerType = "BarCode";
        createView(element, isRequired);
    }

    private void createView(Element element, boolean isRequired) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin uses the integer resource directly as pixels.
        layoutParams.setMargins(0, getResources().getInteger(R.integer.element_attach_margin), 0, 0);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.ic_action_right_button);

        FrameLayout attachmentFieldLayout = new FrameLayout(getContext());

        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;

        TextView textViewAddAttachment = new TextView(getContext());
        textViewAddAttachment.setTypeface(Typeface.DEFAULT_BOLD);
        if (isRequired) {
            // A red asterisk is added when the element is required; the label passes through
            // Utils.fromHtml in both cases.
            textViewAddAttachment.setText(Utils.fromHtml(element.getElementLabel() + "<font color='red'>*</font>"));
        } else {
            textViewAddAttachment.setText(Utils.fromHtml(element.getElementLabel()));
        }

        textViewAddAttachment.setGravity(Gravity.CENTER);
        textViewAddAttachment.setLayoutParams(layoutParams1);
        textViewAddAttachment.setPadding(getResources().getInteger(R.integer.element_attach_padding),
                getResources().getInteger(R.integer.element_attach_padding),
                getResources().getInteger(R.integer.element_attach_padding),
                getResources().getInteger(R.integer.element_attach_padding));
        textViewAddAttachment.setTextSize(getResources().getInteger(R.integer.element_attach_button_textsize));
        // The type test ignores case. Types other than these three get no icon, but they still
        // build the same block.
        if ("BarCode".equalsIgnoreCase(element.getElementType())) {
            textViewAddAttachment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_barcode, 0, 0, 0);
        } else if ("QRCode".equalsIgnoreCase(element.getElementType())) {
            textViewAddAttachment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_qrcode, 0, 0, 0);
        } else if ("GPS".equalsIgnoreCase(element.getElementType())) {
            textViewAddAttachment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_gps, 0, 0, 0);
        }
        attachmentFieldLayout.addView(textViewAddAttachment);
        addView(attachmentFieldLayout);

        // Text view for scan result
        mTextScanResult = new TextView(getContext());
        mTextScanResult.setPadding(10, 10, 10, 10);
        mTextScanResult.setGravity(Gravity.CENTER);
        // The result view carries the element's id, so it can be found in the form's view tree by
        // that id.
        mTextScanResult.setId(element.getElementId());
        mTextScanResult.setVisibility(GONE);
        // Storing the element type here lets setTextScanResult decide whether to split a GPS
        // value; with a null type the "GPS" comparison is simply false.
        setScannerType(element.getElementType());
        addView(mTextScanResult);


        // Button Clear Result
        mClearView = new ImageView(getContext());
        mClearView.setBackgroundColor(Color.TRANSPARENT);
        mClearView.setImageResource(R.drawable.ic_clear);
        mClearView.setOnClickListener(this);
        mClearView.setVisibility(GONE);
        addView(mClearView);

       // This local variable shadows the field, and setHidden is what writes the field. The flag
       // is only stored; nothing in this class changes the visibility from it.
       boolean isHidden =  isElementHidden(element.getSettings());
       setHidden(isHidden);
    }
    public String getScannerType() {
        return scannerType;
    }

    public void setScannerType(String scannerType) {
        this.scannerType = scannerType;
    }

    public TextView getTextScanResult() {
        return mTextScanResult;
    }

    public void setTextScanResult(String result) {
        mTextScanResult.setVisibility(VISIBLE);
        mClearView.setVisibility(VISIBLE);
        // The full raw string is stored before any splitting, so getResult returns the whole
        // value, not just the text shown.
        setResult(result);
        if("GPS".equalsIgnoreCase(getScannerType())){
            try {
                // For example "12.3,45.6##Main St" displays "Main St" while getResult keeps the
                // whole string. With no "##", split yields one element, index 1 throws, and the
                // catch shows the full result instead.
                String[] separatedText = result.split("##");
                mTextScanResult.setText(separatedText[1]);
            }catch (Exception e){
                e.printStackTrace();
                mTextScanResult.setText(result);
            }
        }else {
            mTextScanResult.setText(result);
        }
    }

    /**
     * The clear icon is left as it is. The message is shown, but the stored result becomes null,
     * so getResult reports no value.
     */
    public void setError(String error){
        mTextScanResult.setVisibility(VISIBLE);
        setResult(null);
        mTextScanResult.setText(error);
    }
    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        this.mResult = result;
    }

    /**
     * Puts the result views and value back to their state after construction; scannerType and the
     * hidden flag are not changed.
     */
    public void clearData() {
        mTextScanResult.setText("");
        mTextScanResult.setVisibility(GONE);
        mClearView.setVisibility(GONE);
        mResult = null;
    }

    @Override
    public void onClick(View v) {
        // The listener is told before the clear runs, on every click routed here.
        if (mOnElementClickListener != null) {
            mOnElementClickListener.onElementClick();
        }
        if (v == mClearView) {
            clearData();
        }
    }

    public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
        mOnElementClickListener = onElementClickListener;
    }

    /* Check for key value if hidden 1 -> hidden  otherwise not
     *
     * */
    private boolean isElementHidden(List<Setting> settingList) {
        // Follows the same rule as the editable check in ParagraphElement, but with the key
        // "IsHidden": the value must be "1", and a null or empty list gives false.
        if (settingList != null && settingList.size() > 0) {
            for (int i = 0; i < settingList.size(); i++) {
                Setting setting = settingList.get(i);
                if (setting.getKeyName().equalsIgnoreCase("IsHidden") && setting.getPairValue().equalsIgnoreCase("1")) {
                    return true;
                }
            }

        }
        return false;
    }

}
