/*
 * ListFragment counterpart to BaseFragment. It has the same root-view binding, expandable header
 * search box, title and progress helpers, but keeps no search text across pauses and applies no
 * background colour, title colour or analytics. Subclasses must call findViewInBaseFragment before
 * setSearchView, hideSearchView or setHederTitle, since those read rootView. The static company
 * and title fields are shared by all instances of this class and its subclasses, separately from
 * BaseFragment's statics.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseListFragment extends ListFragment {

    public ListView listview;
    public View rootView;
    public EditText edt_search;

    /**
     * Static and independent of BaseFragment.mCompany, so a value set through one base is not seen
     * through the other.
     */
    public static Company mCompany;
	public static String str_title = "";
	public static String str_title_img_url = "";
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isExpand = false;
    private View parent;
    private View searchIcon;
    private View collapseView;
    public DatabaseQueryManager database_query_manager;

    public BaseListFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        database_query_manager = DatabaseQueryManager.getInstance(activity);
    }

    public void showProgressBar(ProgressBar mProgressBar) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar(ProgressBar mProgressBar) {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Unlike BaseFragment, no background colour is applied to the root.
     */
    public void findViewInBaseFragment(View rootView) {
             this.rootView = rootView;
        if (rootView.findViewById(R.id.swiperefresh) != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
            mSwipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2,
                    R.color.swipe_color_3,
                    R.color.swipe_color_4);
        }
        listview = (ListView) rootView.findViewById(android.R.id.list);
    }


    /**
     * Needs rootView set first; the search container gets no gradient background here.
     */
    public void setSearchView() {
        parent = rootView.findViewById(R.id.ll_common_search);
        searchIcon = rootView.findViewById(R.id.img_common_search);
        edt_search = (EditText) rootView.findViewById(R.id.edt_common_search);
        edt_search = (EditText) rootView.findViewById(R.id.edt_common_search);
        collapseView = rootView.findViewById(R.id.textView_common_title);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpaned()) {
                    collapseSeracView();
                } else {
                    expandSearchView();
                }
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpaned()) {
                    collapseSeracView();
                } else {
                    expandSearchView();
                }
            }
        });
    }

    /**
     * The field opens empty or with its current text; nothing saved is restored.
     */
    public void expandSearchView() {
        isExpand = true;
        collapseView.setVisibility(View.GONE);
        parent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
        edt_search.setVisibility(View.VISIBLE);
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
    }

    public void collapseSeracView() {
        isExpand = false;
        edt_search.setText("");
        edt_search.setVisibility(View.GONE);
        collapseView.setVisibility(View.VISIBLE);
        // The collapsed width is 100 raw pixels, not scaled by density.
        parent.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Sets the activity window's soft-input mode, which stays in effect for the whole activity
        // after the collapse.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyBoard();
    }

    private void hideKeyBoard () {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the fragment root's window token rather than the search field, so it works even
            // if setSearchView was never called.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

    }

    /**
     * Unlike BaseFragment, the title view is not made visible again.
     */
    public void hideSearchView () {
        rootView.findViewById(R.id.ll_common_search).setVisibility(View.GONE);
    }

    public void setHederTitle (String strTitle, String imgUrl) {
        ImageView imgView = (ImageView) rootView.findViewById(R.id.imageView_common_title);
        TextView textView  = (TextView) rootView.findViewById(R.id.textView_common_title);
        textView .setText(Utils.getHtmlText(strTitle));
        if (imgView != null) {
            ImageLoader.getInstance().displayImage(imgUrl, imgView, Utils.configureOptions());
        }

    }

    public boolean isExpaned () {
      return  isExpand;
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// The keyboard is hidden after super.onPause; getView is still non-null at this point.
    	hideKeyBoard();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Only the expansion flag is reset; the view references stay set.
        isExpand = false;
    }
}
