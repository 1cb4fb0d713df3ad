/*
 * Builds a confirmation dialog for a test push: it shows an HTML-formatted message from
 * preferences and dismisses on its close button. The send button dismisses the dialog and then
 * notifies an optional listener. The send button's background comes from two images that
 * ImageLoader fetches asynchronously: a normal one whose URL is stored in preferences, and a
 * pressed one derived from that URL. Each load callback stores its drawable and calls
 * setSendButtonSelector, which does nothing until both have arrived, so the order in which the
 * loads finish does not matter.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class TestPushDialogFragment extends DialogFragment{

	
	public interface onTestPushDialogClickListener {
		public void onButtonClicked();
	}
	
	/**
	 * May stay null; the send button then only dismisses the dialog.
	 */
	private onTestPushDialogClickListener dialogClickListenr;
	private Drawable drawable_continue_selected,drawableContinueNormal;
	private Button  button;
	
	public void setTestPushDialogClickListenr(
			onTestPushDialogClickListener dialogClickListenr) {
		this.dialogClickListenr = dialogClickListenr;
	}

	public TestPushDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_test_push, null);
		TextView textViewMsg = (TextView) dialogView.findViewById(R.id.textViewMsg);
		String string = Preferences.getString(Preferences.PrefType.TestPushConfirmMSG, getActivity());
		textViewMsg.setText(Utils.getHtmlText(string));
		// button must be assigned before loadButtonImage starts, because the load callbacks apply
		// the selector to it.
		button = (Button) dialogView.findViewById(R.id.buttonTestPush);
		dialogView.findViewById(R.id.buttonTestPushDialogClose).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialogView.findViewById(R.id.buttonTestPush).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(dialogClickListenr != null)
				dialogClickListenr.onButtonClicked();
			}
		});
		builder.setView(dialogView);
		loadButtonImage();
		return builder.create();
	}
	
	public void setSendButtonSelector(){
		// Returns early while either drawable is missing or the fragment is detached, so the
		// background is set once, by whichever load finishes second.
		if(getActivity() == null ||drawable_continue_selected == null ||drawableContinueNormal== null )
			return;
		button.setBackgroundDrawable(Selector.setSelectorDrawable(drawable_continue_selected, drawableContinueNormal));
	}

	private void loadButtonImage(){
		ImageLoader	imageLoader=ImageLoader.getInstance();
		if(!Preferences.getString(Preferences.PrefType.ContinueButton, getActivity()).equalsIgnoreCase(""))
			imageLoader.loadImage(Preferences.getString(Preferences.PrefType.ContinueButton, getActivity()),Utils.configureOptions(),new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The fragment may have been detached while the image loaded, so getActivity
					// is checked before its resources are used.
					if(getActivity()==null || loadedImage==null)
						return;
					drawableContinueNormal= new BitmapDrawable(getActivity().getResources(), loadedImage);
					setSendButtonSelector();
				}
			});

		// The pressed-state image URL is the normal one with "_n_" swapped for "_s_"
		String strDrawable= Preferences.getString(Preferences.PrefType.ContinueButton, getActivity()).replaceAll("_n_", "_s_");
		// Both URLs come from the same preference, so an empty preference skips both loads and the
		// button keeps its layout background. For example, btn_n_send.png becomes btn_s_send.png,
		// while a URL without "_n_" loads the same image for both states.
		if(!strDrawable.equalsIgnoreCase(""))
			imageLoader.loadImage(strDrawable,Utils.configureOptions(),new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(getActivity()==null || loadedImage==null)
						return;
					
					drawable_continue_selected= new BitmapDrawable(getActivity().getResources(), loadedImage);
					
					setSendButtonSelector();
				}
			});
	}
}
