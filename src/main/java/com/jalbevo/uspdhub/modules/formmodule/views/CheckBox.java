/*
 * A checkbox labelled with a setting's value, read as HTML, with a white background and full
 * width.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

public class CheckBox extends AppCompatCheckBox {

    public CheckBox(Context context, Setting mSetting) {
        super(context);
        initView(mSetting);
    }


    private void initView(Setting mSetting) {
        setText(Utils.fromHtml(mSetting.getPairValue()));
        setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 1-pixel bottom margin leaves a thin gap between stacked checkboxes, through which
        // the parent's background shows.
        params.setMargins(0, 0, 0, 1);
        setLayoutParams(params);
    }
}
