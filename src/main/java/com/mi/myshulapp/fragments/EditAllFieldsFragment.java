/*
 * Lets a signed-in member view and edit their profile. On creation it fetches the member's current
 * settings, using the member id stored in shared preferences, and fills the name, email and phone
 * fields from the reply, also caching those values back into preferences. Pressing save runs
 * validate, which copies the field texts into the upper-case String fields and checks them in
 * order. Only when every check passes does SaveMemberSettingsAPI post those values. Each request
 * method shows the progress indicator, and its Volley listener or error listener, held as fields,
 * hides it again.
 */
package com.mi.myshulapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bluelinelabs.logansquare.LoganSquare;
import com.mi.myshulapp.R;
import com.mi.myshulapp.apis.CommonFunctions;
import com.mi.myshulapp.apis.WebApi;
import com.mi.myshulapp.apis.WebService;
import com.mi.myshulapp.models.GetMemberSettingModel;
import com.mi.myshulapp.models.SaveMemberSettingsModel;

import java.util.HashMap;

public class EditAllFieldsFragment extends BaseFragment {
    RelativeLayout header;
    TextView tv_header;
    ImageView iv_drawer;
    EditText et_firstname, et_lastname, et_email, et_phone;
    EditText et_new_password, et_confirm_password;
    TextView tv_save, tv_new_password, tv_confirm_password, tv_phone, tv_done_left;
    /**
     * Filled by validate and read by the save click right after it, so they always hold the values
     * from the latest validation.
     */
    String FIRSTNAME, LASTNAME, EMAIL, MOBILE = "", PASSWORD, CONFIRM_PASSWORD, last_Password;
    Button btn_save;
    /**
     * Starts false and is only changed by the new-password watcher; it decides whether validate
     * applies the two password checks.
     */
    boolean CHECK_PASSWORD = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Records on the activity which fragment is showing.
        mActivity.CurrentFragment = "EditAllFieldsFragment";
        initComponents(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initComponents(View v) {
        mActivity.drawerdisable(false);
        mActivity.GoneHeaderChilds();

        // The header views are looked up on the activity rather than on this fragment's view,
        // because they belong to the activity layout shared by all screens.
        tv_header = (TextView) mActivity.findViewById(R.id.tv_header);
        header = (RelativeLayout) mActivity.findViewById(R.id.header);
        iv_drawer = (ImageView) mActivity.findViewById(R.id.iv_drawer);

        et_firstname = (EditText) v.findViewById(R.id.et_firstname);
        et_lastname = (EditText) v.findViewById(R.id.et_lastname);
        et_email = (EditText) v.findViewById(R.id.et_email);
        et_phone = (EditText) v.findViewById(R.id.et_phone);
        et_new_password = (EditText) v.findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) v.findViewById(R.id.et_confirm_password);
        btn_save = (Button) v.findViewById(R.id.btn_save);

        iv_drawer.setVisibility(View.VISIBLE);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate must run first: it is what copies the field texts into FIRSTNAME,
                // LASTNAME, EMAIL, MOBILE and PASSWORD, so calling the save without it would send
                // stale or null values.
                if (validate()) {
                    // With a blank new-password field validate skips the password rules and
                    // PASSWORD is "", which is still sent as the password parameter.
                    SaveMemberSettingsAPI(mActivity.getFromSP("memberid"), FIRSTNAME, LASTNAME, EMAIL, MOBILE, PASSWORD);
                }
            }
        });

        header.setVisibility(View.VISIBLE);
        tv_header.setText("Edit Profile");
        tv_header.setVisibility(View.VISIBLE);

        // the password rules apply while the new-password field holds text
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" sets the flag to true; deleting back to an empty field sets it to
                // false again, so the password rules stop applying.
                CHECK_PASSWORD = s.length() > 0;
            }
        });

        // Sent last, after every EditText has been found, because the response listener writes
        // straight into those fields.
        GetMemberSettingsAPI(mActivity.getFromSP("memberid"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Posts only the member id and shows progress first; vollyGetMemberSettings or
     * ErrorGetMemberSettings hides it when the reply or failure arrives.
     */
    public void GetMemberSettingsAPI(String memberid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebService.GetMemberSettings.memberid, memberid);
        methods.isProgressShow();
        WebApi.setvolleyPost(WebService.GetMemberSettings.GetMemberSettingsUrl, vollyGetMemberSettings, ErrorGetMemberSettings, params);
    }

    /**
     * Parses the JSON reply with LoganSquare; status "1" counts as success, and any other status
     * shows the server's message as a toast. Any exception here, whether from parsing or from a
     * missing part of the reply, hides the progress indicator and is reported as a ParseError
     * through setVolleyError.
     */
    Response.Listener<String> vollyGetMemberSettings = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                GetMemberSettingModel getMembersettingmodelResponse = LoganSquare.parse(response, GetMemberSettingModel.class);
                methods.isProgressHide();
                if (getMembersettingmodelResponse.getResponse().getStatus().equals("1")) {
                    GetMemberSettingModel.Data memberSetting_data = getMembersettingmodelResponse.getResponse().getData();

                    mActivity.setidInSP("firstname", memberSetting_data.getFirstname());
                    mActivity.setidInSP("lastname", memberSetting_data.getLastname());
                    mActivity.setidInSP("email", memberSetting_data.getEmail());
                    // The mobile number is cached only when methods.isAllow accepts it, so an
                    // earlier cached "mobile" is kept otherwise. The phone field below is still
                    // set from the reply either way.
                    if (methods.isAllow(memberSetting_data.getMobile()))
                        mActivity.setidInSP("mobile", memberSetting_data.getMobile());
                    et_firstname.setText(memberSetting_data.getFirstname());
                    et_lastname.setText(memberSetting_data.getLastname());
                    et_email.setText(memberSetting_data.getEmail());
                    et_phone.setText(memberSetting_data.getMobile());

                } else {
                    CommonFunctions.myToast(mActivity, "" + getMembersettingmodelResponse.getResponse().getMessage());
                }

            } catch (Exception e) {
                methods.isProgressHide();
                methods.setVolleyError(false, new ParseError(e));
                e.printStackTrace();
            }
        }
    };

    Response.ErrorListener ErrorGetMemberSettings = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            methods.isProgressHide();
            methods.setVolleyError(false, error);
        }
    };

    /**
     * Reads all six fields, then tests first name, last name, email, password length and password
     * match in that order. The first failing test shows its toast and ends in return false; true
     * is returned only when none fails. For example, with CHECK_PASSWORD true and "abc12" typed,
     * the length is 5, which is less than 6, so the length toast shows and the match test is never
     * reached.
     */
    public boolean validate() {
        FIRSTNAME = et_firstname.getText().toString();
        LASTNAME = et_lastname.getText().toString();
        EMAIL = et_email.getText().toString();
        MOBILE = et_phone.getText().toString();
        PASSWORD = et_new_password.getText().toString();
        CONFIRM_PASSWORD = et_confirm_password.getText().toString();

        if (!methods.isAllow(FIRSTNAME)) {
            Toast.makeText(mActivity, "Enter Firstname.", Toast.LENGTH_SHORT).show();
        } else if (!methods.isAllow(LASTNAME)) {
            Toast.makeText(mActivity, "Enter Lastname.", Toast.LENGTH_SHORT).show();
        } else if (!methods.isAllow(EMAIL) || !methods.isEmailValid(EMAIL)) {
            Toast.makeText(mActivity, "Enter valid Email address.", Toast.LENGTH_SHORT).show();
        } else if (CHECK_PASSWORD && (!methods.isAllow(PASSWORD) || PASSWORD.length() < 6)) {
            Toast.makeText(mActivity, "password must be at least 6 characters.", Toast.LENGTH_SHORT).show();
        } else if (CHECK_PASSWORD && (!PASSWORD.equals(CONFIRM_PASSWORD) || !methods.isAllow(CONFIRM_PASSWORD))) {
            Toast.makeText(mActivity, "Passwords does not match.", Toast.LENGTH_SHORT).show();
        }

        else {
            return true;
        }
        return false;
    }

    /**
     * Sends the six values under the key names defined in WebService.SaveMemberSettings, with
     * progress shown until a listener hides it.
     */
    public void SaveMemberSettingsAPI(String memberid, String firstname, String lastname, String email, String mobile, String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(WebService.SaveMemberSettings.memberid, memberid);
        params.put(WebService.SaveMemberSettings.firstname, firstname);
        params.put(WebService.SaveMemberSettings.lastname, lastname);
        params.put(WebService.SaveMemberSettings.email, email);
        params.put(WebService.SaveMemberSettings.mobile, mobile);
        params.put(WebService.SaveMemberSettings.password, password);
        methods.isProgressShow();
        WebApi.setvolleyPost(WebService.SaveMemberSettings.SaveMemberSettingsUrl, vollySaveMemberSettings, ErrorSaveMemberSettings, params);
    }

    Response.Listener<String> vollySaveMemberSettings = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                SaveMemberSettingsModel savemembersettingsmodelResponse = LoganSquare.parse(response, SaveMemberSettingsModel.class);
                methods.isProgressHide();
                // Only status "1" is success; the fields are not cleared here, and control passes
                // to the activity's clickOfEvents.
                if (savemembersettingsmodelResponse.getResponse().getStatus().equals("1")) {
                    mActivity.clickOfEvents();

                } else {
                    CommonFunctions.myToast(mActivity, "" + savemembersettingsmodelResponse.getResponse().getMessage());
                }

            } catch (Exception e) {
                methods.isProgressHide();
                methods.setVolleyError(false, new ParseError(e));
                e.printStackTrace();
            }
        }
    };

    Response.ErrorListener ErrorSaveMemberSettings = new Response.ErrorListener() {
        // Hides progress and passes the Volley failure to setVolleyError, mirroring
        // ErrorGetMemberSettings.
        @Override
        public void onErrorResponse(VolleyError error) {
            methods.isProgressHide();
            methods.setVolleyError(false, error);
        }
    };
}
