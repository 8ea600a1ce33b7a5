/*
 * Builds its list from one grouped query and keeps the result in myDataset, so a row's position in
 * the list is also the index of its note. The tap handler reads the folder ID and name from that
 * note and passes them, with isFrom "folders", to MyDocumentsFragment as arguments.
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
 * Noticeboard: one row per folder of stored notes, newest first. A tap opens the folder.
 */
public class GetNewsLettersFragment extends BaseFragment {
    List<Notes> myDataset = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.CurrentFragment = "GetNewsLettersFragment";
        // GROUP BY collapses a folder's notes to one row, whose name comes from one of that
        // folder's notes; the ORDER BY then sorts those folder rows.
        myDataset = drawerQuery(mActivity, Notes.class, "SELECT * FROM Notes",
                "GROUP BY APIFolderID ORDER BY Notes_date_order DESC");
        List<String[]> rows = new ArrayList<>();
        for (Notes note : myDataset) {
            rows.add(new String[]{note.getAPIFolderName(), ""});
        }
        return listScreen(inflater, container, "Noticeboard", rows, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putString("APIFolderID", myDataset.get(position).getAPIFolderID());
                args.putString("HeaderTitle", myDataset.get(position).getAPIFolderName());
                args.putString("isFrom", "folders");
                mActivity.pushFragments(args, new MyDocumentsFragment(), true);
            }
        });
    }
}
