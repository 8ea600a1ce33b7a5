/*
 * Gives each screen, on attach, the MainActivity it lives in, a CommonMethods bound to that
 * activity and a CommonAPICalls for syncing. These fields are null until onAttach runs. listScreen
 * sets up the shared header and a two-line list. drawerQuery runs raw SQL on a DBFlow table,
 * narrowed to the shul picked in the drawer.
 */
package com.mi.myshulapp.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.mi.myshulapp.MainActivity;
import com.mi.myshulapp.R;
import com.mi.myshulapp.apis.CommonAPICalls;
import com.mi.myshulapp.apis.CommonMethods;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: gives them the activity, the shared helpers and the common API calls.
 */
public class BaseFragment extends Fragment {
    public MainActivity mActivity;
    public CommonMethods methods;
    public CommonAPICalls commonApi;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
        // Creating CommonMethods here also points its static dialogs and toasts at this activity.
        methods = new CommonMethods(activity);
        commonApi = new CommonAPICalls(mActivity);
    }

    /**
     * Builds the shared list screen (fragment_list): shows the header with the given title and the
     * drawer icon, and lists rows of {title, text}. onItemClick may be null.
     */
    protected View listScreen(LayoutInflater inflater, ViewGroup container, String title,
                              List<String[]> rows, AdapterView.OnItemClickListener onItemClick) {
        mActivity.GoneHeaderChilds();
        // The drawer and header colour are set again on every build, so a screen shown after
        // switching shuls picks up the current colour.
        mActivity.drawerdisable(false);
        mActivity.header.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));
        mActivity.header.setVisibility(View.VISIBLE);
        mActivity.iv_drawer.setVisibility(View.VISIBLE);
        mActivity.tv_header.setText(title);
        mActivity.tv_header.setVisibility(View.VISIBLE);

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, String> map = new HashMap<>();
            // Each row needs at least two entries: row[0] fills the top line and row[1] the
            // second, and a shorter array throws.
            map.put("title", row[0]);
            map.put("text", row[1]);
            data.add(map);
        }
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        lv_list.setAdapter(new SimpleAdapter(mActivity, data, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        if (onItemClick != null)
            lv_list.setOnItemClickListener(onItemClick);
        return view;
    }

    /**
     * Runs select + rest on table. When one shul is chosen in the drawer (drawer_selected not ""
     * or "0"), "WHERE communityID = ?" goes between them, bound to that CommunityID.
     */
    public static <T> List<T> drawerQuery(MainActivity activity, Class<T> table, String select, String rest) {
        // rest is appended after the filter, so it may hold ORDER BY but not its own WHERE while a
        // shul is selected. For example, drawer_selected "12" and rest "ORDER BY x" run select
        // WHERE communityID = ? ORDER BY x, with 12 bound.
        String selected = activity.getFromSP("drawer_selected");
        if (selected.equals("") || selected.equals("0"))
            return new StringQuery<>(table, select + " " + rest).queryList();
        return new StringQuery<>(table, select + " WHERE communityID = ? " + rest, selected).queryList();
    }
}
