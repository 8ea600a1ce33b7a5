/*
 * Disables the drawer and hides the header children, then routes all three buttons through one
 * click handler that switches on the view ID. Sign-up and forgot-password only push the next
 * screen, while login validates the fields and posts them. On status "1" the login answer stores
 * the member ID and the starting header values, subscribes to the member's push channel, and
 * starts the common and community requests; otherwise it shows the server's message. The progress
 * indicator is shown before the post and hidden first in both listeners.
 */
package com.mi.myshulapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.mi.myshulapp.R;
import com.mi.myshulapp.apis.CommonFunctions;
import com.mi.myshulapp.apis.CommonMethods;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.models.RegisterModel;
import com.parse.ParsePush;

import java.util.HashMap;

/**
 * Screen for a member who is not logged in: log in, start signing up, or ask for a forgotten
 * password.
 */
public class Splash2Fragment extends BaseFragment implements View.OnClickListener {
    Button btn_get_started, btn_login;
    EditText et_email, et_password;
    TextView tv_forgot_password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash2, container, false);
        mActivity.CurrentFragment = "Splash2Fragment";
        initComponents(view);
        return view;
    }

    public void initComponents(View v) {
        mActivity.drawerdisable(true);
        mActivity.GoneHeaderChilds();
        btn_get_started = (Button) v.findViewById(R.id.btn_get_started);
        btn_login = (Button) v.findViewById(R.id.btn_login);
        et_email = (EditText) v.findViewById(R.id.et_email);
        et_password = (EditText) v.findViewById(R.id.et_password);
        tv_forgot_password = (TextView) v.findViewById(R.id.tv_forgot_password);

        btn_get_started.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_started:
                Bundle args = new Bundle();
                args.putString("is_from_drawer", "SignUp");
                mActivity.pushFragments(args, new AddOrganizationFragment(), true);
                break;
            case R.id.tv_forgot_password:
                mActivity.pushFragments(null, new ForgotPasswordFragment(), true);
                break;
            case R.id.btn_login:
                // The email is trimmed before the checks but the password is not, so spaces in a
                // password are sent as typed.
                String email = et_email.getText().toString().trim();
                String password = et_password.getText().toString();
                // The checks run in order and stop at the first failure: an empty or malformed
                // email shows its toast before the password is looked at.
                if (!CommonMethods.isAllow(email) || !CommonMethods.isEmailValid(email)) {
                    Toast.makeText(mActivity, "Enter valid Email address.", Toast.LENGTH_SHORT).show();
                } else if (!CommonMethods.isAllow(password)) {
                    Toast.makeText(mActivity, "Enter Password.", Toast.LENGTH_SHORT).show();
                } else {
                    LoginAPI(email, password);
                }
                break;
        }
    }

    public void LoginAPI(String email, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put(WebService.Login.email, email);
        params.put(WebService.Login.password, password);
        // Shown here and hidden by whichever listener runs, so every path out of the request hides
        // it.
        CommonMethods.isProgressShow();
        WebApi.setvolleyPost(WebService.Login.LoginUrl, vollyLogin, ErrorLogin, params);
    }

    Response.Listener<String> vollyLogin = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Hidden before parsing, so a parse failure in the try below still leaves no progress
            // indicator up.
            CommonMethods.isProgressHide();
            try {
                RegisterModel loginResponse = LoganSquare.parse(response, RegisterModel.class);
                if (loginResponse.getResponse().getStatus().equals("1")) {
                    String memberID = loginResponse.getResponse().getData().getMemberID();
                    mActivity.setidInSP("memberid", memberID);
                    // The channel name is the fixed prefix plus the member ID, so each member gets
                    // a channel of their own.
                    ParsePush.subscribeInBackground("InMyDiary" + memberID);
                    mActivity.setidInSP("show", "tabsparent");
                    mActivity.setidInSP("Header", "Combined View");
                    // false makes GetMemberCommunitiesAPI open Events once the shuls are stored.
                    mActivity.Allow_Getstarted_Isfrom = false;
                    commonApi.callCommonAPIs();
                    // The member's shuls are requested with the ID just received, not one read
                    // back from storage.
                    mActivity.GetMemberCommunitiesAPI(memberID, 1);
                } else {
                    // For any status other than "1" the server's message is shown; a missing
                    // message prints as "null" because of the string concatenation.
                    CommonFunctions.myToast(mActivity, "" + loginResponse.getResponse().getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    Response.ErrorListener ErrorLogin = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            CommonMethods.isProgressHide();
            // Network failures go to setVolleyError after the progress is hidden; the fields keep
            // their input for a retry.
            CommonMethods.setVolleyError(false, error);
        }
    };
}
