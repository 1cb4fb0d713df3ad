/*
 * Base for content fragments: binds common views from an inflated root and runs an expandable
 * search box in the header. It also shows progress indicators and "new content" toasts, and
 * decides when to offer the rate-app dialog. Subclasses must call findViewInBaseFragment first,
 * because the search, title, back-button and header helpers all look views up in rootView. Search
 * state survives pauses: onPause saves whether the box was open and its text, expandSearchView
 * restores the text, and onDestroy resets both. mCompany, str_title and str_title_img_url are
 * static, so every instance of every subclass reads and writes one shared value.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.ui.Gradient;
import com.jalbevo.uspdhub.utils.DialogUtils;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class BaseFragment extends Fragment {

    public ListView listview;
    public View rootView;
    public EditText edt_search;

    public String emptyMsg = "";
    /**
     * Static: a value set by one fragment is seen by all others and outlives the instance that set
     * it.
     */
    public static Company mCompany;
    public static String str_title = "";
    public static String str_title_img_url = "";
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public boolean isFirstSync;
    public String toolId = "";
    public boolean isPrivateModule = false;
    /**
     * Set by subclasses. Both showNewContentMsg overloads toast only while this is true.
     */
    public boolean isPullToReferesh;
    /**
     * Filled from the search field in onPause and written back by expandSearchView; cleared in
     * onDestroy.
     */
    public String searchText = "";
    /**
     * Snapshot of isExpand taken in onPause for subclasses; this class never reads it.
     */
    public boolean isSearchViewOpen = false;
    /**
     * -1 means no item has been clicked; onDestroy restores it.
     */
    public int lastClcikedItemPos = -1;
    /**
     * True only between expandSearchView and collapseSeracView; the click listeners use it to
     * toggle.
     */
    private boolean isExpand = false;
    private View parent;
    private View searchIcon;
    private View collapseView;
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    public DatabaseQueryManager database_query_manager;
    public BaseFragment() {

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

    public void findViewInBaseFragment(View rootView) {
        // Every root passed in gets the app background colour from preferences.
        rootView.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));
        this.rootView = rootView;
        // The swipe layout is optional. When the layout lacks it, mSwipeRefreshLayout is not
        // assigned here.
        if (rootView.findViewById(R.id.swiperefresh) != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2,
                    R.color.swipe_color_3, R.color.swipe_color_4);
        }
        // findViewById returns null when the layout has no android list, so listview can be null.
        listview = (ListView) rootView.findViewById(android.R.id.list);
    }

    /**
     * Requires rootView from findViewInBaseFragment. The layout must contain the search container,
     * icon, edit field and title, or the listener setup below fails.
     */
    public void setSearchView() {
        parent = rootView.findViewById(R.id.ll_common_search);
        float scale = getResources().getDisplayMetrics().density;
        // Converts 40 dp to pixels. For example, density 2.0 gives 80.5, which Math.round turns
        // into 81 and passes as the gradient's third argument.
        double dim = 40.0F * scale + 0.5;
        GradientDrawable gd = Gradient.getRectAngleGradient(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()),
                Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()), Math.round(dim),
                0, Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));
        parent.setBackgroundDrawable(gd);
        searchIcon = rootView.findViewById(R.id.img_common_search);
        edt_search = (EditText) rootView.findViewById(R.id.edt_common_search);
        edt_search = (EditText) rootView.findViewById(R.id.edt_common_search);
        collapseView = rootView.findViewById(R.id.textView_common_title);

        // The container and the icon share the same toggle, so a tap on either expands or
        // collapses.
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

    public void expandSearchView() {
        isExpand = true;

        collapseView.setVisibility(View.GONE);
        // Zero width with weight 1 makes the search box take all space left in the row while the
        // title is hidden.
        parent.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        edt_search.setVisibility(View.VISIBLE);
        edt_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);
        // Only non-empty saved text is restored, so an empty saved value leaves whatever the field
        // holds.
        if (!searchText.equalsIgnoreCase("")) {
            edt_search.setText(searchText);
        }
    }

    public void collapseSeracView() {
        isExpand = false;
        // Clears the field, but searchText keeps its last saved value, so a later expand can bring
        // it back.
        edt_search.setText("");
        edt_search.setVisibility(View.GONE);
        collapseView.setVisibility(View.VISIBLE);

        float scale = getResources().getDisplayMetrics().density;
        // Collapsed width is 50 dp truncated to pixels. For example, density 3.0 gives 150.5,
        // which becomes 150. The 2-pixel margins are raw pixels, not scaled.
        int dim = (int) (50.0F * scale + 0.5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dim, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 2, 2, 2);
        parent.setLayoutParams(params);

        hideKeyBoard();
    }

    public void hideKeyBoard() {
        // Skipped when the fragment has no view; edt_search is still null if setSearchView was
        // never called.
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (edt_search != null) {
                imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
            }
        }
    }

    /**
     * Also re-shows the title if an expanded search had hidden it, but leaves isExpand unchanged.
     */
    public void hideSearchView() {
        rootView.findViewById(R.id.ll_common_search).setVisibility(View.GONE);
        if (collapseView != null) {
            collapseView.setVisibility(View.VISIBLE);
        }
    }

    public void showSearchView() {
        rootView.findViewById(R.id.ll_common_search).setVisibility(View.VISIBLE);
    }

    /**
     * Each call also starts an analytics event session under HomeFragment.TAB_NAME with this
     * title; onStop ends it.
     */
    public void setHederTitle(String strTitle, String imgUrl) {
        ImageView imgView = (ImageView) rootView.findViewById(R.id.imageView_common_title);
        TextView textView = (TextView) rootView.findViewById(R.id.textView_common_title);
        textView.setTextColor(Preferences.getInt(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
        textView.setText(Utils.getHtmlText(strTitle));
        if (imgView != null) {
            ImageLoader.getInstance().displayImage(imgUrl, imgView, Utils.configureOptions());
        }
        FlurryUtils.startEventSession(HomeFragment.TAB_NAME,strTitle);

    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryUtils.stopEventSession(HomeFragment.TAB_NAME);
    }

    public boolean isExpaned() {
        return isExpand;
    }

    @Override
    public void onPause() {
        // State is captured before super.onPause and before the keyboard is hidden, while the
        // field still holds the typed text.
        isSearchViewOpen = isExpaned();
        if (edt_search != null) {
            searchText = edt_search.getText().toString();
        }
        hideKeyBoard();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isExpand = false;
        searchText = "";
        lastClcikedItemPos = -1;
        LogUtils.LOGE("onDestroy", "onDestroy");
    }

    /**
     * Pops once per entry counted at call time. popBackStack only queues each pop, so the stack
     * empties after the queue runs.
     */
    public void clearBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        int backStackCount = manager.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            manager.popBackStack();
        }
    }

    public void showProgreesBar() {
        Utils.showProgressDialogWithCanlable(getActivity(), "", getString(R.string.loading));

    }

    public void hideProgressBar() {
        Utils.hideProgressDialog();
    }

    public void clearCount(String entityID, String moduleID) {
        Preferences.clearBadgeCount(getActivity(), entityID, moduleID);
    }

    public boolean showNewContentMsg(String response, String isPeoplePage) {
        // Both strings are compared case-insensitively and must be non-null; calling toLowerCase
        // on null throws.
        if (isPullToReferesh && response.toLowerCase().equalsIgnoreCase("new") && isPeoplePage.toLowerCase().equalsIgnoreCase("true")) {
            Utils.showCustomToast(getActivity(), "New content found");
            return true;
        }
        return false;
    }

    public boolean showNewContentMsg(String response) {
        if (isPullToReferesh && response.toLowerCase().equalsIgnoreCase("new")) {
            Utils.showCustomToast(getActivity(), "New content found");
            return true;
        }
        return false;
    }

    /**
     * A positive newly-added count shows the toast, clears the badge and resets IS_NEW_ITEM_FOUND;
     * otherwise the "no updates" message is shown.
     */
    public void showNewContentFoundToast(String entityId, String moduleId, Context context) {

        if (Preferences.getNewlyAddedCount(context, entityId, moduleId) > 0) {
            Utils.showCustomToast(getActivity(), "New content found");
            clearCount(entityId, moduleId);
            Preferences.add(Preferences.PrefType.IS_NEW_ITEM_FOUND, false, context);
        } else {
            Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
        }
    }

    public void showRateUsDialog() {
        // Offered only when review is enabled ("true") and the user has not rated yet.
        if (Preferences.getString(Preferences.PrefType.IsAppReview, getActivity()).equalsIgnoreCase("true") &&
                !Preferences.getBoolean(Preferences.PrefType.IS_RATED, getActivity())) {
            String currentDate = Preferences.getString(Preferences.PrefType.DATE_TO_SHOW, getActivity());
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {

                Date date1 = sdf.parse(currentDate);
                // Formatting today and parsing it back drops the time of day. The dialog then
                // shows when the stored date is today or earlier.
                Date date2 = sdf.parse(sdf.format(Calendar.getInstance().getTime()));

                if (date1.compareTo(date2) <= 0) {
                    DialogUtils.showRatingDialog(getActivity(), new AppCustomDialogFragment.onPositiveButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            // Rating opens the store and sets IS_RATED, so the dialog is never
                            // offered again.
                            Utils.launchMarket(getActivity());
                            Preferences.add(Preferences.PrefType.IS_RATED, true, getActivity());
                        }
                    }, new AppCustomDialogFragment.onNegativeButtonClickListener() {

                        @Override
                        public void onButtonClick() {
                            // Declining postpones by 0 to 6 days; for example, a draw of 3 on the
                            // 10th stores the 13th. A draw of 0 keeps today, so the dialog can
                            // reappear on the next call.
                            int ranNo = new Random().nextInt(7);
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.DATE, ranNo);
                            String nextDate = sdf.format(calendar.getTime());

                            Preferences.add(Preferences.PrefType.DATE_TO_SHOW, nextDate, getActivity());
                            LogUtils.LOGI("BaseFragment", "Random no:" + ranNo);
                            LogUtils.LOGI("BaseFragment", "next date:" + nextDate);
                        }
                    });
                }
            } catch (ParseException e) {
                // An unparsable stored date is caught here, and no dialog is shown.
                e.printStackTrace();
            }
        }
    }

    public void hideBackButton() {
        // The null check lets layouts without a back button use this safely.
        if (rootView.findViewById(R.id.img_details_back) != null) {
            rootView.findViewById(R.id.img_details_back).setVisibility(View.GONE);
        }
    }

    public void hideFullScreenHeader(){
        if (rootView.findViewById(R.id.common_detail_headerId) != null) {
            rootView.findViewById(R.id.common_detail_headerId).setVisibility(View.GONE);
        }
    }
}
