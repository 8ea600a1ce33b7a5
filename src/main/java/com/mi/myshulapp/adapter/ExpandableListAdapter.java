/*
 * Feeds MainActivity's navigation drawer. Each MyHeaderItem is a group whose children are
 * Community rows, and each group header shows a new-item count read from the activity's
 * preferences. Tapping a child does one of three things: it switches to the combined view, opens
 * the add-shul screen, or selects that shul. In each case the choice is written to preferences and
 * the events screen is shown again. The edit icon opens that shul's groups page instead. The
 * adapter keeps no state beyond the header list it is given.
 */
package com.mi.myshulapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mi.myshulapp.MainActivity;
import com.mi.myshulapp.R;
import com.mi.myshulapp.fragments.AddOrganizationFragment;
import com.mi.myshulapp.fragments.OrganizationGroupsPageFragment;
import com.mi.myshulapp.models.Community;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The drawer: one group per section, with the count of new items beside its title; the Shuls
 * group's rows are "Combined View" (id -2), the stored shuls and "Add a Shul" (id -1).
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /** Each section's preference holding the count of new items. */
    private static final Map<String, String> COUNT_KEYS = new HashMap<>();

    static {
        // Only these section titles get a badge. Any other title, such as the Shuls group, falls
        // back to an empty string in getGroupView and shows none.
        COUNT_KEYS.put("Events", "event_count_value");
        COUNT_KEYS.put("Alerts", "alert_count_value");
        COUNT_KEYS.put("Noticeboard", "noticeboard_count_value");
        COUNT_KEYS.put("Blog", "blog_count_value");
        COUNT_KEYS.put("Media", "media_count_value");
    }

    /**
     * Public so the activity can replace or edit the groups. Positions index straight into this
     * list and each group's getDatas list, so a position past the end throws.
     */
    public List<MainActivity.MyHeaderItem> myHeaderItems;
    private final MainActivity activity;

    public ExpandableListAdapter(Context context, List<MainActivity.MyHeaderItem> headerItems) {
        // The cast ties the adapter to MainActivity; any other Context throws ClassCastException
        // here.
        activity = (MainActivity) context;
        myHeaderItems = headerItems;
    }

    @Override
    public int getGroupCount() {
        return myHeaderItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return myHeaderItems.get(groupPosition).getDatas().size();
    }

    @Override
    public MainActivity.MyHeaderItem getGroup(int groupPosition) {
        return myHeaderItems.get(groupPosition);
    }

    @Override
    public Community getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getDatas().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: an id names a
        // different row once the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call, so each bind reads the
        // current title and count preference.
        View v = LayoutInflater.from(activity).inflate(R.layout.list_group, parent, false);
        String title = getGroup(groupPosition).getHeaderTitle();
        ((TextView) v.findViewById(R.id.tv_group_title)).setText(title);
        String count = COUNT_KEYS.containsKey(title) ? activity.getFromSP(COUNT_KEYS.get(title)) : "";
        TextView tv_group_count = (TextView) v.findViewById(R.id.tv_group_count);
        tv_group_count.setText(count);
        // An empty value or "0" hides the badge. For example, alert_count_value "3" shows 3 beside
        // Alerts.
        tv_group_count.setVisibility(count.isEmpty() || count.equals("0") ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.list_item, parent, false);
        final Community community = getChild(groupPosition, childPosition);
        final String id = community.getCommunityID();
        ((TextView) v.findViewById(R.id.tv_item_name)).setText(community.getCommunityName());
        View iv_item_edit = v.findViewById(R.id.iv_item_edit);
        // The two rows with ids -1 and -2 have no shul behind them, so their edit icon is hidden.
        iv_item_edit.setVisibility(id.equals("-1") || id.equals("-2") ? View.GONE : View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (id.equals("-2")) {
                    // Combined View: all shuls, default colour and logo.
                    MainActivity.SELECTED_COMMUNITY_COLOR = "#1F7CE3";
                    activity.header.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));
                    Picasso.with(activity).cancelRequest(activity.iv_school_logo);
                    activity.iv_school_logo.setImageResource(R.drawable.ic_logo);
                    // drawerQuery in BaseFragment treats drawer_selected "0" as no filter, so
                    // every list built after this shows all shuls.
                    activity.setidInSP("drawer_selected", "0");
                    activity.setidInSP("current_com", "-1");
                    activity.setidInSP("Header", "Combined View");
                    activity.clickOfEvents();
                } else if (id.equals("-1")) {
                    activity.mDrawerLayout.closeDrawers();
                    // The back stack is cleared first so the add screen becomes the only fragment,
                    // and is_from_drawer marks the call as coming from the drawer.
                    activity.clearBackStack();
                    Bundle args = new Bundle();
                    args.putString("is_from_drawer", "Drawer");
                    activity.pushFragments(args, new AddOrganizationFragment());
                } else {
                    activity.setidInSP("current_com", id);
                    activity.setidInSP("drawer_selected", id);
                    activity.setidInSP("selected_organization", community.getCommunityName());
                    activity.setidInSP("Header", community.getCommunityName());
                    // The colour is set before CommunityHeaderAPI and clickOfEvents run, so
                    // screens built next use this shul's colour. current_com and drawer_selected
                    // both hold the CommunityID, which drawerQuery then filters on.
                    MainActivity.SELECTED_COMMUNITY_COLOR = activity.getCommunityColor(id);
                    activity.CommunityHeaderAPI(id);
                    activity.clickOfEvents();
                }
            }
        });
        iv_item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The groups page shows the shul named by selected_organization.
                activity.setidInSP("com_for_groups", id);
                activity.setidInSP("selected_organization", community.getCommunityName());
                Bundle args = new Bundle();
                // Drawer_edit is sent only when the shul being edited is also the current one, so
                // the groups page can tell the two cases apart.
                args.putString("is_from", id.equals(activity.getFromSP("current_com")) ? "Drawer_edit" : "Drawer");
                activity.mDrawerLayout.closeDrawers();
                activity.clearBackStack();
                activity.pushFragments(args, new OrganizationGroupsPageFragment());
            }
        });
        return v;
    }
}
