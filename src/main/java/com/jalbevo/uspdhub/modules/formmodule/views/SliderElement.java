/*
 * Builds a vertical form block for a numeric slider: a shaded label on top, then an inflated
 * range-bar layout whose bounds and step come from the element's settings. The constructor reads
 * those settings into the min, max and step fields before the bar is configured, so every later
 * step sees the parsed values. Tick labels are generated as decimal strings. Whenever the bar
 * moves, its right pin value is copied into a text view, and getValue returns that text. reset
 * moves the pin back to the minimum.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.helper.materialrangebar.RangeBar;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SliderElement extends LinearLayout {

    private RangeBar rangeBar;
    private TextView textViewRange;
    /**
     * These defaults stay in effect when the settings hold no parseable MaxCharactersLength,
     * MinCharactersLength or step entry; getMaxMinValues overwrites them.
     */
    private float maxLength = 10;
    private float minLength = 1;
    private float stepVal = 1.0f;

    public SliderElement(Context context, Element elementItem) {
        super(context);
        createSlider(elementItem);
    }

    private void createSlider(Element elementItem) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Utils.convertDpToPx(getResources().getInteger(R.integer.element_to_margin), getContext()), 0, 0);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.drawable.input_field_element_bg);


        LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.setMargins(4, 4, 4, 0);
        LabelView labelView = new LabelView(getContext(), elementItem, false);
        labelView.setTextColor(Color.BLACK);
        labelView.setBackgroundColor(getResources().getColor(R.color.group_header));
        addView(labelView, labelLayoutParams);
        labelView.setPadding(
                getResources().getInteger(R.integer.elemet_multi_selection_label_padding),
                getResources().getInteger(R.integer.elemet_multi_selection_label_padding),
                getResources().getInteger(R.integer.elemet_multi_selection_label_padding),
                getResources().getInteger(R.integer.elemet_multi_selection_label_padding)
        );

        // This must run before the range bar is configured below, because the tick start, end,
        // interval and labels all read the fields it fills.
        getMaxMinValues(elementItem);
        LayoutParams layoutParamsTxt = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTxt.setMargins(8, 8, 8, 24);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {
            View view = layoutInflater.inflate(R.layout.range_bar, null);


            rangeBar = (RangeBar)view.findViewById(R.id.rangebar);
            TextView minText = (TextView)view.findViewById(R.id.minText);
            TextView maxText = (TextView)view.findViewById(R.id.maxText);
            textViewRange = (TextView)view.findViewById(R.id.textRangeText);

            // When max is not above min, the tick setup and label text are skipped, so the bar
            // keeps its layout defaults and the range text is left as inflated.
            if (maxLength > minLength){
                rangeBar.setTickStart(minLength);
                rangeBar.setTickEnd(maxLength);

                rangeBar.setTickInterval(stepVal, getIntervalesArray());
                rangeBar.setSeekPinByValue(minLength);

                // Whole numbers drop the float's trailing .0, so 10.0 shows as "10" while 2.5
                // stays "2.5"; min follows the same rule below.
                if (maxLength != Math.round(maxLength)){
                    maxText.setText(String.valueOf(maxLength));
                }else {
                    maxText.setText(String.valueOf((int)maxLength));
                }
                if (minLength != Math.round(minLength)){
                    textViewRange.setText(String.valueOf(minLength));
                    minText.setText(String.valueOf(minLength));
                }else {
                    textViewRange.setText(String.valueOf((int)minLength));
                    minText.setText(String.valueOf((int)minLength));
                }


            }

            rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                    // The shown text tracks the right pin, so getValue reports the last value the
                    // bar announced, or the minimum text set above if the bar has not moved.
                    textViewRange.setText(rightPinValue);
                }
            });
            this.addView(view, layoutParamsTxt);
        }catch (Exception e){
            e.printStackTrace();
        }




    }


    /**
     * Builds the tick labels from min to max in steps of stepVal using BigDecimal values parsed
     * from each float's string form, so repeated adding does not drift the way float sums would.
     * For min 1, max 10 and step 4 it yields 1.0, 5.0, 9.0, and because 9.0 falls short of the max
     * a final 10.0 is appended; with step 3 the walk lands on 10.0 itself and nothing is added.
     */
    private List<String> getIntervalesArray(){

        List<String> list = new ArrayList<>();
        BigDecimal b1 = new BigDecimal(stepVal+"");
        BigDecimal b2 = new BigDecimal(minLength+"");
        BigDecimal b3 = new BigDecimal(maxLength+"");

        BigDecimal i = b2;
        while (i.compareTo(b3) <= 0) {
            list.add(String.valueOf(i));
            i = i.add(b1);
        }

        Float val = Float.valueOf(list.get(list.size()-1));
        if (maxLength > val){
            list.add(String.valueOf(maxLength));
        }

        return list;
    }

    /**
     * Key names are matched case-insensitively. A value that fails to parse is logged and the
     * field keeps its previous value, and when a key repeats, the last parseable entry wins.
     */
    private void getMaxMinValues(Element elementItem){
        List<Setting> settings= elementItem.getSettings();
        for (Setting setting:settings){
            if("MaxCharactersLength".equalsIgnoreCase(setting.getKeyName())){
                try {
                    maxLength = Float.parseFloat(setting.getPairValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if("MinCharactersLength".equalsIgnoreCase(setting.getKeyName())){
                try {
                    minLength = Float.parseFloat(setting.getPairValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else if ("step".equalsIgnoreCase(setting.getKeyName())){
                try {
                    stepVal = Float.parseFloat(setting.getPairValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getValue() {
        return this.textViewRange.getText().toString();
    }

    /**
     * The text view is not updated here directly; the displayed value changes only through the
     * change listener set up above.
     */
    public void reset() {
        try {
            rangeBar.setSeekPinByValue(minLength);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
