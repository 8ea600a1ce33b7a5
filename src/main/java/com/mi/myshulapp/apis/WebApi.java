/*
 * Creates one Volley request queue on first use, with no cache. Each call adds a POST whose form
 * body is the given parameter map, and the answer text or the error goes to the given listeners.
 */
package com.mi.myshulapp.apis;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Sends the app's form POSTs on one shared Volley queue. The queue has one network thread, so the
 * answers arrive in the order the calls were made.
 */
public class WebApi {
    private static RequestQueue queue;

    public static synchronized void setvolleyPost(String url, Response.Listener<String> listener,
                                                  Response.ErrorListener errorListener, final Map<String, String> params) {
        // The method is synchronized, so two first calls can't create two queues.
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
            queue.start();
        }
        queue.add(new StringRequest(StringRequest.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        });
    }
}
