/*
 * Adds nothing to Spinner; it only offers the two-argument constructor that layout inflation
 * calls.
 */
package com.mi.myshulapp.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The spinner the app's layouts use.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
