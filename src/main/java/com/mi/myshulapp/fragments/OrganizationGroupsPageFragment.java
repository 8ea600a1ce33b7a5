/*
 * Shows the groups of one organization membership as a list of on/off switches, lets the user
 * rename a group's label, and deletes the organization from the device once the server agrees. On
 * creation the page counts the local Community rows, sets up the shared header and buttons
 * according to the "is_from" argument, works out the membership id cur_CMID for the chosen
 * community, and posts a request for that membership's groups. When the answer arrives, the groups
 * are saved to the CommunityGroups table in a DBFlow transaction, read back by cur_CMID on the UI
 * thread and shown through the inner adapter. A switch change made while the list is idle posts
 * the new status; on success the local status is updated and the cached content tables are emptied
 * and fetched again in the background. Deleting posts the member id and cur_CMID; on success it
 * removes that community's rows from the Community, content and CommunityGroups tables and passes
 * control to the activity's clickOfEvents.
 */
package com.mi.myshulapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.kyleduo.switchbutton.SwitchButton;
import com.mi.myshulapp.R;
import com.mi.myshulapp.apis.CommonFunctions;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.database.DBCommonName;
import com.mi.myshulapp.models.Community;
import com.mi.myshulapp.models.CommunityGroups;
import com.mi.myshulapp.models.DeleteCommunityModel;
import com.mi.myshulapp.models.Events;
import com.mi.myshulapp.models.GetCommunityMemberGroupsModel;
import com.mi.myshulapp.models.Media;
import com.mi.myshulapp.models.Message;
import com.mi.myshulapp.models.NewsFeed;
import com.mi.myshulapp.models.NewsLetter;
import com.mi.myshulapp.models.Notes;
import com.mi.myshulapp.models.UpdateMemberGroupLabelModel;
import com.mi.myshulapp.models.UpdateMemberGroupModel;
import com.mi.myshulapp.other.KeyboardProblem;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.BaseTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListener;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on mActivity, methods and commonApi from RecyclerCloneFragment. initComponents must run
 * before any network answer is handled, since the listeners read cur_CMID, mRecyclerView and
 * header, which it sets.
 */
