/*
 * Screen where a user asks for a password reset by email. The send button gets a rounded
 * background in the community's button colour. A tap checks the entered address, then posts it
 * through WebApi. Either server reply shows its message, and status "1" also returns to the
 * previous screen, as does the back arrow.
 */
package com.mi.myshulapp.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.mi.myshulapp.MainActivity;
import com.mi.myshulapp.R;
import com.mi.myshulapp.apis.CommonFunctions;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.models.ForgotPasswordModel;

import java.util.HashMap;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {
    Button btn_send_password;
    EditText et_email;
    LinearLayout ll_forgot_top;
    TextView tv_login_forgot;
    ImageView iv_back;
    /**
     * Read once per instance; it picks which background setter initComponents uses.
     */
    int sdk = Build.VERSION.SDK_INT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        mActivity.CurrentFragment = "ForgotPasswordFragment";
        initComponents(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initComponents(View v) {
        // Passes true to the activity's drawerdisable, where the profile and events screens pass
        // false.
        mActivity.drawerdisable(true);
        mActivity.GoneHeaderChilds();
        btn_send_password = (Button) v.findViewById(R.id.btn_send_password);
        ll_forgot_top = (LinearLayout) v.findViewById(R.id.ll_forgot_top);
        ll_forgot_top.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));
        et_email = (EditText) v.findViewById(R.id.et_email);
        iv_back = (ImageView) v.findViewById(R.id.iv_back);

        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_BUTTON_COLOR));
        // GradientDrawable takes the radius in pixels, so the rounding is 6 pixels at any screen
        // density.
        gdDefault.setCornerRadius(6);
        // setBackground exists only from API 16 (JELLY_BEAN); older devices use the
        // setBackgroundDrawable method instead.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            btn_send_password.setBackgroundDrawable(gdDefault);
        } else {
            btn_send_password.setBackground(gdDefault);
        }
        btn_send_password.setOnClickListener(this);
        iv_back.setOnClickListener(this);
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
            case R.id.iv_back:
                mActivity.onBackPressed();
                break;
            case R.id.btn_send_password:
                String strEmail = et_email.getText().toString().trim();
                // The emptiness test uses the untrimmed text while validation uses the trimmed
                // one. So an entry of three spaces passes this test, trims to "", and shows
                // "Invalid email address" rather than the empty-field message.
                if (et_email.getText().toString().length() > 0) {
                    if (methods.isEmailValid(strEmail) && strEmail.length() > 0) {
                        ForgotPasswordAPI(strEmail);
                    } else {
                        Toast.makeText(mActivity, "Invalid email address", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "Please Enter Email Address.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void ForgotPasswordAPI(String email) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebService.ForgotPassword.email, email);
        // Progress is shown here and hidden by whichever listener runs.
        methods.isProgressShow();
        WebApi.setvolleyPost(WebService.ForgotPassword.ForgotPasswordUrl, vollyForgotPassword, ErrorForgotPassword, params);
    }

    Response.Listener<String> vollyForgotPassword = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Progress is hidden before parsing, so a parse failure still clears it. Such failures
            // are only printed; the user gets no toast.
            methods.isProgressHide();
            try {
                ForgotPasswordModel forgotpasswordmodelResponse = LoganSquare.parse(response, ForgotPasswordModel.class);
                if (forgotpasswordmodelResponse.getResponse().getStatus().equals("1")) {
                    CommonFunctions.myToast(mActivity, "" + forgotpasswordmodelResponse.getResponse().getMessage());
                    // On success the server's message is toasted and the screen pops back; on any
                    // other status the user stays to try again.
                    mActivity.onBackPressed();
                } else {
                    CommonFunctions.myToast(mActivity, "" + forgotpasswordmodelResponse.getResponse().getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    Response.ErrorListener ErrorForgotPassword = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or server failures hide progress and go to the shared setVolleyError
            // handler.
            methods.isProgressHide();
            methods.setVolleyError(false, error);
        }
    };
}
