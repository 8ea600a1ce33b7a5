/*
 * Runs one query for all notes of the drawer selection and keeps those whose folder ID equals the
 * argument. Rows are built from the kept notes, so positions line up with myDataset. The header
 * title comes from the HeaderTitle argument, which GetNewsLettersFragment sets to the folder name.
 */
package com.mi.myshulapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mi.myshulapp.models.Notes;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes of one noticeboard folder (argument APIFolderID) of the shul chosen in the drawer, or
 * of every shul in the combined view, newest first. A tap opens the note's link in the browser.
 * Opened from the folder list (isFrom "folders") it shows a back arrow.
 */
public class MyDocumentsFragment extends BaseFragment {
    List<Notes> myDataset = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.CurrentFragment = "MyDocumentsFragment";
        // Without arguments an empty Bundle is used, so the folder ID defaults to "" and the title
        // is empty.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String folderID = args.getString("APIFolderID", "");
        myDataset = new ArrayList<>();
        for (Notes note : drawerQuery(mActivity, Notes.class, "SELECT * FROM Notes", "ORDER BY Notes_date_order DESC"))
            if (folderID.equals(note.getAPIFolderID()))
                myDataset.add(note);
        List<String[]> rows = new ArrayList<>();
        for (Notes note : myDataset) {
            // The subtitle is the raw Notes_date_order value, the same field the list is sorted
            // by.
            rows.add(new String[]{note.getNoteTitle(), note.getNotes_date_order()});
        }
        View view = listScreen(inflater, container, args.getString("HeaderTitle", ""), rows,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        methods.openLinkInBrowser(myDataset.get(position).getNoteLink());
                    }
                });
        // The literal comes first, so a missing isFrom gives false and no arrow is shown.
        if ("folders".equalsIgnoreCase(args.getString("isFrom"))) {
            // MainActivity handles iv_arrow_back as back
            mActivity.iv_arrow_back.setVisibility(View.VISIBLE);
            mActivity.iv_arrow_back.setOnClickListener(mActivity);
        }
        return view;
    }
}