public class OrganizationGroupsPageFragment extends RecyclerCloneFragment {
    /**
     * Groups of the current membership as last read from the CommunityGroups table. getGroups
     * replaces this reference rather than filling it, so an adapter built earlier keeps the old
     * list, and a new adapter is built after each reload.
     */
    List<CommunityGroups> myDataset = new ArrayList<>();
    /**
     * Every local Community row, read once in initComponents; afterwards only its size is used,
     * through NoOfCom.
     */
    List<Community> myComDataset = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private RecyclerView mRecyclerView;
    ImageView iv_arrow_back, iv_drawer;
    Button btn_done, btn_delete_this_channel;
    TextView tv_header;
    /**
     * Value of the "is_from" argument, compared without case against Drawer,
     * CreatePasswordFragment, Drawer_edit and Add_org; any other value skips the per-caller setup
     * of header text and buttons.
     */
    String IsFrom;
    RelativeLayout header;
    /**
     * Membership id of the community this page shows, looked up through mActivity.getCMID. It
     * filters the group list and the all-off check, and it is the id the delete request sends.
     */
    String cur_CMID;
    LinearLayoutManager layoutManager;
    /**
     * Count of local communities at creation; when it is 1, the Drawer_edit case hides the delete
     * button.
     */
    int NoOfCom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments bundle must carry "is_from": IsFrom is dereferenced in initComponents
        // without a null check, so a missing key throws there.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mActivity.CurrentFragment = "OrganizationGroupsPageFragment";
        // Get strings passed in from activity
        IsFrom = getArguments().getString("is_from");
        // get ids of all elements
        initComponents(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs once per view creation. It wires views from this layout and from the activity, sets up
     * header and buttons per caller, starts the group request and installs the scroll and delete
     * listeners. The order matters: cur_CMID is set right after the request is posted and before
     * getGroups reads it. Volley hands answers back on the main thread, so the answer is handled
     * only after this method returns.
     */
    public void initComponents(View v) {
        // check visibility for buttons in mainactivity
        mActivity.GoneHeaderChilds();
        methods.hideSoftKeyboard();

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        iv_arrow_back = (ImageView) mActivity.findViewById(R.id.iv_arrow_back);
        btn_done = (Button) v.findViewById(R.id.btn_done);
        tv_header = (TextView) mActivity.findViewById(R.id.tv_header);
        header = (RelativeLayout) mActivity.findViewById(R.id.header);
        iv_drawer = (ImageView) mActivity.findViewById(R.id.iv_drawer);
        btn_delete_this_channel = (Button) v.findViewById(R.id.btn_delete_this_channel);

        header.setVisibility(View.VISIBLE);
        // A color of just "#" has no digits and Color.parseColor would throw on it, so in that
        // case the header keeps its current background.
        if (!mActivity.LAST_COMMUNITY_COLOR.equalsIgnoreCase("#")) {
            header.setBackgroundColor(Color.parseColor(mActivity.LAST_COMMUNITY_COLOR));
        }
        tv_header.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(mActivity);

        myComDataset.clear();
        // All communities are read only to count them; the count decides whether the delete button
        // is shown in the Drawer_edit case.
        myComDataset = new StringQuery<>(Community.class, "SELECT * FROM Community").queryList();
        NoOfCom = myComDataset.size();

        // Drawer case: the header names the community stored under com_for_groups, the drawer is
        // disabled, the bottom Done is hidden and the delete button is shown.
        if (IsFrom.equalsIgnoreCase("Drawer")) {
            tv_header.setText(mActivity.getCommunityName(mActivity.getFromSP("com_for_groups")));
            mActivity.drawerdisable(true);
            iv_drawer.setVisibility(View.GONE);
            mActivity.tv_done_left.setVisibility(View.VISIBLE);
            mActivity.tv_done_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the default header color and stores the combined-view selection
                    // (drawer item "0", community "-1", header "Combined View") before handing
                    // over to clickOfEvents.
                    mActivity.SELECTED_COMMUNITY_COLOR = "#1F7CE3";
                    mActivity.header.setBackgroundColor(Color.parseColor(mActivity.SELECTED_COMMUNITY_COLOR));
                    mActivity.setidInSP("drawer_selected","0");
                    mActivity.setidInSP("current_com","-1");
                    mActivity.setidInSP("Header", "Combined View");
                    mActivity.clickOfEvents();
                }
            });
            btn_done.setVisibility(View.GONE);
            btn_delete_this_channel.setVisibility(View.VISIBLE);
        } else if (IsFrom.equalsIgnoreCase("CreatePasswordFragment")) {
            // CreatePasswordFragment case: the header names the last selected community and the
            // bottom Done is the way out. The delete button is INVISIBLE, so it still takes its
            // space in the layout.
            mActivity.drawerdisable(true);
            tv_header.setText(mActivity.getCommunityName(mActivity.getdataLastSelectedComID()));
            iv_drawer.setVisibility(View.GONE);
            btn_done.setVisibility(View.VISIBLE);
            btn_delete_this_channel.setVisibility(View.INVISIBLE);
            mActivity.tv_done_left.setVisibility(View.GONE);
            mActivity.iv_school_logo.setVisibility(View.GONE);
        } else if (IsFrom.equalsIgnoreCase("Drawer_edit")) {

            // Drawer_edit case: like Drawer, but the left Done keeps the selected community's
            // color, and the delete button is hidden when only one community exists.
            if (mActivity.getFromSP("com_for_groups").equalsIgnoreCase("") && mActivity.getFromSP("com_for_groups") == null) {
                tv_header.setText("");
            } else {
                tv_header.setText(mActivity.getCommunityName(mActivity.getFromSP("com_for_groups")));
            }
            mActivity.drawerdisable(true);
            iv_drawer.setVisibility(View.GONE);
            mActivity.tv_done_left.setVisibility(View.VISIBLE);
            mActivity.tv_done_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    header.setBackgroundColor(Color.parseColor(mActivity.SELECTED_COMMUNITY_COLOR));
                    mActivity.clickOfEvents();
                }
            });
            btn_done.setVisibility(View.GONE);
            if (NoOfCom == 1) {
                btn_delete_this_channel.setVisibility(View.GONE);
            } else {
                btn_delete_this_channel.setVisibility(View.VISIBLE);
            }
            mActivity.iv_school_logo.setVisibility(View.VISIBLE);
        } else if (IsFrom.equalsIgnoreCase("Add_org")) {
            // Add_org case: the header names the last selected community, the drawer is enabled
            // and only the bottom Done is visible.
            tv_header.setText(mActivity.getCommunityName(mActivity.getdataLastSelectedComID()));
            mActivity.drawerdisable(false);
            iv_drawer.setVisibility(View.GONE);
            btn_done.setVisibility(View.VISIBLE);
            btn_delete_this_channel.setVisibility(View.INVISIBLE);
            mActivity.iv_school_logo.setVisibility(View.VISIBLE);
            mActivity.tv_done_left.setVisibility(View.GONE);
            mActivity.tv_done_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.clickOfEvents();
                }
            });
        }
        // The bottom Done hands over to clickOfEvents in every case; its visibility was chosen
        // above.
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.clickOfEvents();
            }
        });
        // Rows have a fixed size, so adapter changes do not make the RecyclerView measure itself
        // again.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // An empty last-selected community id means the page was opened for the community stored
        // under com_for_groups; otherwise the last selected one is used. The same id feeds both
        // the request and the cur_CMID lookup.
        if ("".equals(mActivity.getdataLastSelectedComID())) {
            GetCommunityMemberGroupsAPI(mActivity.getFromSP("com_for_groups"), mActivity.getFromSP("memberid"));
            cur_CMID = mActivity.getCMID(mActivity.getFromSP("com_for_groups"));
        } else {
            GetCommunityMemberGroupsAPI(mActivity.getdataLastSelectedComID(), mActivity.getFromSP("memberid"));
            cur_CMID = mActivity.getCMID(mActivity.getdataLastSelectedComID());
        }
        // Loads whatever groups are already stored for cur_CMID. No adapter is attached yet, so
        // the list appears only after the server answer is saved and the list is rebuilt.
        getGroups();

        // Keeps ScrollFLAG true only while the list is idle. The switch listener checks it, so
        // check changes fired during a drag or fling are not sent to the server.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollFLAG = true;
                } else {
                    ScrollFLAG = false;
                }
            }
        });
        // Deletion needs more than one stored community, counted again at click time, and every
        // group of this membership switched off. With a single community a click does nothing;
        // with any group on, a toast asks to turn them off first.
        btn_delete_this_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Community> myDataset = new StringQuery<>(Community.class, "SELECT * FROM Community").queryList();

                if (myDataset.size() != 1) {
                    if (checkStatus())
                        mAlert(mActivity, "Delete organization", "Are you sure you want to delete this organization?");
                    else
                        Toast.makeText(mActivity, "Turn off all groups before removing this organization.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared between the scroll listener and every row's switch listener. It starts true, so
     * toggles made before any scroll are posted.
     */
    boolean ScrollFLAG = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Binds each CommunityGroups entry to a name label and a switch. Switch changes post a status
     * update and label taps open a rename dialog; both requests are owned by this adapter.
     */
    public class RecyclerViewDemoAdapter extends RecyclerView.Adapter<RecyclerViewDemoAdapter.ViewHolder> {
        /**
         * The list handed in by the fragment, kept by reference.
         */
        private List<CommunityGroups> mDataset;
        Context cont;
        String ForScreen;

        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_year;
            SwitchButton mySwitch;

            /**
             * Looks up the label and switch once per inflated row, so later binds reuse them.
             */
            public ViewHolder(View v) {
                super(v);
                tv_year = (TextView) v.findViewById(R.id.tv_year);
                mySwitch = (SwitchButton) v.findViewById(R.id.mySwitch);
            }
        }

        /**
         * Inserts at the given position and notifies only that row, so the RecyclerView animates
         * just the new item.
         */
        public void add(int position, CommunityGroups item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        public void remove(int item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public RecyclerViewDemoAdapter(List<CommunityGroups> myDataset, Context context, String forscreen) {
            // Keeps the caller's list object, so changes to that same list show after a notify
            // call.
            mDataset = myDataset;
            cont = context;
            ForScreen = forscreen;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerViewDemoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rowlayout, parent, false);

            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Values are captured in finals for the listeners below. A recycled holder gets new
            // listeners bound to this position's group and membership.
            final String name = mDataset.get(position).getGroupName();
            final String status = mDataset.get(position).getStatus();
            final String groupID = mDataset.get(position).getGroupID();
            final String cmID = mDataset.get(position).getCMID();

            // Status "1" turns the switch on and "0" turns it off; any other value leaves whatever
            // state the recycled view had.
            if (status.equalsIgnoreCase("1")) {
                    holder.mySwitch.setChecked(true);
            } else if (status.equalsIgnoreCase("0")) {
                    holder.mySwitch.setChecked(false);
            }

            // The listener is replaced on each bind, which stops an earlier row's listener from
            // posting for this row's group.
            holder.mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The status is posted only while the list is idle; a change delivered during
                    // a scroll moves the switch but sends nothing.
                    if (ScrollFLAG) {
                        if (isChecked) {
                            UpdateMemberGroupAPI(groupID, cmID, "1");
                        } else {
                            UpdateMemberGroupAPI(groupID, cmID, "0");
                        }
                    }
                }
            });

            holder.tv_year.setText(name);
            // Tapping the name opens the rename dialog for the position captured at bind time.
            holder.tv_year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChangeGroupName(position, holder);
                }
            });

            if (status.equalsIgnoreCase("1")) {
                holder.mySwitch.setChecked(true);
            } else if (status.equalsIgnoreCase("0")) {
                holder.mySwitch.setChecked(false);
            }
        }

        /**
         * Builds a rounded dialog with a text field. OK with non-empty text posts the new label
         * for the group at pos and closes the dialog; empty text shows a toast and keeps it open;
         * Cancel or a tap outside only closes it.
         */
        private void ChangeGroupName(final int pos, final ViewHolder holder) {
            final Dialog dialog;
            dialog = new Dialog(cont, R.style.RoundedBgDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.setContentView(R.layout.add_university_edittext);

            final EditText et_add_group_label = (EditText) dialog.findViewById(R.id.et_add_group_label);
            TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
            TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The length is checked on the raw text, so a label of only spaces passes and
                    // is sent as it is.
                    if (et_add_group_label.getText().toString().length() > 0) {
                        UpdateMemberGroupLabelAPI(mDataset.get(pos).getGroupID(),
                                mDataset.get(pos).getCMID(), et_add_group_label.getText().toString());
                        // The keyboard is hidden before the dialog goes away.
                        KeyboardProblem.hideSoftKeyboard(mActivity);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(cont, "Please Enter some text for label.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Posts groupid, cmid and a status of "1" or "0". On a server status of "1", the local row
         * is updated, the six cached content tables are emptied, the message id and alert counters
         * are reset, and a background task requests events, notes, news, messages and media again.
         * Any other status shows the server message; parse failures are only printed.
         */
        public void UpdateMemberGroupAPI(final String groupid, final String cmid, final String status) {
            HashMap<String, String> map = new HashMap<>();
            map.put(WebService.UpdateMemberGroup.groupid, groupid);
            map.put(WebService.UpdateMemberGroup.cmid, cmid);
            map.put(WebService.UpdateMemberGroup.status, status);

            Response.Listener<String> vollyUpdateMemberGroup = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("UpdateMemberGroup RESPONSE==" + response);
                    try {
                        UpdateMemberGroupModel updatemembergroupmodelResponse = LoganSquare.parse(response, UpdateMemberGroupModel.class);
                        if (updatemembergroupmodelResponse.getResponse().getStatus().equals("1")) {
                            updateGroupStatus(groupid, cmid, status);
                            // delete cached content data so it is loaded again
                            Delete.table(NewsLetter.class);
                            Delete.table(Notes.class);
                            Delete.table(NewsFeed.class);
                            Delete.table(Events.class);
                            Delete.table(Message.class);
                            Delete.table(Media.class);

                            // Reset here because the background task reads message_max_id next,
                            // for GetMessageAPI.
                            mActivity.setidInSP("message_max_id", "");
                            mActivity.setidInSP("alert_counts_id", "Alerts");
                            mActivity.setidInSP("alert_count_value", "0");
                            // The five content requests run one after another on a background
                            // thread. Each max id is computed after the tables above were emptied
                            // on the main thread.
                            new AsyncTask<String, Void, String>() {
                                @Override
                                protected String doInBackground(String... params) {

                                    commonApi.GetEventsAPI(mActivity.getFromSP("memberid"),
                                            commonApi.getMaxID(
                                                    DBCommonName.Events.eventID,
                                                    "Events"));

                                    commonApi.GetNotesAPI(mActivity.getFromSP("memberid"),
                                            commonApi.getMaxID(
                                                    DBCommonName.Notes.NoteID,
                                                    "Notes"), "YES");

                                    commonApi.GetNewsAPI(commonApi.getMaxID(
                                            DBCommonName.NewsFeed.BlogID,
                                            "NewsFeed"),
                                            mActivity.getFromSP("memberid"), "YES");

                                    commonApi.GetMessageAPI(mActivity.getFromSP("memberid"),
                                            mActivity.getFromSP("message_max_id"), "YES");

                                    commonApi.GetMediaAPI(mActivity.getFromSP("memberid"),
                                            commonApi.getMaxID("MediaID", "Media"),
                                            "YES");

                                    return null;
                                }
                            }.execute("");
                        } else {
                            CommonFunctions.myToast(cont, "" + updatemembergroupmodelResponse.getResponse().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Network errors go to methods.setVolleyError; this request showed no progress, so
            // none is hidden.
            Response.ErrorListener ErrorUpdateMemberGroup = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    methods.setVolleyError(false, error);
                }
            };
            WebApi.setvolleyPost(WebService.UpdateMemberGroup.UpdateMemberGroupUrl, vollyUpdateMemberGroup, ErrorUpdateMemberGroup, map);
        }

        /**
         * Shared by every label request from this adapter. It hides the progress on both the
         * success and the parse-failure path, and shows the server message only when the status is
         * not "1".
         */
        Response.Listener<String> vollyUpdateMemberGroupLabel = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    UpdateMemberGroupLabelModel updatemembergrouplabelmodelResponse = LoganSquare.parse(response, UpdateMemberGroupLabelModel.class);
                    methods.isProgressHide();
                    if (!updatemembergrouplabelmodelResponse.getResponse().getStatus().equals("1")) {
                        CommonFunctions.myToast(cont, "" + updatemembergrouplabelmodelResponse.getResponse().getMessage());
                    }
                } catch (Exception e) {
                    methods.isProgressHide();
                    methods.setVolleyError(false, new ParseError(e));
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener ErrorUpdateMemberGroupLabel = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // as soon as the error occurs, the progress dialog should be removed
                methods.isProgressHide();
                methods.setVolleyError(false, error);
            }
        };

        /**
         * Shows the progress, then posts the label; each of the listeners above hides it again,
         * whatever the outcome.
         */
        public void UpdateMemberGroupLabelAPI(String groupid, String cmid, final String grouplabel) {
            HashMap<String, String> map = new HashMap<>();
            map.put(WebService.UpdateMemberGroupLabel.groupid, groupid);
            map.put(WebService.UpdateMemberGroupLabel.cmid, cmid);
            map.put(WebService.UpdateMemberGroupLabel.grouplabel, grouplabel);
            methods.isProgressShow();
            WebApi.setvolleyPost(WebService.UpdateMemberGroupLabel.UpdateMemberGroupLabelUrl, vollyUpdateMemberGroupLabel, ErrorUpdateMemberGroupLabel, map);
        }

    }

    /**
     * Sets Status on the rows whose GroupID matches. Both values go through sqlLiteral, so quotes
     * inside them are doubled rather than ending the literal.
     */
    private void updateGroupStatus(String groupID, String CMID, String status) {
        new StringQuery<>(CommunityGroups.class,
                "UPDATE CommunityGroups SET Status = " + sqlLiteral(status) + " WHERE GroupID = " + sqlLiteral(groupID)).querySingle();
    }

    /**
     * Turns a value into an SQLite literal: null becomes the bare NULL keyword, and anything else
     * is wrapped in single quotes with inner quotes doubled. For example, it's becomes 'it''s' and
     * 1 becomes '1'.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Returns true when no CommunityGroups row for cur_CMID has Status '1', the all-groups-off
     * condition the delete button requires. One matching row is enough to decide, so querySingle
     * is used.
     */
    private boolean checkStatus() {
        CommunityGroups communityGroups = new StringQuery<>(CommunityGroups.class,
                "SELECT DISTINCT  *  FROM CommunityGroups WHERE CMID = " + sqlLiteral(cur_CMID) + " AND Status = '1'")
                .querySingle();
        return communityGroups == null;
    }

    /**
     * Shows a confirm dialog that cannot be cancelled. Yes posts the delete for the stored member
     * id and cur_CMID; No only closes it. The title is skipped when it is null or empty.
     */
    public void mAlert(Activity mContext, String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        if (title != null && !title.isEmpty()) {
            alert.setTitle(title);
        }
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The membership sent is the one this page shows.
                        DeleteCommunityAPI(mActivity.getFromSP("memberid"), cur_CMID);
                    }
                });
        alert.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * comid is the membership id (cur_CMID) and is turned into a community id only after the
     * server agrees. On status "1", the header color is reset, the server message shown, the
     * community and its content rows deleted, its CommunityGroups rows deleted by membership id,
     * the combined-view selection stored, and control passed to clickOfEvents. The inner catch
     * keeps a failure in that cleanup from reaching the outer one.
     */
    public void DeleteCommunityAPI(String memberid, final String comid) {
        HashMap<String, String> map = new HashMap<>();
        map.put(WebService.DeleteCommunity.memberid, memberid);
        map.put(WebService.DeleteCommunity.comid, comid);
        methods.isProgressShow();
        Response.Listener<String> vollyDeleteCommunity = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress is hidden before parsing, so it goes away whatever the answer
                // contains.
                methods.isProgressHide();
                try {
                    DeleteCommunityModel deletecommunitymodelResponse = LoganSquare.parse(response, DeleteCommunityModel.class);
                    if (deletecommunitymodelResponse.getResponse().getStatus().equals("1")) {

                        try {
                            header.setBackgroundColor(Color.parseColor(mActivity.SELECTED_COMMUNITY_COLOR));
                            CommonFunctions.myToast(mActivity, "" + deletecommunitymodelResponse.getResponse().getMessage());

                            System.out.println("comid == " + comid);

                            // Content tables are keyed by community id, while the request and
                            // CommunityGroups use the membership id, so the id is converted once
                            // here.
                            final String COMMUNITYID = mActivity.getCommunityIDFromCMID(comid);
                            new StringQuery<>(Community.class, "DELETE FROM Community WHERE CommunityID = " + sqlLiteral(COMMUNITYID)).querySingle();
                            new StringQuery<>(Events.class, "DELETE FROM Events WHERE communityID = " + sqlLiteral(COMMUNITYID)).querySingle();
                            new StringQuery<>(Message.class, "DELETE FROM Message WHERE communityID = " + sqlLiteral(COMMUNITYID)).querySingle();
                            new StringQuery<>(NewsFeed.class, "DELETE FROM NewsFeed WHERE communityID = " + sqlLiteral(COMMUNITYID)).querySingle();
                            new StringQuery<>(Notes.class, "DELETE FROM Notes WHERE communityID = " + sqlLiteral(COMMUNITYID)).querySingle();
                            new StringQuery<>(Media.class, "DELETE FROM Media WHERE communityID = " + sqlLiteral(COMMUNITYID)).querySingle();

                            mActivity.setidInSP("message_max_id", "");

                            new StringQuery<>(Community.class, "DELETE FROM Community WHERE communityID = " + sqlLiteral(COMMUNITYID)).querySingle();
                            // Groups are removed by membership id, the same value the page
                            // filtered them by.
                            new StringQuery<>(CommunityGroups.class, "DELETE FROM CommunityGroups WHERE CMID = " + sqlLiteral(comid)).querySingle();

                            // The same combined-view reset as the Drawer case's left Done button.
                            mActivity.SELECTED_COMMUNITY_COLOR = "#1F7CE3";
                            mActivity.header.setBackgroundColor(Color.parseColor(mActivity.SELECTED_COMMUNITY_COLOR));
                            mActivity.setidInSP("drawer_selected","0");
                            mActivity.setidInSP("current_com","-1");
                            mActivity.setidInSP("Header", "Combined View");

                            mActivity.clickOfEvents();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CommonFunctions.myToast(mActivity, "" + deletecommunitymodelResponse.getResponse().getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener ErrorDeleteCommunity = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // as soon as the error occurs, the progress dialog should be removed
                methods.isProgressHide();
                methods.setVolleyError(false, error);
            }
        };
        WebApi.setvolleyPost(WebService.DeleteCommunity.DeleteCommunityUrl, vollyDeleteCommunity, ErrorDeleteCommunity, map);
    }

    /**
     * Handles the group list answer. On status "1", the returned groups are saved in a DBFlow
     * transaction, and hasResult rebuilds the list once the saved models come back. Any other
     * status only hides the progress; parse failures hide it and report a ParseError.
     */
    Response.Listener<String> vollyGetCommunityMemberGroups = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            try {
                System.out.println("GetCommunityMemberGroupsAPI response = " + response);
                GetCommunityMemberGroupsModel getcommunitymembergroupsmodelResponse = LoganSquare.parse(response, GetCommunityMemberGroupsModel.class);
                methods.isProgressHide();
                if (getcommunitymembergroupsmodelResponse.getResponse().getStatus().equals("1")) {

                    CommunityGroups[] data = getcommunitymembergroupsmodelResponse.getResponse().getData();

                    // Saving runs through DBFlow's TransactionManager, so the rows are read back
                    // in the listener rather than right after this call.
                    TransactionManager.getInstance().addTransaction(new SaveModelTransaction<>(ProcessModelInfo.withModels(data)
                            .result(new TransactionListener<List<CommunityGroups>>() {
                                @Override
                                public void onResultReceived(List<CommunityGroups> communitygroupses) {

                                }

                                @Override
                                public boolean onReady(BaseTransaction<List<CommunityGroups>> baseTransaction) {
                                    return true;
                                }

                                @Override
                                public boolean hasResult(BaseTransaction<List<CommunityGroups>> baseTransaction, List<CommunityGroups> communitygroupses) {
                                    // Touches views, so it runs on the UI thread: it reloads the
                                    // groups for cur_CMID, then attaches a fresh adapter over the
                                    // new list.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getGroups();
                                            mAdapter = new RecyclerViewDemoAdapter(myDataset, mActivity, "total_ad_views_screen");
                                            mRecyclerView.setAdapter(mAdapter);
                                        }
                                    });
                                    return false;
                                }
                            })));
                }
            } catch (Exception e) {
                methods.isProgressHide();
                methods.setVolleyError(false, new ParseError(e));
                e.printStackTrace();
            }
        }
    };
    Response.ErrorListener ErrorGetCommunityMemberGroups = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // as soon as the error occurs, the progress dialog should be removed
            methods.isProgressHide();
            methods.setVolleyError(false, error);
        }
    };

    /**
     * The communityid sent is a community id, while the saved groups are later read back by the
     * membership id cur_CMID.
     */
    public void GetCommunityMemberGroupsAPI(String communityid, String memberid) {
        System.out.println("GetCommunityMemberGroupsAPI communityid = " + communityid);
        System.out.println("GetCommunityMemberGroupsAPI memberid = " + memberid);
        HashMap<String, String> map = new HashMap<>();
        map.put(WebService.GetCommunityMemberGroups.communityid, communityid);
        map.put(WebService.GetCommunityMemberGroups.memberid, memberid);
        // The progress dialog is hidden in the response listener, also when the answer cannot be
        // read, and in the error listener.
        methods.isProgressShow();
        WebApi.setvolleyPost(WebService.GetCommunityMemberGroups.GetCommunityMemberGroupsUrl, vollyGetCommunityMemberGroups, ErrorGetCommunityMemberGroups, map);
    }

    /**
     * Replaces myDataset with a new list of the groups whose CMID equals cur_CMID. Callers must
     * build a new adapter afterwards, since an adapter already attached still holds the old list.
     */
    private void getGroups() {
        myDataset.clear();
        myDataset = new StringQuery<>(CommunityGroups.class, "SELECT * FROM CommunityGroups WHERE CMID = " + sqlLiteral(cur_CMID))
                .queryList();
    }
}
