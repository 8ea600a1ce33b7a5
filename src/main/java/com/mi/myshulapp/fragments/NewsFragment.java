/*
 * Reads the posts of the drawer selection and shows each one as title and text, with no tap
 * handler.
 */
package com.mi.myshulapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.myshulapp.models.NewsFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Blog: the stored posts, newest first.
 */
public class NewsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.CurrentFragment = "NewsFragment";
        List<String[]> rows = new ArrayList<>();
        for (NewsFeed post : drawerQuery(mActivity, NewsFeed.class, "SELECT * FROM NewsFeed",
                "ORDER BY CAST(BlogID AS INTEGER) DESC")) {
            rows.add(new String[]{post.getBlogTitle(), post.getBlogText()});
        }
        return listScreen(inflater, container, "Blog", rows, null);
    }
}
