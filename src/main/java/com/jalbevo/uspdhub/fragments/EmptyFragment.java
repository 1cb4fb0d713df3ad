/*
 * Shows a blank placeholder: getInstance returns a fresh fragment with no arguments, and
 * onCreateView inflates fragment_empty, or returns null when there is no container.
 */
package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbevo.logictreeit.R;

public class EmptyFragment extends Fragment {

    public static EmptyFragment getInstance() {
        EmptyFragment fragment = new EmptyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }

}
