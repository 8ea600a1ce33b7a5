/*
 * Only inflates the shared layout and sets no CurrentFragment or header state; attachToRoot is
 * false because the fragment manager attaches the returned view to the container itself.
 */
package com.mi.myshulapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.myshulapp.R;

/**
 * Inflates fragment_recycler_clone (recyclerView, btn_done, btn_delete_this_channel); subclasses
 * look the views up and fill them.
 */
public class RecyclerCloneFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_clone, container, false);
    }
}
