/*
 * Lets a member post an alert, made of a title and a message, to a community chosen from a
 * spinner. initComponents wires the views, fills the spinner from the activity's SpinnerDataMain
 * list, and records the matching id from SpinnerDataMainID whenever a row is selected. onClick
 * checks the three inputs and calls SendMessageAPI, which posts a form map through
 * WebApi.setvolleyPost while a progress indicator shows. The two Volley listener fields then hide
 * the progress and either go back on success or show the error. Both spinner lists must be
 * index-aligned, because the selected position is looked up in each.
 */
package com.mi.myshulapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.mi.myshulapp.R;
import com.mi.myshulapp.apis.CommonFunctions;
import com.mi.myshulapp.apis.CommonMethods;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.models.SendMessageModel;
import com.mi.myshulapp.other.CustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendMessageFragment extends BaseFragment implements View.OnClickListener {

    ImageView iv_send_message_back;
    TextView tv_send_message_header;
    EditText et_alert_title, et_alert_message;
    Button btn_send;
    CustomSpinner spinner1;
    /**
     * Stays null until the spinner reports a selection, and onClick refuses to send while it is
     * null.
     */
    String SelectedGROUPID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_message, container,
                false);
        // Records the name of the screen now showing on the shared activity.
        mActivity.CurrentFragment = "SendMessageFragment";

        initComponents(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initComponents(View v) {
        mActivity.drawerdisable(true);
        tv_send_message_header = (TextView) v.findViewById(R.id.tv_send_message_header);
        tv_send_message_header.setText("Send Alert");
        iv_send_message_back = (ImageView) v.findViewById(R.id.iv_send_message_back);
        iv_send_message_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        et_alert_title = (EditText) v.findViewById(R.id.et_alert_title);
        et_alert_message = (EditText) v.findViewById(R.id.et_alert_message);
        btn_send = (Button) v.findViewById(R.id.btn_send);
        spinner1 = (CustomSpinner) v.findViewById(R.id.spinner1);

        try {
            // Any exception thrown while wiring the spinner is printed and swallowed. The send
            // button is still wired below, and the null check in onClick keeps a send from going
            // out without a selection.
            spinner1.setAdapter(new MyCustomAdapter(mActivity, R.layout.spinner_row, mActivity.SpinnerDataMain));
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The position is used to index SpinnerDataMainID, so that list needs the same
                    // order and at least as many entries as SpinnerDataMain. For example, picking
                    // row 2 stores SpinnerDataMainID.get(2).
                    SelectedGROUPID = mActivity.SpinnerDataMainID.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_send.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The checks run in order: title, then message, then community. Only the first
                // failing check shows a toast. Length is tested without trimming, so a title of a
                // single space passes.
                if (et_alert_title.getText().toString().length() < 1) {
                    Toast.makeText(mActivity, "Please enter title.", Toast.LENGTH_SHORT).show();
                } else if (et_alert_message.getText().toString().length() < 1) {
                    Toast.makeText(mActivity, "Please enter message.", Toast.LENGTH_SHORT).show();
                } else if (SelectedGROUPID == null) {
                    Toast.makeText(mActivity, "Please select any Community.", Toast.LENGTH_SHORT).show();
                } else {
                    // The member id is read from shared preferences, not from any field on this
                    // screen.
                    SendMessageAPI(mActivity.getFromSP("memberid"), SelectedGROUPID, et_alert_title.getText().toString(), et_alert_message.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form parameters, keyed by the WebService.SendMessage constants, and posts them.
     * The result arrives later on vollySendMessage or ErrorSendMessage.
     */
    public void SendMessageAPI(String memberid, String groupid, String title, String message) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(WebService.SendMessage.memberid, memberid);
        map.put(WebService.SendMessage.groupid, groupid);
        map.put(WebService.SendMessage.title, title);
        map.put(WebService.SendMessage.message, message);
        // The progress indicator is shown before the request is sent, and every listener path
        // below hides it again.
        CommonMethods.isProgressShow();
        WebApi.setvolleyPost(WebService.SendMessage.SendMessageUrl, vollySendMessage, ErrorSendMessage, map);
    }

    Response.Listener<String> vollySendMessage = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                // Any failure while parsing, or while reading the nested status, falls into the
                // catch below. There it is reported through the shared error handler as a
                // ParseError.
                SendMessageModel sendmessagemodelResponse = LoganSquare.parse(response, SendMessageModel.class);
                CommonMethods.isProgressHide();
                // A status of "1" means success, and the screen closes by going back. Any other
                // status shows the server's message; the "" + turns a null message into the text
                // "null".
                if (sendmessagemodelResponse.getResponse().getStatus().equals("1")) {
                    mActivity.onBackPressed();
                } else {
                    CommonFunctions.myToast(mActivity, "" + sendmessagemodelResponse.getResponse().getMessage());
                }
            } catch (Exception e) {
                CommonMethods.isProgressHide();
                CommonMethods.setVolleyError(false, new ParseError(e));
                e.printStackTrace();
            }
        }
    };
    Response.ErrorListener ErrorSendMessage = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A network or server error hides the progress and passes the VolleyError to the
            // shared handler, with false as the first argument.
            CommonMethods.isProgressHide();
            CommonMethods.setVolleyError(false, error);
        }
    };

    /**
     * Inflates the given row layout for both the closed spinner and its dropdown, and puts the
     * item's string into tv_name.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {

        List<String> data = new ArrayList<>();
        int layout;

        public MyCustomAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            layout = resource;
            data = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            // A new row is inflated on every call and convertView is ignored, so rows are never
            // reused.
            View row = inflater.inflate(layout, parent, false);
            TextView label = (TextView) row.findViewById(R.id.tv_name);
            label.setText(data.get(position));
            return row;
        }
    }

}
