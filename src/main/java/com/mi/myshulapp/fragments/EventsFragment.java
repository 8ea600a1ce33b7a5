/*
 * Shows the events screen for the selected community. On creation it resets the event preferences,
 * asks the activity for the member's communities, shows today's day of the month, and takes an
 * optional "NewDate" argument. initComponents colours the header and top bar in the community
 * colour and requests only events newer than the highest event id already stored. It then pushes a
 * WeekViewFragment into container3 at once, without waiting for the reply. The reply is parsed in
 * an AsyncTask that queues a DBFlow save, then on the main thread hides progress and refreshes the
 * week view if container3 holds one. The month label and the today button switch container3
 * between a calendar and the week view, chosen by the "Events" preference.
 */
package com.mi.myshulapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.mi.myshulapp.MainActivity;
import com.mi.myshulapp.R;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.caldroid.CaldroidSampleFragment;
import com.mi.myshulapp.database.DBCommonName;
import com.mi.myshulapp.models.Events;
import com.mi.myshulapp.models.GetEventsModel;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class EventsFragment extends BaseFragment implements View.OnClickListener {

    TextView tv_header, tv_list_and_month, date_today;
    RelativeLayout header, rl_top_bar, rl_today;
    ProgressDialog progressDialog;

    ImageView iv_drawer, iv_school_logo;
    /**
     * "nodate" is the default used when no date argument is given and after the today button is
     * pressed; it is handed on to WeekViewFragment.
     */
    String NewDate = "nodate";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        mActivity.CurrentFragment = "EventsFragment";
        mActivity.setidInSP("tab_parent", "event");
        mActivity.setidInSP("event_count_value", "0");
        mActivity.GetMemberCommunitiesAPI(mActivity.getFromSP("memberid"), 2);
        date_today = (TextView) view.findViewById(R.id.date_today);
        // The "dd" pattern gives a two-digit day, for example "05" on the fifth of the month.
        DateFormat dtF = new SimpleDateFormat("dd");
        Calendar calD = Calendar.getInstance();
        date_today.setText(dtF.format(calD.getTime()));

        Bundle bundle = getArguments();
        // Only a non-null "NewDate" argument replaces the "nodate" default.
        if (bundle.getString("NewDate") != null) {
            NewDate = bundle.getString("NewDate");
        }
        initComponents(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initComponents(View v) {
        mActivity.drawerdisable(false);
        header = (RelativeLayout) mActivity.findViewById(R.id.header);
        tv_header = (TextView) mActivity.findViewById(R.id.tv_header);
        iv_drawer = (ImageView) mActivity.findViewById(R.id.iv_drawer);
        iv_school_logo = (ImageView) mActivity.findViewById(R.id.iv_school_logo);
        rl_today = (RelativeLayout) v.findViewById(R.id.rl_today);
        tv_list_and_month = (TextView) v.findViewById(R.id.tv_list_and_month);
        rl_top_bar = (RelativeLayout) v.findViewById(R.id.rl_top_bar);
        // Color.parseColor throws IllegalArgumentException if the stored community colour is not a
        // parsable colour string.
        header.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));
        rl_top_bar.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));
        mActivity.iv_send_message.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        iv_drawer.setVisibility(View.VISIBLE);
        iv_school_logo.setVisibility(View.VISIBLE);

        tv_header.setText("Events");
        tv_header.setVisibility(View.VISIBLE);
        tv_list_and_month.setOnClickListener(this);
        tv_list_and_month.setText(methods.getCurrentmonth("MMMM"));
        rl_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the date to "nodate" and sets the "Events" preference to "no". Because of
                // that, performClick below reaches openFragment's last branch and pushes a fresh
                // week view with no date; the activity's LastTopItem is also reset to 0.
                NewDate = "nodate";
                mActivity.setidInSP("Events","no");
                mActivity.LastTopItem = 0;
                tv_list_and_month.performClick();
            }
        });
        // The eventid sent is the highest eventID in the local Events table, so the server is
        // asked for events newer than those already stored.
        GetEventsAPI(mActivity.getFromSP("memberid"), commonApi.getMaxID(DBCommonName.Events.eventID, DBCommonName.Events.Events));

        Bundle bundle = new Bundle();
        bundle.putString("NewDate", NewDate);
        // The week view is pushed at once; it loads the events again once the answer is saved.
        mActivity.pushFragments(R.id.container3, bundle, new WeekViewFragment(), EventsFragment.this, true, false, false, false);
    }

    

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    List<Events> myDataset = new ArrayList<>();

    /**
     * Besides the member and last event id, the request carries MainActivity's static COMID and
     * COMTYPE, so it is scoped to the currently selected community.
     */
    public void GetEventsAPI(String memberid, String eventid) {
        System.out.println("lattest eventid Events frag = " + eventid);
        HashMap<String, String> params = new HashMap<>();
        params.put(WebService.GetEvents.memberid, memberid);
        params.put(WebService.GetEvents.eventid, eventid);
        params.put(WebService.GetEvents.comid, MainActivity.COMID);
        params.put(WebService.GetEvents.comtype, MainActivity.COMTYPE);
        methods.isProgressShow();
        WebApi.setvolleyPost(WebService.GetEvents.GetEventsUrl, vollyGetEvents, ErrorGetEvents, params);
    }



    Response.Listener<String> vollyGetEvents = new Response.Listener<String>() {
        // Parsing and saving run in doInBackground; only the progress and view updates run in
        // onPostExecute, on the main thread.
        @Override
        public void onResponse(final String response) {

            // parse and store the events off the main thread
            AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    try {
                        System.out.println("GetEventsAPI rrrrrrrrrresponse = " + response);
                        GetEventsModel geteventsmodelResponse = LoganSquare.parse(response, GetEventsModel.class);

                        // Only status "1" leads to a save. Any other status, and any exception, is
                        // swallowed, so doInBackground always returns null and onPostExecute
                        // always runs.
                        if (geteventsmodelResponse.getResponse().getStatus().equals("1")) {

                            Events[] data = geteventsmodelResponse.getResponse().getData();
                            // The save runs before doInBackground returns, so onPostExecute
                            // finds the events stored.
                            TransactionManager.getInstance().addTransaction(new SaveModelTransaction<>(ProcessModelInfo.withModels(data)));
                        
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    // Progress is hidden here in every case, since failures in doInBackground
                    // never skip this step.
                    methods.isProgressHide();
                    // the week view that shows, if one does, loads the saved events
                    Fragment shown = isAdded() ? getChildFragmentManager().findFragmentById(R.id.container3) : null;
                    // The isAdded check avoids calling getChildFragmentManager after the fragment
                    // was detached while the task ran. instanceof also rejects null and the
                    // calendar fragment, so only a week view is refreshed.
                    if (shown instanceof WeekViewFragment)
                        ((WeekViewFragment) shown).weekView.notifyDatasetChanged();
                }
            };
            task.execute(response);
        }
    };
    Response.ErrorListener ErrorGetEvents = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Hides the progress shown by GetEventsAPI and passes the failure to setVolleyError.
            methods.isProgressHide();
            methods.setVolleyError(false, error);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the month label is wired to this listener; the today button has its own listener,
        // which reaches here through performClick.
        switch (v.getId()) {
            case R.id.tv_list_and_month:
                openFragment();
                break;

        }
    }

    /**
     * Calls the activity's CallDeleteAPI first, then picks the child view by the "Events"
     * preference, ignoring case. "week" shows CaldroidSampleFragment with no arguments. "month",
     * and any other value such as "no", shows WeekViewFragment carrying the current NewDate.
     */
    public void openFragment() {
        mActivity.CallDeleteAPI();
        if (mActivity.getFromSP("Events").equalsIgnoreCase("week")) {

            mActivity.pushFragments(R.id.container3, null, new CaldroidSampleFragment(), EventsFragment.this, true, false, false, false);
        } else if (mActivity.getFromSP("Events").equalsIgnoreCase("month")){
            Bundle bundle = new Bundle();
            bundle.putString("NewDate", NewDate);
            mActivity.pushFragments(R.id.container3, bundle, new WeekViewFragment(), EventsFragment.this, true, false, false, false);

        }else {
            Bundle bundle = new Bundle();
            bundle.putString("NewDate", NewDate);
            mActivity.pushFragments(R.id.container3, bundle, new WeekViewFragment(), EventsFragment.this, true, false, false, false);
        }
    }


}
