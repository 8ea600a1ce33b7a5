/*
 * Hosts the app's screens as fragments in one container, runs the left navigation drawer, and
 * makes the server calls for a community's header, a member's communities and registration.
 * onCreate wires the views, seeds the "NearByPref" preferences, locks the drawer and shows the
 * splash fragment. A successful registration leads to GetMemberCommunitiesAPI, which stores
 * communities locally, builds the drawer through prepareListData and routes to the next screen.
 * Drawer clicks mostly clear the back stack and push a section fragment. Methods share state
 * through preference keys such as memberid, drawer_selected and current_com, and through the local
 * Community, Notes and other tables.
 */
package com.mi.myshulapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.mi.myshulapp.adapter.ExpandableListAdapter;
import com.mi.myshulapp.apis.CommonAPICalls;
import com.mi.myshulapp.apis.CommonFunctions;
import com.mi.myshulapp.apis.CommonMethods;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.fragments.ApplicationSessionActivity;
import com.mi.myshulapp.fragments.EditAllFieldsFragment;
import com.mi.myshulapp.fragments.EventsFragment;
import com.mi.myshulapp.fragments.GetNewsLettersFragment;
import com.mi.myshulapp.fragments.ListOfMessagesFragment;
import com.mi.myshulapp.fragments.MediaFragment;
import com.mi.myshulapp.fragments.MyDocumentsFragment;
import com.mi.myshulapp.fragments.NewsFragment;
import com.mi.myshulapp.fragments.OrganizationDetailFragment;
import com.mi.myshulapp.fragments.OrganizationGroupsPageFragment;
import com.mi.myshulapp.fragments.Splash2Fragment;
import com.mi.myshulapp.fragments.SplashFragment;
import com.mi.myshulapp.models.Community;
import com.mi.myshulapp.models.CommunityGroups;
import com.mi.myshulapp.models.CommunityHeaderModel;
import com.mi.myshulapp.models.Events;
import com.mi.myshulapp.models.GetMemberCommunitiesModel;
import com.mi.myshulapp.models.Media;
import com.mi.myshulapp.models.Message;
import com.mi.myshulapp.models.NewsFeed;
import com.mi.myshulapp.models.NewsLetter;
import com.mi.myshulapp.models.Notes;
import com.mi.myshulapp.models.RegisterModel;
import com.mi.myshulapp.models.UserModel;
import com.mi.myshulapp.other.GPSTracker;
import com.mi.myshulapp.other.KeyboardProblem;
import com.parse.ParsePush;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Every screen change goes through the pushFragments overloads, and every stored setting goes
 * through getFromSP and setidInSP, so pref and editor must exist before either is used.
 */
public class MainActivity extends ApplicationSessionActivity implements View.OnClickListener {

    /**
     * Sent unchanged as the comid and comtype parameters of every GetMemberCommunities request.
     */
    public static final String COMID = "0";
    public static final String COMTYPE = "4";
    /**
     * Noticeboard folders, one row per APIFolderID, refilled by getNewsLetter each time the
     * Noticeboard group is clicked.
     */
    List<Notes> myNBDataset = new ArrayList<>();
    /*
     * Variable Declarations Section.
     */
    public RelativeLayout header;
    public ImageView iv_arrow_back, iv_drawer, img_back, img_menu,
            iv_send_message, iv_school_logo, iv_share;
    public TextView tv_header, tv_done, tv_done_left;
    public ExpandableListView lv_exp;
    public int LastTopItem;
    /**
     * Communities read back from the local Community table by getCommunities; its size decides
     * whether prepareListData adds the "Combined View" entry.
     */
    public List<Community> myDataset = new ArrayList<>();
    public ArrayList<Integer> status = new ArrayList<Integer>();
    /**
     * Read only when GetMemberCommunitiesAPI is called with isFrom 1: true opens the organisation
     * groups page, false opens the events screen.
     */
    public boolean Allow_Getstarted_Isfrom = true;
    public List<String> SpinnerDataMain = new ArrayList<String>();
    public List<String> SpinnerDataMainID = new ArrayList<String>();
    /**
     * Read by onBackPressed without a null check, so it must be set before the user presses back.
     * LogoURL is the prefix to which CommunityHeaderAPI appends the community id and ".png".
     */
    public String CurrentFragment, LogoURL = "http://app-logos.example/logo/logo";
    RelativeLayout inView, main;
    DrawerLayout.DrawerListener drawerListener;
    /**
     * Set in onCreate when the launching intent carries a "com.parse.Channel" extra, i.e. the
     * activity was opened from a Parse push.
     */
    public boolean ISparse = false;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    GPSTracker gps;
    public DrawerLayout mDrawerLayout;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    Geocoder gcd;
    /**
     * These colours are static and mutable, so they are shared by every instance of the activity;
     * getCommunityColor overwrites LAST_COMMUNITY_COLOR as a side effect.
     */
    public static String SELECTED_COMMUNITY_COLOR = "#1F7CE3";
    public static String LAST_COMMUNITY_COLOR = "#1F7CE3";
    public static String SELECTED_COMMUNITY_BUTTON_COLOR = "#1F7CE3";
    public final static String DRAWER_ICON_COLOR = "#1F7CE3";

