/*
 * Reads the media rows once into myDataset and builds the list from them in the same order, so the
 * tap handler can use the clicked position as an index to fetch the link.
 */
package com.mi.myshulapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mi.myshulapp.models.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Media: the stored media links, newest first. A tap opens the link in the browser.
 */
public class MediaFragment extends BaseFragment {
    List<Media> myDataset = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.CurrentFragment = "MediaFragment";
        myDataset = drawerQuery(mActivity, Media.class, "SELECT * FROM Media",
                "ORDER BY CAST(MediaID AS INTEGER) DESC");
        List<String[]> rows = new ArrayList<>();
        for (Media media : myDataset) {
            rows.add(new String[]{media.getMediaTitle(), media.getMediaLink()});
        }
        return listScreen(inflater, container, "Media", rows, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's subtitle is the same link that is opened here.
                methods.openLinkInBrowser(myDataset.get(position).getMediaLink());
            }
        });
    }
}
