/*
 * Builds one row per shul from a single query, with the name as the title and the contact parts
 * joined below it.
 */
package com.mi.myshulapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.myshulapp.apis.CommonMethods;
import com.mi.myshulapp.models.Community;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact Us: name, address, phone and email of the shul chosen in the drawer, or of every stored
 * shul.
 */
public class OrganizationDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.CurrentFragment = "OrganizationDetailFragment";
        List<String[]> rows = new ArrayList<>();
        for (Community community : drawerQuery(mActivity, Community.class, "SELECT * FROM Community", "")) {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{community.getCommunityAddress(), community.getCommunityPhone(),
                    community.getCommunityEmail()}) {
                // Parts that CommonMethods.isAllow rejects are skipped, and a newline goes only
                // between kept parts. With an address and an email but no phone, the text is
                // address, newline, email; with none of the three it is empty.
                if (CommonMethods.isAllow(part)) {
                    if (text.length() > 0)
                        text.append("\n");
                    text.append(part);
                }
            }
            rows.add(new String[]{community.getCommunityName(), text.toString()});
        }
        return listScreen(inflater, container, "Contact Us", rows, null);
    }
}
