/*
 * Builds a row of dot image views, one per item, inside a horizontal scroll view, and marks one
 * dot as selected with a second gradient. setIndicator creates the dots. setSlectedIndex stores
 * the index and recolours any dots that already exist, and an index set before setIndicator is
 * applied when the dots are built.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.jalbevo.uspdhub.ui.Gradient;

public class HListIndicator {
	/**
	 * A value of -1, or any index outside 0 to size-1, leaves every dot unselected.
	 */
	private int selectedIndex = -1;
	private int indicatorSize = 0;
	private Context context;
	private ImageView imageViews[];
	private GradientDrawable selected_gradient, default_gradient;

	public HListIndicator(Context context, int size){
		selected_gradient = Gradient.getCircleGradient(android.graphics.Color.BLUE, android.graphics.Color.BLUE,5);
		default_gradient = Gradient.getCircleGradient(android.graphics.Color.BLACK, android.graphics.Color.BLACK,5);

		this.context = context;
		indicatorSize = size;
	}

	public void setIndicator(HorizontalScrollView hListView){
		imageViews  = new ImageView[indicatorSize];
		for (int i = 0; i < indicatorSize; i++) {
			imageViews[i] = new ImageView(context);
			if (selectedIndex == i)
				imageViews[i].setBackgroundDrawable(selected_gradient);
			else
				imageViews[i].setBackgroundDrawable(default_gradient);
			
			hListView.addView(imageViews[i]);
		}
	}
	public void setSlectedIndex(int index){
		selectedIndex = index;
		notifyDataSetChanged();
	}
	private void notifyDataSetChanged(){
		if (imageViews != null){
			for (int i = 0; i < indicatorSize; i++) {
				if (selectedIndex == i)
					imageViews[i].setBackgroundDrawable(selected_gradient);
				else
					imageViews[i].setBackgroundDrawable(default_gradient);
			}	
		}
	} 
}
