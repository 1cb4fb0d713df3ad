/*
 * A radio button labelled with a setting's pair value rendered through Utils.fromHtml, laid out
 * full width on a white background with a 1-pixel bottom margin, so stacked buttons show a thin
 * gap between them.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatRadioButton;

import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

public class RadioButton extends AppCompatRadioButton {

    public RadioButton(Context context, Setting setting) {
        super(context);
        initView(setting);
    }

    private void initView(Setting setting) {
        // The parameters come from this package's RadioGroup, which inherits them from
        // android.widget.RadioGroup.
        RadioGroup.LayoutParams layoutParams = new RadioGroup
                .LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0,1);
        setLayoutParams(layoutParams);
        setText(Utils.fromHtml(setting.getPairValue()));
        setBackgroundColor(Color.WHITE);
    }
}
