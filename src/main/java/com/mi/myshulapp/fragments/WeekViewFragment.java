/*
 * The WeekView asks for events month by month through the listener. getEvents answers each request
 * by querying all stored events of the drawer selection and keeping those whose start falls in
 * that month. onCreateView then moves the view to the day given by the NewDate argument, or to
 * today when that argument is missing, "nodate" or unparseable.
 */
package com.mi.myshulapp.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.mi.myshulapp.MainActivity;
import com.mi.myshulapp.R;
import com.mi.myshulapp.models.Events;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Week view of the stored events, shown inside EventsFragment's container3. The "NewDate"
 * argument is "nodate" (today) or a day as "yyyy-MM-dd".
 */
public class WeekViewFragment extends BaseFragment {
    WeekView weekView;
    /**
     * Shared by every getEvents call to parse both the start and end strings; a row in another
     * format throws and is skipped.
     */
    SimpleDateFormat eventFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_view, container, false);
        mActivity.setidInSP("Events", "week");
        weekView = (WeekView) view.findViewById(R.id.weekView);
        weekView.setMonthChangeListener(new MonthLoader.MonthChangeListener() {
            @Override
            public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
                return getEvents(newYear, newMonth);
            }
        });

        // Starts as today; a failed parse leaves it unchanged, so a bad NewDate falls back to
        // today instead of failing.
        Calendar day = Calendar.getInstance();
        String newDate = getArguments() == null ? null : getArguments().getString("NewDate");
        if (newDate != null && !newDate.equalsIgnoreCase("nodate")) {
            try {
                day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(newDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        weekView.goToDate(day);
        return view;
    }

    /**
     * The stored events (of the drawer selection) that start in the given year and month; month
     * is 1-based.
     */
    List<WeekViewEvent> getEvents(int year, int month) {
        List<WeekViewEvent> result = new ArrayList<>();
        // Parsed outside the per-row try, so the selected colour string must be valid for
        // Color.parseColor or the whole call throws.
        int color = Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR);
        for (Events event : drawerQuery(mActivity, Events.class, "SELECT * FROM Events", "")) {
            try {
                Calendar start = Calendar.getInstance();
                start.setTime(eventFormat.parse(event.getEventStartDate()));
                // Calendar.MONTH is 0-based: an event starting in March gives 2, plus 1 is 3,
                // matching month 3.
                if (start.get(Calendar.YEAR) != year || start.get(Calendar.MONTH) + 1 != month)
                    continue;
                Calendar end = Calendar.getInstance();
                // The end is taken as stored and not checked against the month, so an event may
                // end in a later month.
                end.setTime(eventFormat.parse(event.getEventEndDate()));
                WeekViewEvent weekViewEvent = new WeekViewEvent(Long.parseLong(event.getEventID()),
                        event.getEventTitle(), start, end);
                weekViewEvent.setColor(color);
                result.add(weekViewEvent);
            } catch (Exception e) {
                // a row with a missing or malformed date or id is left out
                e.printStackTrace();
            }
        }
        return result;
    }
}
