/*
 * Customises Caldroid's month grid before its view is built. It sets the Events preference to
 * "month" and paints each date holding a stored event with the current shul colour. It also
 * installs a tap listener that pushes WeekViewFragment into container3 with the chosen day. Events
 * come through BaseFragment.drawerQuery, so only the drawer's chosen shul is marked unless the
 * combined view is on.
 */
package com.mi.myshulapp.caldroid;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.myshulapp.MainActivity;
import com.mi.myshulapp.R;
import com.mi.myshulapp.fragments.BaseFragment;
import com.mi.myshulapp.fragments.WeekViewFragment;
import com.mi.myshulapp.models.Events;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Month view of the stored events, shown inside EventsFragment's container3. Days with an event
 * are coloured; a tapped day opens the week view at that day.
 */
public class CaldroidSampleFragment extends CaldroidFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MainActivity mActivity = (MainActivity) getActivity();
        mActivity.setidInSP("Events", "month");

        // SimpleDateFormat.parse reads a leading match and ignores trailing text, so seconds after
        // the minutes don't stop a row from being marked. Locale.US keeps digit parsing the same
        // on every device locale.
        SimpleDateFormat eventFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        int color = Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR);
        for (Events event : BaseFragment.drawerQuery(mActivity, Events.class, "SELECT * FROM Events", "")) {
            try {
                setBackgroundDrawableForDate(new ColorDrawable(color), eventFormat.parse(event.getEventStartDate()));
            } catch (Exception e) {
                // a row with a missing or malformed date is not marked
                e.printStackTrace();
            }
        }

        setCaldroidListener(new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Bundle bundle = new Bundle();
                bundle.putString("NewDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
                // getParentFragment is passed so the week view goes into the fragment hosting this
                // calendar. NewDate carries only the day, as yyyy-MM-dd.
                mActivity.pushFragments(R.id.container3, bundle, new WeekViewFragment(), getParentFragment(), true, false, false, false);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
