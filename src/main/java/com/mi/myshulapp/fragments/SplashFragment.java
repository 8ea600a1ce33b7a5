/*
 * Shows a splash layout for two seconds, then routes by the stored "show" preference. An empty
 * value opens Splash2Fragment. The value "tabsparent" sets the Header preference to "Combined
 * View" and opens alerts or events, depending on ISparse. Any other value leaves the splash
 * showing.
 */
package com.mi.myshulapp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.myshulapp.R;

public class SplashFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container,
                false);

        mActivity.CurrentFragment = "SplashFragment";
        // a stored member's content syncs while the splash waits
        if (mActivity.getFromSP("show").equalsIgnoreCase("tabsparent"))
            commonApi.callCommonAPIs();
        try {
            // The Handler is bound to the current thread's looper, so the runnable runs there 2000
            // ms later. It is not cancelled if the fragment goes away first.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity.getFromSP("show").equalsIgnoreCase("")) {
                        mActivity.pushFragments(new Splash2Fragment());
                    } else if (mActivity.getFromSP("show").equalsIgnoreCase("tabsparent")) {
                        mActivity.setidInSP("Header", "Combined View");
                        if (mActivity.ISparse) {
                            mActivity.clickOfAlerts();
                        } else {
                            mActivity.clickOfEvents();
                        }
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
