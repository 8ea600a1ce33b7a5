/*
 * Input checks, dialogs and small helpers shared by the screens. The static activity is the
 * context for every dialog, toast and intent. A CommonMethods must therefore be created first, as
 * BaseFragment does in onAttach, before the static progress and error methods are used. Creating
 * one for a different activity drops the old progress dialog reference, so the next show builds a
 * new dialog on the new activity.
 */
package com.mi.myshulapp.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.mi.myshulapp.other.KeyboardProblem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks and dialogs the screens share. The progress dialog is one for the whole app, on the
 * activity that made the latest CommonMethods: showing it twice shows one, hiding hides it.
 */
public class CommonMethods {
    private static Activity activity;
    private static ProgressDialog progressDialog;

    public CommonMethods(Activity activity) {
        // Only a change of activity resets the dialog. Making new helpers for the same activity
        // keeps a showing dialog reachable by isProgressHide.
        if (CommonMethods.activity != activity) {
            CommonMethods.activity = activity;
            progressDialog = null;
        }
    }

    /** True for text with something besides white space in it. */
    public static boolean isAllow(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean isEmailValid(String email) {
        // Null is rejected before matching.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void isProgressShow() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            // The dialog can't be cancelled, so it stays up until isProgressHide is called.
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public static void isProgressHide() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /** Tells the member that a call failed: in an alert when showAlert, else in a toast. */
    public static void setVolleyError(boolean showAlert, VolleyError error) {
        // A ParseError means an answer arrived but could not be read; every other failure is
        // reported as the server being unreachable.
        String message = error instanceof ParseError ? "The server's answer could not be read. Please try again."
                : "Could not reach the server. Please try again.";
        if (showAlert)
            new CommonMethods(activity).mAlert("Alert", message, "ok");
        else
            CommonFunctions.myToast(activity, message);
    }

    public void mAlert(String title, String message, String button) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(button, null).show();
    }

    public void openLinkInBrowser(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void hideSoftKeyboard() {
        KeyboardProblem.hideSoftKeyboard(activity);
    }

    /** Today formatted with the given pattern, e.g. "MMMM" gives the month's name. */
    public String getCurrentmonth(String pattern) {
        // Uses the device's default locale, so names such as the month follow its language.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