    boolean isConnected = false;
    public boolean IsLoggedIn = true;
    private float lastTranslate = 0.0f;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    ExpandableListAdapter listAdapter;
    /**
     * Static, so it survives across activity instances; onCreate sets it true and the first
     * session-start callback sets it false.
     */
    static boolean isstarted;
    CommonMethods methods;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Call UI elements section
         */
        setContentView(R.layout.activity_main2);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A translucent black scrim dims the content while the drawer is open.
        mDrawerLayout.setScrimColor(Color.parseColor("#99000000"));

        inView = (RelativeLayout) findViewById(R.id.left_drawer);
        header = (RelativeLayout) findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor(SELECTED_COMMUNITY_COLOR));
        gps = new GPSTracker(this);
        gcd = new Geocoder(this, Locale.getDefault());

        img_menu = (ImageView) findViewById(R.id.img_menu);
        iv_send_message = (ImageView) findViewById(R.id.iv_send_message);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_header = (TextView) findViewById(R.id.tv_header);
        iv_arrow_back = (ImageView) findViewById(R.id.iv_arrow_back);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done_left = (TextView) findViewById(R.id.tv_done_left);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        lv_exp = (ExpandableListView) findViewById(R.id.lv_Exp);

        commonApiMain = new CommonAPICalls(this);

        methods = new CommonMethods(this);

        iv_drawer = (ImageView) findViewById(R.id.iv_drawer);
        iv_school_logo = (ImageView) findViewById(R.id.iv_school_logo);
        main = (RelativeLayout) findViewById(R.id.main);

        // On a freshly built instance myDataset is still the empty list from its field
        // initialiser, so the drawer list is normally built later by the API callbacks.
        if (myDataset.size() > 0) {
            prepareListData();

        }

        // pref and editor must be assigned before the first setidInSP call below, which writes
        // through editor.
        pref = getSharedPreferences("NearByPref", MODE_PRIVATE);
        editor = pref.edit();
        // Resets the per-launch keys "load_list", "Header", "current_com" and "drawer_selected";
        // "drawer_selected" "0" makes getNewsLetter read notes from all communities.
        setidInSP("load_list", "no");
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        iv_drawer.setOnClickListener(this);
        img_menu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        iv_school_logo.setOnClickListener(this);

        setidInSP("Header", "In My Diary");
        setidInSP("current_com", "-1");
        setidInSP("drawer_selected", "0");


        isstarted = true;
        // The session-start callback compares isstarted before clearing it, so its branch can only
        // run on session starts after the first one since onCreate.
        setOnSessionStartedListener(new SessionStartedListener() {
            @Override
            public void onSessionStarted() {
                Log.e("SessionExample", "Starting session.");
                try {
                    if (!isstarted) {
                        getSharedPreferences("Login", MODE_WORLD_WRITEABLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                isstarted = false;
            }
        });

        setOnSessionStoppedListener(new SessionStoppedListener() {
            @Override
            public void onSessionStopped() {
                Log.e("SessionExample", "Stopping session.");
            }
        });


        drawerListener = new DrawerLayout.DrawerListener() {
            public void onDrawerStateChanged(int arg0) {
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content is pushed sideways by the same distance the drawer has slid in.
                // Example: a 300 px drawer at slideOffset 0.5 moves main by 150 px, and fully open
                // (1.0) by 300 px.
                float moveFactor = (inView.getWidth() * slideOffset);

                // From Honeycomb onward setTranslationX moves the view directly; older releases
                // instead get a zero-length TranslateAnimation with fillAfter so the shifted
                // position stays after it ends.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    main.setTranslationX(moveFactor);
                } else {
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate,
                            moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    main.startAnimation(anim);

                    // Remembers where the previous animation ended so the next slide event starts
                    // from that position rather than from zero.
                    lastTranslate = moveFactor;
                }
            }

            public void onDrawerOpened(View arg0) {
            }

            public void onDrawerClosed(View arg0) {
                try {
                    // Folds the first drawer group (Shuls) so the drawer opens collapsed next
                    // time; the try/catch keeps a close before the list is ready from crashing.
                    lv_exp.collapseGroup(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        };
        // The drawer starts locked closed with its icon hidden; it stays so until a screen calls
        // drawerdisable(false), as the drawer handlers below do.
        drawerdisable(true);
        mDrawerLayout.setDrawerListener(drawerListener);

        if (getIntent().getExtras() != null) {
            try {
                if (getIntent().hasExtra("com.parse.Channel"))
                    ISparse = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Adds the splash fragment without a back-stack entry, so pressing back from it leaves the
        // activity.
        pushFragments(new SplashFragment());

    }

    /**
     * Passing true disables the drawer, false enables it.
     */
    public void drawerdisable(boolean disable) {

        if (disable) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            iv_drawer.setVisibility(View.GONE);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            iv_drawer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pushes a fragment into the given container
     *
     * @param id
     * @param args
     * @param fragment
     */
    public void pushFragments(int id, Bundle args, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        // Each shorter overload fills in defaults and forwards here; all of them end in the
        // eight-argument version, with fragmentParent null meaning the activity's own fragment
        // manager.
        pushFragments(id, args, fragment, shouldAnimate, shouldAdd, false);

    }

    public void pushFragments(int id, Bundle args, Fragment fragment, boolean shouldAnimate, boolean shouldAdd, boolean ignoreIfCurrent) {
        pushFragments(id, args, fragment, shouldAnimate, shouldAdd, ignoreIfCurrent, false);
    }

    public void pushFragments(int id, Bundle args, Fragment fragment, boolean shouldAnimate, boolean shouldAdd, boolean ignoreIfCurrent, boolean justAdd) {

        pushFragments(id, args, fragment, null, shouldAnimate, shouldAdd, ignoreIfCurrent, justAdd);
    }

    /**
     * ignoreIfCurrent skips the push when the container already shows a fragment of the same
     * class. shouldAdd records the change on the back stack so back undoes it, and justAdd layers
     * the fragment over the current one instead of replacing it. Any exception, including one from
     * an empty container when ignoreIfCurrent is true, is printed and the push is dropped.
     */
    public void pushFragments(int id, Bundle args, Fragment fragment, Fragment fragmentParent, boolean shouldAnimate, boolean shouldAdd, boolean ignoreIfCurrent, boolean justAdd) {
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(id);
            if (ignoreIfCurrent && currentFragment.getClass().equals(fragment.getClass()))
                return;
            fragment.setArguments(args);
            FragmentManager fragmentManager;
            if (fragmentParent == null)
                fragmentManager = getSupportFragmentManager();
            else
                fragmentManager = fragmentParent.getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (shouldAdd)
                ft.addToBackStack(null);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (justAdd)
                ft.add(id, fragment);
            else
                ft.replace(id, fragment);
            try {
                // commit throws IllegalStateException once the activity's state has been saved;
                // the catch prints it and the screen simply does not change.
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The target is always R.id.container.
     */
    public void pushFragments(Bundle args, Fragment fragment, boolean shouldAnimate, boolean shouldAdd, boolean ignoreIfCurrent) {
        pushFragments(R.id.container, args, fragment, shouldAnimate, shouldAdd, ignoreIfCurrent);
    }

    /**
     * Targets R.id.container with ignoreIfCurrent off; only the back-stack choice is left to the
     * caller.
     */
    public void pushFragments(Bundle args, Fragment fragment, boolean shouldAdd) {
        pushFragments(args, fragment, false, shouldAdd, false);
    }

    public void pushFragments(Bundle args, Fragment fragment) {
        pushFragments(args, fragment, false, false, false);
    }

    public void pushFragments(Fragment fragment, boolean shouldAnimate) {
        pushFragments(null, fragment, shouldAnimate, false, false);
    }

    public void pushFragments(Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        pushFragments(null, fragment, shouldAnimate, shouldAdd, false);

    }

    public void pushFragments(Fragment fragment, boolean shouldAnimate, boolean shouldAdd, boolean ignoreIfCurrent) {
        pushFragments(null, fragment, shouldAnimate, shouldAdd, ignoreIfCurrent);
    }

    /**
     * The plainest form: no arguments, no back-stack entry, and replace rather than add.
     */
    public void pushFragments(Fragment fragment) {
        pushFragments(null, fragment, false, false, false);
    }

    // Builds the drawer menu groups and their click handling
    public void prepareListData() {
        // The Shuls group lists the stored communities, preceded by a "Combined View" entry (id
        // -2) only when there are two or more, and always followed by "Add a Shul" (id -1).
        // Example: three communities give five children; one community gives two.
        List<Community> myDatasetTemp = new ArrayList<>();
        if (myDataset.size() > 1)
            myDatasetTemp.add(new Community("-2", "Combined View", "-2", "", "", ""));
        myDatasetTemp.addAll(myDataset);
        myDatasetTemp.add(new Community("-1", "Add a Shul", "-1", "", "", ""));
        ArrayList<MyHeaderItem> myHeaderItems = new ArrayList<>();
        MyHeaderItem myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Shuls");
        myHeaderItem.setDatas(myDatasetTemp);
        myHeaderItems.add(myHeaderItem);

        // The remaining groups have empty child lists and act as plain menu entries; onGroupClick
        // below tells them apart by title, so a title changed here must also change in the switch.
        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Events");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);

        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Alerts");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);

        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Noticeboard");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);

        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Blog");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);

        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Media");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);

        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Contact Us");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);

        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Support");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);

        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Settings");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);

        myHeaderItem = new MyHeaderItem();
        myHeaderItem.setHeaderTitle("Logout");
        myHeaderItem.setDatas(new ArrayList<Community>());
        myHeaderItems.add(myHeaderItem);
        // The adapter is created once; later calls swap in the new groups and notify, keeping the
        // list's scroll position and expansion state.
        if (listAdapter == null) {
            //intantiate the listview
            listAdapter = new ExpandableListAdapter(this, myHeaderItems);
            lv_exp.setAdapter(listAdapter);
            lv_exp.setGroupIndicator(null);
            listAdapter.notifyDataSetChanged();
        } else {
            //update the adapter
            listAdapter.myHeaderItems = myHeaderItems;
            listAdapter.notifyDataSetChanged();
        }

        // Listview Group click listener
        lv_exp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Shuls has no case, so clicking it only expands or collapses the group.
                switch (myHeaderItems.get(groupPosition).getHeaderTitle()) {
                    case "Events":
                        clickOfEvents();
                        break;
                    case "Alerts":
                        clickOfAlerts();
                        break;
                    case "Noticeboard":
                        drawerdisable(false);
                        mDrawerLayout.closeDrawers();
                        clearBackStack();
                        CallDeleteAPI();
                        setidInSP("noticeboard_count_value", "0");
                        // getNewsLetter runs synchronously first, so the size check sees folders
                        // for the current drawer_selected. Exactly one folder opens straight into
                        // its documents; zero or several show the newsletter list.
                        getNewsLetter();
                        if (myNBDataset.size() == 1) {
                            Bundle args = new Bundle();
                            args.putString("APIFolderID", myNBDataset.get(0).getAPIFolderID());
                            args.putString("HeaderTitle", myNBDataset.get(0).getAPIFolderName());
                            args.putString("isFrom", "drawer");
                            pushFragments(args, new MyDocumentsFragment());
                        } else
                            pushFragments(null, new GetNewsLettersFragment());
                        break;
                    case "Blog":
                        drawerdisable(false);
                        mDrawerLayout.closeDrawers();
                        clearBackStack();
                        CallDeleteAPI();
                        setidInSP("blog_count_value", "0");
                        pushFragments(null, new NewsFragment());

                        break;
                    case "Support":
                        methods.openLinkInBrowser("http://apphelp.example/");
                        break;
                    case "Settings":
                        drawerdisable(false);
                        mDrawerLayout.closeDrawers();
                        pushFragments(null, new EditAllFieldsFragment());
                        break;
                    case "Media":
                        drawerdisable(false);
                        clearBackStack();
                        mDrawerLayout.closeDrawers();
                        CallDeleteAPI();
                        setidInSP("media_count_value", "0");
                        pushFragments(null, new MediaFragment());
                        break;
                    case "Contact Us":
                        drawerdisable(false);
                        mDrawerLayout.closeDrawers();
                        pushFragments(new OrganizationDetailFragment());
                        break;
                    case "Logout":
                        header.setBackgroundColor(Color.parseColor(SELECTED_COMMUNITY_COLOR));
                        //DELETE COMPLETE DB
                        Delete.table(Community.class);
                        Delete.table(CommunityGroups.class);
                        Delete.table(Events.class);
                        Delete.table(Media.class);
                        Delete.table(Message.class);
                        Delete.table(NewsFeed.class);
                        Delete.table(NewsLetter.class);
                        Delete.table(Notes.class);
                        Delete.table(UserModel.class);
                        // The push channel name is built from memberid before editor.clear below
                        // wipes that key; swapping these steps would unsubscribe "InMyDiary" with
                        // no id.
                        ParsePush.unsubscribeInBackground("InMyDiary" + getFromSP("memberid"));
                        // Clears every key in "NearByPref", not just the login ones, so
                        // drawer_selected, current_com and the count values all fall back to "".
                        editor.clear();
                        editor.commit();
                        clearBackStack();
                        drawerdisable(true);
                        mDrawerLayout.closeDrawers();
                        pushFragments(new Splash2Fragment());
                        break;
                }
                // Returning false leaves the event unconsumed, so ExpandableListView still
                // performs its default expand or collapse of the clicked group.
                return false;
            }
        });
    }

    private void getNewsLetter() {
        myNBDataset.clear();
        String query = null;
        // A missing key reads as "", so both "" and "0" mean all communities; any other value
        // filters notes by that community id. GROUP BY APIFolderID yields one row per folder,
        // newest date order first.
        if (getFromSP("drawer_selected").equalsIgnoreCase("") || getFromSP("drawer_selected").equalsIgnoreCase("0"))
            query = "SELECT * FROM Notes GROUP BY APIFolderID ORDER BY Notes_date_order DESC";
        else
            query = "SELECT * FROM Notes WHERE communityID = '" + getFromSP("drawer_selected") + "' GROUP BY APIFolderID ORDER BY Notes_date_order DESC";
        myNBDataset = new StringQuery<>(Notes.class, query).queryList();
    }


    /**
     * One drawer group: a title matched by the click switch and its child communities; only the
     * Shuls group is given children.
     */
    public static class MyHeaderItem {

        String headerTitle;
        List<Community> datas;

        public String getHeaderTitle() {
            return headerTitle;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public List<Community> getDatas() {
            return datas;
        }

        public void setDatas(List<Community> datas) {
            this.datas = datas;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the context so the fonts it is set up with are applied to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Hides the header's children but keeps them, unlike clearHeader which removes them outright.
     */
    public void GoneHeaderChilds() {
        for (int i = 0; i < header.getChildCount(); i++) {
            header.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // The count is read once and that many pops are queued; popBackStack runs asynchronously,
        // so entries are removed after this method returns.
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fm.popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the drawer icon and the back arrow have cases; the other views registered in
        // onCreate reach this switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_drawer:
                // The soft keyboard is hidden first so it does not stay over the opened drawer.
                KeyboardProblem.hideSoftKeyboard(this);
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_arrow_back:
                onBackPressed();
                break;
        }

    }


    CommonAPICalls commonApiMain;

    public void CallDeleteAPI() {
        // Sends whatever memberid and record_id are stored; either is "" if it has never been
        // saved.
        commonApiMain.GetDeletedAPI(getFromSP("memberid"), getFromSP("record_id"));

    }

    public void drawer(View v) {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Divides by the screen density. Example: at density 2.0, 100 px is 50 dp, and pxFromDp(50)
     * gives 100 px back.
     */
    public float dpFromPx(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    public float pxFromDp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onBackPressed() {
        // Leaving SendMessageFragment brings back the drawer icon before the normal back handling
        // pops the screen.
        if (CurrentFragment.equalsIgnoreCase("SendMessageFragment"))
            iv_drawer.setVisibility(View.VISIBLE);
        super.onBackPressed();
        mDrawerLayout.closeDrawers();
    }


    public void clearHeader() {
        header.removeAllViews();
    }

    public void SetClick(View view) {
        // An empty listener makes the view clickable, so it takes taps itself and they do not
        // reach views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public String getFromSP(String key) {
        // Missing keys read as "", which is the value callers compare against rather than null.
        return pref.getString(key, "");
    }

    public String getFromSP_record(String key) {
        return pref.getString(key, "");
    }

    /**
     * commit writes synchronously, so every call hits storage before returning and later getFromSP
     * calls see the value at once.
     */
    public void setidInSP(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }


    //API

    Response.ErrorListener ErrorCommunityHeader = new Response.ErrorListener() {

        // Shared by CommunityHeaderAPI requests: hides the progress indicator and reports the
        // network error.
        @Override
        public void onErrorResponse(VolleyError arg0) {
            CommonMethods.isProgressHide();
            CommonMethods.setVolleyError(false, arg0);
        }
    };

    public void CommunityHeaderAPI(final String comid) {
        HashMap<String, String> map = new HashMap<>();
        map.put(WebService.CommunityHeader.comid, comid);
        // The progress indicator shown here is hidden in every branch below, on success, on a
        // parse failure and on a network error.
        CommonMethods.isProgressShow();
        final Response.Listener<String> vollyCommunityHeader = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    CommunityHeaderModel communityheaderResponse = LoganSquare.parse(response, CommunityHeaderModel.class);
                    CommonMethods.isProgressHide();
                    // Only status "1" updates anything; any other status just hides the progress
                    // indicator and leaves the header as it is.
                    if (communityheaderResponse.getResponse().getStatus().equals("1")) {
                        //Save to Local DB
                        Community com_data = communityheaderResponse.getResponse().getData();
                        // Five header fields are copied into a fresh Community and saved, so the
                        // local row reflects the latest server colours and logo flag.
                        Community communityModel = new Community();
                        communityModel.setCommunityID(com_data.getCommunityID());
                        communityModel.setCommunityName(com_data.getCommunityName());
                        communityModel.setCommunityLogo(com_data.getCommunityLogo());
                        communityModel.setCommunityColour(com_data.getCommunityColour());
                        communityModel.setCommunityButtonColour(com_data.getCommunityButtonColour());
                        communityModel.save();

                        // The logo field is a "true"/other flag rather than a URL. Example: for
                        // comid "12" the image is loaded from LogoURL followed by "12.png".
                        if (communityheaderResponse.getResponse().getData().getCommunityLogo().equalsIgnoreCase("true")) {
                            Picasso.with(MainActivity.this).load(LogoURL + comid + ".png").into(iv_school_logo, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                        } else {
                            // no logo: the layout's default image, and no other shul's logo load
                            Picasso.with(MainActivity.this).cancelRequest(iv_school_logo);
                            iv_school_logo.setImageResource(R.drawable.ic_logo);
                        }

                        // Colours are stored without '#', so one is prepended and whitespace is
                        // trimmed. A value Color.parseColor cannot read throws, and the outer
                        // catch says the answer could not be read, leaving the header colour unchanged.
                        if (communityheaderResponse.getResponse().getData().getCommunityColour() != null
                                && !communityheaderResponse.getResponse().getData().getCommunityColour().equalsIgnoreCase("")) {
                            if (!communityheaderResponse.getResponse().getData().getCommunityColour().equalsIgnoreCase("") && communityheaderResponse.getResponse().getData().getCommunityColour() != null)
                                header.setBackgroundColor(Color.parseColor("#" + communityheaderResponse.getResponse().getData().getCommunityColour().trim()));

                            else
                                header.setBackgroundColor(Color.parseColor(SELECTED_COMMUNITY_COLOR));
                        }

                    }
                } catch (Exception e) {
                    CommonMethods.isProgressHide();
                    CommonMethods.setVolleyError(false, new ParseError(e));
                    e.printStackTrace();
                }
            }
        };
        WebApi.setvolleyPost(WebService.CommunityHeader.CommunityHeaderUrl, vollyCommunityHeader, ErrorCommunityHeader, map);
    }

    public void GetMemberCommunitiesAPI(String memberid, final int isFrom) {
        HashMap<String, String> map = new HashMap<>();
        map.put(WebService.GetMemberCommunities.memberid, memberid);
        map.put(WebService.GetMemberCommunities.comid, COMID);
        map.put(WebService.GetMemberCommunities.comtype, COMTYPE);
        CommonMethods.isProgressShow();

        final Response.Listener<String> vollyGetMemberCommunities = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    GetMemberCommunitiesModel getmembercommunitiesmodelResponse = LoganSquare.parse(response, GetMemberCommunitiesModel.class);
                    CommonMethods.isProgressHide();
                    // On status "1" the returned communities are queued for saving and then read
                    // back into myDataset; the drawer is rebuilt only if that read finds at least
                    // one community. Any other status rebuilds it from the current myDataset.
                    if (getmembercommunitiesmodelResponse.getResponse().getStatus().equals("1")) {
                        for (int i = 0; i < getmembercommunitiesmodelResponse.getResponse().getData().length; i++) {
                            Community[] data = getmembercommunitiesmodelResponse.getResponse().getData();
                            TransactionManager.getInstance().addTransaction(
                                    new SaveModelTransaction<>(ProcessModelInfo
                                            .withModels(data)));
                        }
                        getCommunities();
                        if (myDataset.size() > 0)
                            prepareListData();
                    } else {
                        prepareListData();
                    }
                    getFromSP("memberid");
                    // isFrom picks the next screen: 1 opens the groups page as "Add_org" or the
                    // events screen, depending on Allow_Getstarted_Isfrom; 0 opens the groups page
                    // as "CreatePasswordFragment"; any other value leaves navigation alone.
                    if (isFrom == 1) {
                        if (Allow_Getstarted_Isfrom) {
                            clearBackStack();
                            Bundle args = new Bundle();
                            args.putString("is_from", "Add_org");
                            pushFragments(args, new OrganizationGroupsPageFragment());
                        } else {
                            clickOfEvents();
                        }
                    } else if (isFrom == 0) {
                        clearBackStack();
                        Bundle args = new Bundle();
                        args.putString("is_from", "CreatePasswordFragment");
                        pushFragments(args, new OrganizationGroupsPageFragment());
                    }

                } catch (Exception e) {
                    CommonMethods.isProgressHide();
                    CommonMethods.setVolleyError(false, new ParseError(e));
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener ErrorGetMemberCommunities = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CommonMethods.isProgressHide();
                CommonMethods.setVolleyError(false, arg0);
            }
        };
        WebApi.setvolleyPost(WebService.GetMemberCommunities.GetMemberCommunitiesUrl, vollyGetMemberCommunities, ErrorGetMemberCommunities, map);
    }

    public void RegisterAPI(String comid, String firstname, String lastname, String email, String mobile, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put(WebService.Register.comid, comid);
        map.put(WebService.Register.firstname, firstname);
        map.put(WebService.Register.lastname, lastname);
        map.put(WebService.Register.email, email);
        map.put(WebService.Register.password, password);
        // The mobile key is always sent, as "" when no number was given.
        if (mobile != null)
            map.put(WebService.Register.mobile, mobile);
        else
            map.put(WebService.Register.mobile, "");
        CommonMethods.isProgressShow();
        // vollyRegister and ErrorRegister are fields set at construction, so they are ready before
        // any call to RegisterAPI.
        WebApi.setvolleyPost(WebService.Register.RegisterUrl, vollyRegister, ErrorRegister, map);
    }

    final Response.Listener<String> vollyRegister = new Response.Listener<String>() {
        @Override
        public void onResponse(final String response) {
            try {
                System.out.println("RegisterAPI response = " + response);
                RegisterModel registermodelResponse = LoganSquare.parse(response, RegisterModel.class);
                CommonMethods.isProgressHide();
                if (registermodelResponse.getResponse().getStatus().equals("1")) {
                    // A non-numeric member id makes parseInt throw; the catch tells the user that
                    // the answer could not be read.
                    final int memberID = Integer.parseInt(registermodelResponse.getResponse().getData().getMemberID());
                    System.out.println("memberID =: " + memberID);
                    // A non-positive id means the server refused the registration, and its message
                    // is shown as an alert.
                    if (memberID <= 0) {
                        System.out.println("memberID =: <0 " + memberID);
                        methods.mAlert("Alert", registermodelResponse.getResponse().getMessage(), "ok");
                    } else if (memberID > 0) {
                        // An accepted registration with an empty message shows no dialog, and none
                        // of the follow-up steps in the OK handler run.
                        if (registermodelResponse.getResponse().getMessage().length() > 0) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(
                                    MainActivity.this);
                            alert.setTitle("Alert");
                            alert.setMessage(registermodelResponse.getResponse().getMessage());
                            // The dialog cannot be cancelled, so the OK handler is the one path
                            // that completes sign-up.
                            alert.setCancelable(false);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The community chosen before registering is rebuilt from the
                                    // LAST_SELECTED_COMMUNITY_* keys and saved locally before the
                                    // member's full list is fetched.
                                    Community communityModel = new Community();
                                    communityModel.setCommunityID(getFromSP("LAST_SELECTED_COMMUNITY_ID"));
                                    communityModel.setCommunityName(getFromSP("LAST_SELECTED_COMMUNITY_NAME"));
                                    communityModel.setCommunityLogo(getFromSP("LAST_SELECTED_COMMUNITY_LOGO"));
                                    communityModel.setCommunityColour(getFromSP("LAST_SELECTED_COMMUNITY_COLOUR"));
                                    communityModel.save();

                                    setidInSP("selected_organization", getFromSP("LAST_SELECTED_COMMUNITY_NAME"));
                                    setidInSP("memberid", memberID + "");
                                    ParsePush.subscribeInBackground("InMyDiary" + memberID);
                                    setidInSP("show", "tabsparent");
                                    commonApiMain.callCommonAPIs();
                                    // isFrom 0 routes to the groups page as
                                    // "CreatePasswordFragment" once the communities arrive.
                                    GetMemberCommunitiesAPI(getFromSP("memberid"), 0);
                                }
                            });
                            alert.show();
                        }
                        System.out.println("memberID =: 1 " + memberID);
                    }
                } else {
                    CommonFunctions.myToast(MainActivity.this, "" + registermodelResponse.getResponse().getMessage());
                }

            } catch (Exception e) {
                CommonMethods.isProgressHide();
                CommonMethods.setVolleyError(false, new ParseError(e));
                e.printStackTrace();
            }
        }
    };

    Response.ErrorListener ErrorRegister = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            CommonMethods.isProgressHide();
            CommonMethods.setVolleyError(false, arg0);
        }
    };


    private void getCommunities() {
        // The cleared list is replaced by a new query result, so any reference to the old list
        // stays empty.
        myDataset.clear();
        myDataset = new StringQuery<>(Community.class, "SELECT * FROM Community").queryList();
        // Only a single stored community becomes current_com automatically; with none or several
        // the key keeps its earlier value.
        if (myDataset.size() == 1)
            setidInSP("current_com", myDataset.get(0).getCommunityID());
    }

    public String getdataLastSelectedComID() {
        // Quotes in the name are doubled so they stay inside the SQL literal
        Community lst_Community_Model = new StringQuery<>(Community.class, "SELECT * FROM Community  Where CommunityName = '" + getFromSP("selected_organization").replace("'", "''") + "'").querySingle();
        // Returns "" when no community has the stored selected_organization name.
        return (lst_Community_Model != null) ? lst_Community_Model.getCommunityID() : "";
    }

    public String getCommunityColor(String CommunityID) {
        // Only the CommunityColour column is selected, so other fields of the returned model are
        // not filled. Example: a stored "1F7CE3" returns "#1F7CE3" and also sets
        // LAST_COMMUNITY_COLOR to it.
        Community lst_Community_Model = new StringQuery<>(Community.class, "SELECT CommunityColour FROM Community  Where CommunityID = '" + CommunityID + "'").querySingle();
        LAST_COMMUNITY_COLOR = "#" + lst_Community_Model.getCommunityColour();
        return "#" + lst_Community_Model.getCommunityColour();
    }


    public String getCommunityName(String CommunityID) {
        String CommunityName = null;
        // The catch turns any lookup failure, such as no row for the id, into a null return.
        try {
            Community lst_Community_Model = new StringQuery<>(Community.class, "SELECT CommunityName FROM Community  Where CommunityID = '" + CommunityID + "'").querySingle();
            CommunityName = lst_Community_Model.getCommunityName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CommunityName;
    }

    /**
     * Selects only the CMID column for the given community id; getCommunityIDFromCMID below
     * performs the reverse lookup.
     */
    public String getCMID(String CommunityID) {
        Community lst_Community_Model = new StringQuery<>(Community.class, "SELECT CMID FROM Community  Where CommunityID = '" + CommunityID + "'").querySingle();
        return lst_Community_Model.getCMID();
    }

    public String getCommunityIDFromCMID(String CMID) {
        Community lst_Community_Model = new StringQuery<>(Community.class, "SELECT CommunityID FROM Community  Where CMID = '" + CMID + "'").querySingle();
        // This second query object is built only to print its SQL; the result comes from the query
        // above.
        final StringQuery Q = new StringQuery<>(Community.class, "SELECT CommunityID FROM Community  Where CMID = '" + CMID + "'");
        System.out.println("getCommunityIDFromCMID == " + Q.getQuery());
        return lst_Community_Model.getCommunityID();

    }


    public void clickOfEvents() {
        drawerdisable(false);
        mDrawerLayout.closeDrawers();

        clearBackStack();
        Bundle argsEvents = new Bundle();
        // "NewDate" is put explicitly as null, so EventsFragment finds the key present with no
        // date.
        argsEvents.putString("NewDate", null);
        setidInSP("event_count_value", "0");
        // The events screen replaces the container without a back-stack entry, after
        // clearBackStack has queued removal of everything earlier.
        pushFragments(argsEvents, new EventsFragment(), false);


    }


    public void clickOfAlerts() {
        drawerdisable(false);
        mDrawerLayout.closeDrawers();

        clearBackStack();
        // The drawer list is rebuilt before the alerts screen is shown, so its groups reflect the
        // current myDataset.
        prepareListData();
        // Zeroes the stored alert count before the messages screen is shown; the other drawer
        // sections reset their own count keys the same way.
        setidInSP("alert_count_value", "0");
        pushFragments(null, new ListOfMessagesFragment());


    }
}
