/*
 * Shows the stored messages as a plain list, wires the header's send icon, then starts one group
 * request per stored shul. The spinner state lives on the activity. fillSpinnerData runs once
 * right away from the groups already stored, and again after every successful group answer. Each
 * run rebuilds both lists from the database rather than from the answer, so the answers may arrive
 * in any order.
 */
package com.mi.myshulapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.mi.myshulapp.apis.CommonMethods;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.models.Community;
import com.mi.myshulapp.models.CommunityGroups;
import com.mi.myshulapp.models.GetCommunityMemberGroupsModel;
import com.mi.myshulapp.models.Message;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Alerts: the stored messages, newest first. It also fills the activity's spinner lists with the
 * member's switched-on groups, which SendMessageFragment offers.
 */
public class ListOfMessagesFragment extends BaseFragment {
    /**
     * Shuls are read once in onCreateView; fillSpinnerData walks this list, so groups of shuls
     * outside it never reach the spinners.
     */
    List<Community> myComDataset = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity.CurrentFragment = "ListOfMessagesFragment";
        List<String[]> rows = new ArrayList<>();
        for (Message message : drawerQuery(mActivity, Message.class, "SELECT * FROM Message",
                "ORDER BY CAST(MessageID AS INTEGER) DESC")) {
            rows.add(new String[]{message.getMessageTitle(), message.getMessageText()});
        }
        View view = listScreen(inflater, container, "Alerts", rows, null);

        mActivity.iv_send_message.setVisibility(View.VISIBLE);
        mActivity.iv_send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.pushFragments(null, new SendMessageFragment(), true);
            }
        });

        myComDataset = drawerQuery(mActivity, Community.class, "SELECT * FROM Community", "");
        // Filled before any request, so the spinners already hold the stored groups while the
        // answers are pending.
        fillSpinnerData();
        for (Community community : myComDataset) {
            // One request per shul, each with the member ID read through getFromSP("memberid");
            // each answer triggers a full refill.
            GetCommunityMemberGroupsAPI(community.getCommunityID(), mActivity.getFromSP("memberid"));
        }
        return view;
    }

    public void GetCommunityMemberGroupsAPI(String communityid, String memberid) {
        HashMap<String, String> map = new HashMap<>();
        map.put(WebService.GetCommunityMemberGroups.communityid, communityid);
        map.put(WebService.GetCommunityMemberGroups.memberid, memberid);
        WebApi.setvolleyPost(WebService.GetCommunityMemberGroups.GetCommunityMemberGroupsUrl,
                vollyGetCommunityMemberGroups, ErrorGetCommunityMemberGroups, map);
    }

    Response.Listener<String> vollyGetCommunityMemberGroups = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                GetCommunityMemberGroupsModel groupsResponse = LoganSquare.parse(response, GetCommunityMemberGroupsModel.class);
                // Only status "1" with a data array is saved. Otherwise nothing is written, but
                // the spinners are still rebuilt below from what is stored.
                if (groupsResponse.getResponse().getStatus().equals("1") && groupsResponse.getResponse().getData() != null) {
                    CommunityGroups[] data = groupsResponse.getResponse().getData();
                    // The groups go to DBFlow's transaction manager for saving, keyed by GroupID,
                    // so a group already stored is overwritten by the answer's copy.
                    TransactionManager.getInstance().addTransaction(new SaveModelTransaction<>(ProcessModelInfo.withModels(data)));
                }
                fillSpinnerData();
            } catch (Exception e) {
                // A parse failure skips both the save and the refill.
                e.printStackTrace();
            }
        }
    };

    Response.ErrorListener ErrorGetCommunityMemberGroups = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed request leaves the spinner lists as they were.
            CommonMethods.setVolleyError(false, error);
        }
    };

    /**
     * Rebuilds the activity's spinner lists (names and GroupIDs) from the stored groups that are
     * on, for the shuls of the drawer selection. The lists are refilled, not replaced, because
     * SendMessageFragment's adapter holds them.
     */
    private void fillSpinnerData() {
        // Both lists are cleared together and filled in step, so index i of the names matches
        // index i of the IDs.
        mActivity.SpinnerDataMain.clear();
        mActivity.SpinnerDataMainID.clear();
        for (Community community : myComDataset) {
            List<CommunityGroups> groups = new StringQuery<>(CommunityGroups.class,
                    "SELECT * FROM CommunityGroups WHERE CMID = ? AND Status = '1'",
                    community.getCMID() == null ? "" : community.getCMID()).queryList();
            for (CommunityGroups group : groups) {
                mActivity.SpinnerDataMain.add(group.getGroupName());
                mActivity.SpinnerDataMainID.add(group.getGroupID());
            }
        }
    }
}
