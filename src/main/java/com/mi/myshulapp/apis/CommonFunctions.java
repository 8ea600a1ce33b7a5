/*
 * Shows a short toast with the given text on the given context.
 */
package com.mi.myshulapp.apis;

import android.content.Context;
import android.widget.Toast;

public class CommonFunctions {

    public static void myToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
