/*
 * A search screen lets a member find an organization and join it. Once the search field holds at
 * least three characters, the text is posted to the find-organization endpoint, and the reply
 * fills auto_array, the list shown by the nested adapter. Tapping a row stores the community's ID,
 * name, logo and colour under the LAST_SELECTED_COMMUNITY_* preference keys. It then either posts
 * the add-organization request or opens the sign-up screen, depending on a flag on the activity
 * that initComponents sets. A successful join saves the community locally, switches the current
 * selection, empties six cached content tables and refetches them on a background thread.
 */
package com.mi.myshulapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.mi.myshulapp.apis.CommonMethods;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.database.DBCommonName;
import com.mi.myshulapp.models.AddOrganizationModel;
import com.mi.myshulapp.models.Community;
import com.mi.myshulapp.models.Events;
import com.mi.myshulapp.models.FindOranizationModel;
import com.mi.myshulapp.models.Media;
import com.mi.myshulapp.models.Message;
import com.mi.myshulapp.models.NewsFeed;
import com.mi.myshulapp.models.NewsLetter;
import com.mi.myshulapp.models.Notes;
import com.mi.myshulapp.other.CustomEditText;
import com.mi.myshulapp.other.DrawableClickListener;
import com.mi.myshulapp.other.KeyboardProblem;
import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * mActivity, methods and commonApi are not declared in this class and are inherited from the
 * superclass chain. The code here uses them to reach the hosting activity, to show progress and
 * alerts, and to start the content downloads.
 */
public class AddOrganizationFragment   extends BaseFragment {
    RecyclerView rv_organizations;
    LinearLayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    ImageView iv_arrow_back;
    TextView tv_header;
    RelativeLayout header;
    CustomEditText et_search;
    RelativeLayout rl_search_top;
    View v_search_separator;
    /**
     * The single list the adapter reads. The search callbacks clear and refill this same instance,
     * so once an adapter exists, notifyDataSetChanged is enough to show new results.
     */
    ArrayList<FindOranizationModel.Data> auto_array = new ArrayList<FindOranizationModel.Data>();
    ArrayList<String> auto_array_compare = new ArrayList<String>();
    ImageView iv_drawer;
    /**
     * Holds the last text of three or more characters that was sent as a query.
     */
    String FinalSearchString = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_addorganization, container, false);
        mActivity.CurrentFragment ="AddOrganizationFragment";
        // IsFrom must be read before initComponents runs, because that method branches on it. The
        // "is_from_drawer" argument has to be present, since equalsIgnoreCase is called on the
        // value.
        IsFrom =getArguments().getString("is_from_drawer");
        initComponents(view);
        return view;
    }

    /**
     * "Drawer" and "SignUp" (matched ignoring case) choose the header setup. Any other value skips
     * both branches, leaving Allow_Getstarted_Isfrom as the activity last set it.
     */
    String IsFrom;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * initComponents method used to connect with the components of fragment_addorganization.xml
     */
    public void initComponents(View v)
    {
        mActivity.GoneHeaderChilds();
        //findViewById
        layoutManager = new LinearLayoutManager(mActivity);
        rv_organizations = (RecyclerView)v.findViewById(R.id.rv_organizations);
        rv_organizations.setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_organizations.setLayoutManager(layoutManager);
        // These header views are looked up on the activity rather than in v, because they belong
        // to the activity's layout and not to this fragment's.
        iv_drawer=(ImageView)mActivity.findViewById(R.id.iv_drawer);
        tv_header = (TextView) mActivity.findViewById(R.id.tv_header);
        header = (RelativeLayout) mActivity.findViewById(R.id.header);
        header.setVisibility(View.VISIBLE);
        iv_arrow_back = (ImageView) mActivity.findViewById(R.id.iv_arrow_back);
        v_search_separator =v.findViewById(R.id.v_search_separator);
        // Color.parseColor throws IllegalArgumentException unless SELECTED_COMMUNITY_COLOR is a
        // valid colour string such as "#1F7CE3".
        v_search_separator.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));
        rl_search_top =(RelativeLayout) v.findViewById(R.id.rl_search_top);

        rl_search_top.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));

        iv_arrow_back.setVisibility(View.VISIBLE);

        tv_header.setText(mActivity.getResources().getString(R.string.add_organization));
        tv_header.setVisibility(View.VISIBLE);

        // The flag set here decides what a tapped row does: true posts AddOrganizationAPI
        // directly, and false pushes SignupFragment instead.
        if(IsFrom.equalsIgnoreCase("Drawer")){
            mActivity.Allow_Getstarted_Isfrom=true;
            mActivity.tv_done_left.setVisibility(View.VISIBLE);
            // The done button resets the app to the combined view. It restores the blue default
            // colour, writes drawer_selected "0", current_com "-1" and Header "Combined View" to
            // preferences, then calls clickOfEvents.
            mActivity.tv_done_left.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              MainActivity.SELECTED_COMMUNITY_COLOR="#1F7CE3";
                                                              mActivity.header.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));
                                                              mActivity.setidInSP("drawer_selected", "0");
                                                              mActivity.setidInSP("current_com", "-1");
                                                              mActivity.setidInSP("Header", "Combined View");
                                                              mActivity.clickOfEvents();
                                                          }
                                                      }
            );
            // In Drawer mode the back arrow shown just above is hidden again, so the done button
            // is the way out. In SignUp mode it stays visible.
            iv_arrow_back.setVisibility(View.GONE);
            mActivity.drawerdisable(true);

        }else if(IsFrom.equalsIgnoreCase("SignUp")){
            mActivity.Allow_Getstarted_Isfrom=false;
            iv_drawer.setVisibility(View.GONE);
            iv_arrow_back.setVisibility(View.VISIBLE);
            mActivity.drawerdisable(true);
        }

        // The keyboard is hidden before popping the screen, so it does not stay open over the
        // previous fragment.
        iv_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.hideSoftKeyboard();
                mActivity.onBackPressed();
            }
        });

        et_search = (CustomEditText) v.findViewById(R.id.et_search);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only queries of three or more characters reach the server. A shorter text
                // empties the shown list instead, and an answer for a query the field no longer
                // holds is dropped (FindOrganizationAPI), so it never shows results for a longer
                // query that has since been deleted.
                if (s.length() >= 3) {

                    FinalSearchString =s.toString();
                    FindOrganizationAPI(s.toString());
                }else{
                    // Short text reuses the same auto_array. If no adapter exists yet, for example
                    // when the first edit already has fewer than three characters, one is created
                    // around the now empty list.
                    auto_array.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ListOfOrganizationAdapter(auto_array,mActivity);
                        rv_organizations.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        // The only added effect is clearing the hint.
        et_search.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        et_search.setHint("");
                        return false;
                    }
                }
        );


        // setText("") fires onTextChanged with a length of 0, so clearing through the right
        // drawable also empties the result list.
        et_search.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // right (clear) drawable empties the search field
                        et_search.setText("");
                        return;

                    default:
                        break;
                }

            }
        });
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Parses the reply with LoganSquare. Status "1" replaces auto_array's contents with a new Data
     * copy of each returned item, keeping ID, name, logo and colour. Any exception, such as a
     * parse failure or a null field, is only printed, and the list keeps what it showed before.
     */
    Response.Listener<String> vollyFindOrganization = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                FindOranizationModel findoranizationmodelResponse = LoganSquare.parse(response,FindOranizationModel.class);
                if(findoranizationmodelResponse.getResponse().getStatus().equals("1")) {
                    auto_array.clear();
                    // getData() is read on every pass. A null data array throws inside the try and
                    // is only printed, after auto_array has already been cleared.
                    for (int i = 0; i < findoranizationmodelResponse.getResponse().getData().length; i++) {
                        FindOranizationModel.Data[] findorganization = findoranizationmodelResponse.getResponse().getData();
                        auto_array.add(new FindOranizationModel.Data(
                                findorganization[i].getCommunityID(),
                                findorganization[i].getCommunityName(),
                                findorganization[i].getCommunityLogo(),
                                findorganization[i].getCommunityColour()
                        ));
                        auto_array_compare.add(findoranizationmodelResponse.getResponse().getData()[i].getCommunityName());
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new ListOfOrganizationAdapter(auto_array,mActivity);
                        rv_organizations.setAdapter(mAdapter);
                    }

                }else{
                    // Any status other than "1" shows no results. A new adapter is created around
                    // the emptied list and replaces any existing one.
                    auto_array.clear();
                    mAdapter = new ListOfOrganizationAdapter(auto_array,mActivity);
                    rv_organizations.setAdapter(mAdapter);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };
    /**
     * Failed search requests are passed to methods.setVolleyError with false. The shown list is
     * left unchanged.
     */
    Response.ErrorListener ErrorFindOrganization = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError arg0) {
            methods.setVolleyError(false,arg0);

        }
    };

    /**
     * This is called on every keystroke once the text is at least three characters. Only the
     * response for the text the field still holds repopulates auto_array; one for an older query
     * is dropped.
     */
    public void FindOrganizationAPI(final String searchtext)
    {
        // The server also receives a type value of "4". For example, typing "abc" and then "abcd"
        // sends two requests. If the "abc" reply arrives while the field holds "abcd", the wrapper
        // below ignores it.
        HashMap<String,String> map = new HashMap();
        map.put(WebService.FindOranization.searchtext, searchtext);
        map.put(WebService.FindOranization.type, "4");
        WebApi.setvolleyPost(WebService.FindOranization.FindOranizationUrl,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (searchtext.equals(et_search.getText().toString()))
                    vollyFindOrganization.onResponse(response);
            }
        },ErrorFindOrganization,map);
    }

    /**
     * comid is the tapped community and memberid comes from preferences. The progress indicator
     * shown before posting is hidden first thing in both the success and the error listener, so it
     * never outlives the request.
     */
    public void AddOrganizationAPI(String comid,String memberid)
    {
        System.out.println("AddOrganization comid = "+comid);
        System.out.println("AddOrganization memberid = "+memberid);

        HashMap<String,String> map = new HashMap();
        map.put(WebService.AddOrganization.comid, comid);
        map.put(WebService.AddOrganization.memberid, memberid);

        methods.isProgressShow();

        Response.Listener<String> vollyAddOrganization = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                methods.isProgressHide();

                System.out.println("AddOrganizationAPI response = "+response);
                try {
                    AddOrganizationModel addorganizationmodelResponse = LoganSquare.parse(response,AddOrganizationModel.class);

                    if(addorganizationmodelResponse.getResponse().getStatus().equals("1")) {
                        // The numeric data id chooses the outcome. Zero or less shows the server's
                        // message. Exactly 1 joins immediately. Above 1 shows the message and
                        // joins only after OK. A non-numeric id throws NumberFormatException,
                        // which is caught and printed with nothing changed.
                        int which = Integer.parseInt(addorganizationmodelResponse.getResponse().getData().getId());

                        if (which <= 0) {
                            methods.mAlert("Alert",addorganizationmodelResponse.getResponse().getMessage(),"ok");

                        } else if (which == 1) {

                            // The saved Community comes from the LAST_SELECTED_* preferences
                            // written by the adapter's click handler, not from this response.
                            // Those keys must therefore be set before AddOrganizationAPI is
                            // called.
                            Community communitiesModel = new Community();
                            communitiesModel.setCommunityID(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_ID"));
                            communitiesModel.setCommunityName(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_NAME"));
                            communitiesModel.setCommunityLogo(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_LOGO"));
                            communitiesModel.setCommunityColour(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_COLOUR"));
                            communitiesModel.save();


                            // The screen colour for the new community is looked up from comid.
                            // current_com and drawer_selected are both set to that ID, so later
                            // reads treat it as the chosen community.
                            MainActivity.SELECTED_COMMUNITY_COLOR=mActivity.getCommunityColor(comid);

                            mActivity.setidInSP("current_com", comid);
                            mActivity.setidInSP("drawer_selected", comid);
                            mActivity.setidInSP("selected_organization", mActivity.getFromSP("LAST_SELECTED_COMMUNITY_NAME"));
                            mActivity.GetMemberCommunitiesAPI(mActivity.getFromSP("memberid"),1);

                            //Delete the Table for insert new Data
                            Delete.table(NewsLetter.class);
                            Delete.table(Notes.class);
                            Delete.table(NewsFeed.class);
                            Delete.table(Events.class);
                            Delete.table(Message.class);
                            Delete.table(Media.class);

                            // These preferences are reset before the background task starts. The
                            // task therefore reads the emptied message_max_id when it calls
                            // GetMessageAPI.
                            mActivity.setidInSP("message_max_id","");
                            mActivity.setidInSP("alert_counts_id","Alerts");
                            mActivity.setidInSP("alert_count_value", "0");
                            // The five fetches run one after another on a background thread. Each
                            // getMaxID is read after the tables above were emptied, so each
                            // request starts from whatever getMaxID returns for an empty table.
                            new AsyncTask<String, Void, String>() {
                                protected String doInBackground(String... params) {
                                    commonApi.GetEventsAPI(mActivity.getFromSP("memberid"),
                                            commonApi.getMaxID(DBCommonName.Events.eventID, "Events"));

                                    commonApi.GetNotesAPI(mActivity.getFromSP("memberid"),
                                            commonApi.getMaxID(DBCommonName.Notes.NoteID, "Notes"), "YES");

                                    commonApi.GetNewsAPI(commonApi.getMaxID(DBCommonName.NewsFeed.BlogID, "NewsFeed"),
                                            mActivity.getFromSP("memberid"), "YES");

                                    commonApi.GetMessageAPI(mActivity.getFromSP("memberid"), mActivity.getFromSP("message_max_id"), "YES");

                                    commonApi.GetMediaAPI(mActivity.getFromSP("memberid"),commonApi.getMaxID("MediaID","Media"),"YES");

                                    return null;
                                }
                            }.execute("");

                        } else if (which > 1) {
                            // Runs the same join steps as the branch for 1, but only after OK, and
                            // preceded by commonApi.callCommonAPIs(). Here selected_organization
                            // is written before the colour is looked up.
                            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                            alert.setTitle("Alert");
                            alert.setMessage(addorganizationmodelResponse.getResponse().getMessage());
                            // With cancel disabled, back and outside taps cannot close the dialog.
                            // The OK button, which performs the join, is the only way out.
                            alert.setCancelable(false);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    commonApi.callCommonAPIs();
                                    Community communitiesModel = new Community();

                                    communitiesModel.setCommunityID(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_ID"));
                                    communitiesModel.setCommunityName(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_NAME"));
                                    communitiesModel.setCommunityLogo(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_LOGO"));
                                    communitiesModel.setCommunityColour(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_COLOUR"));
                                    communitiesModel.save();

                                    mActivity.setidInSP("selected_organization", mActivity.getFromSP("LAST_SELECTED_COMMUNITY_NAME"));
                                    MainActivity.SELECTED_COMMUNITY_COLOR=mActivity.getCommunityColor(comid);

                                    mActivity.setidInSP("current_com", comid);
                                    mActivity.setidInSP("drawer_selected", comid);
                                    mActivity.GetMemberCommunitiesAPI(mActivity.getFromSP("memberid"),1);

                                    //Delete the Table for insert new Data
                                    Delete.table(NewsLetter.class);
                                    Delete.table(Notes.class);
                                    Delete.table(NewsFeed.class);
                                    Delete.table(Events.class);
                                    Delete.table(Message.class);
                                    Delete.table(Media.class);

                                    mActivity. setidInSP("message_max_id","");
                                    mActivity.setidInSP("alert_counts_id","Alerts");
                                    mActivity.setidInSP("alert_count_value", "0");
                                    new AsyncTask<String, Void, String>() {
                                        protected String doInBackground(String... params) {
                                            commonApi.GetEventsAPI(mActivity.getFromSP("memberid"),
                                                    commonApi.getMaxID(DBCommonName.Events.eventID, "Events"));

                                            commonApi.GetNotesAPI(mActivity.getFromSP("memberid"),
                                                    commonApi.getMaxID(DBCommonName.Notes.NoteID, "Notes"), "YES");

                                            commonApi.GetNewsAPI(commonApi.getMaxID(DBCommonName.NewsFeed.BlogID, "NewsFeed"),
                                                    mActivity.getFromSP("memberid"), "YES");

                                            commonApi.GetMessageAPI(mActivity.getFromSP("memberid"), mActivity.getFromSP("message_max_id"), "YES");

                                            commonApi.GetMediaAPI(mActivity.getFromSP("memberid"),commonApi.getMaxID("MediaID","Media"),"YES");

                                            return null;
                                        }
                                    }.execute("");


                                }
                            });
                            alert.show();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        };
        // Hides the progress indicator shown before the request, then reports the error. No
        // preferences or tables are touched on failure.
        Response.ErrorListener ErrorAddOrganization = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                methods.isProgressHide();
                methods.setVolleyError(false,arg0);
            }
        };

        WebApi.setvolleyPost(WebService.AddOrganization.AddOrganizationUrl,vollyAddOrganization,ErrorAddOrganization,map);
    }

    /**
     * Keeps a reference to the fragment's auto_array, not a copy, so changes made by the search
     * callbacks show up after a notify. As an inner class it can call mActivity and
     * AddOrganizationAPI directly.
     */
    public class ListOfOrganizationAdapter extends RecyclerView.Adapter<ListOfOrganizationAdapter.ViewHolder> {
        private ArrayList<FindOranizationModel.Data> mDataset;
        Context cont;
        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_org_name;
            RelativeLayout rl_organization;

            public ViewHolder(View v) {
                super(v);
                tv_org_name = (TextView) v.findViewById(R.id.tv_org_name);
                rl_organization = (RelativeLayout) v.findViewById(R.id.rl_organization);
            }
        }
        /**
         * add and remove change the shared auto_array itself and notify only the affected
         * position. They do not touch the lists held by other adapters.
         */
        public void add(int position, FindOranizationModel.Data item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        public void remove(int position) {
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        public ListOfOrganizationAdapter(ArrayList<FindOranizationModel.Data> myDataset, Context context) {
            mDataset = myDataset;
            cont = context;
        }

        @Override
        public ListOfOrganizationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_list_of_organization_row, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * position is captured when the row is bound. The click handler reads
         * mDataset.get(position) when tapped, so it sees whatever the shared list holds at that
         * index at that time.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
                    String OrganizationName =mDataset.get(position).getCommunityName();

                    holder.tv_org_name.setText(OrganizationName);


                    holder.rl_organization.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // All four LAST_SELECTED_* values are stored before the join request,
                            // because AddOrganizationAPI's success path reads them back from
                            // preferences to build the saved Community.
                            mActivity. setidInSP("LAST_SELECTED_COMMUNITY_ID", mDataset.get(position).getCommunityID());
                            mActivity.setidInSP("LAST_SELECTED_COMMUNITY_NAME",mDataset.get(position).getCommunityName());
                            mActivity.setidInSP("LAST_SELECTED_COMMUNITY_LOGO",mDataset.get(position).getCommunityLogo());
                            mActivity.setidInSP("LAST_SELECTED_COMMUNITY_COLOUR",mDataset.get(position).getCommunityColour());

                            KeyboardProblem.hideSoftKeyboard(mActivity);

                            // Allow_Getstarted_Isfrom was set in initComponents. True in Drawer
                            // mode posts the join, and false in SignUp mode opens SignupFragment,
                            // which can use the stored selection.
                            if (mActivity.Allow_Getstarted_Isfrom) {
                                AddOrganizationAPI(mDataset.get(position).getCommunityID(), mActivity.getFromSP("memberid"));
                            }else{
                                mActivity.pushFragments(null, new SignupFragment(), true);
                            }
                        }
                    });


        }

        /**
         * The count follows the current size of the shared list, so an empty result or a short
         * query shows no rows.
         */
        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }

}
