/*
 * Collects a new member's first name, last name, mobile, email and password, tints the form in the
 * selected community's colours, and passes the values to the activity's RegisterAPI. validate
 * copies all five fields into the string fields and checks them in order, showing a toast for the
 * first failure. On success the click handler stores the names, email and mobile in shared
 * preferences. It then reads them back to build the call, using LAST_SELECTED_COMMUNITY_ID as the
 * community. The mobile number is never checked, and an empty one is sent as "".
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mi.myshulapp.MainActivity;
import com.mi.myshulapp.R;
import com.mi.myshulapp.apis.CommonMethods;

public class SignupFragment extends BaseFragment {
    Button btn_next;
    TextView tv_already_have_account;
    RelativeLayout header;
    TextView tv_header;
    EditText et_firstname, et_lastname, et_mobile, et_email, et_create_password;
    ImageView iv_back;
    String FIRSTNAME, LASTNAME, MOBILE, EMAIL, PASSWORD;
    LinearLayout ll_signup_top1;
    /**
     * Read once, when the fragment instance is created, and used to choose the background setter
     * below.
     */
    int sdk = Build.VERSION.SDK_INT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_signup, container,
                false);
        mActivity.CurrentFragment = "SignupFragment";

        initComponents(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initComponents(View v) {
        mActivity.drawerdisable(true);
        mActivity.GoneHeaderChilds();
        // These header views are looked up on the activity's own layout, not on this fragment's
        // view.
        tv_header = (TextView) mActivity.findViewById(R.id.tv_header);
        header = (RelativeLayout) mActivity.findViewById(R.id.header);

        iv_back = (ImageView) v.findViewById(R.id.iv_back);
        btn_next = (Button) v.findViewById(R.id.btn_next);
        et_firstname = (EditText) v.findViewById(R.id.et_firstname);
        et_lastname = (EditText) v.findViewById(R.id.et_lastname);
        et_mobile = (EditText) v.findViewById(R.id.et_mobile);
        et_email = (EditText) v.findViewById(R.id.et_email);
        et_create_password = (EditText) v.findViewById(R.id.et_create_password);
        tv_already_have_account = (TextView) v.findViewById(R.id.tv_already_have_account);

        ll_signup_top1 = (LinearLayout) v.findViewById(R.id.ll_signup_top1);
        // Both colours come from static fields on MainActivity. They must hold strings
        // Color.parseColor accepts, such as "#3F51B5"; otherwise it throws
        // IllegalArgumentException and setup stops here.
        ll_signup_top1.setBackgroundColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_COLOR));
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Color.parseColor(MainActivity.SELECTED_COMMUNITY_BUTTON_COLOR));
        // GradientDrawable takes this radius in pixels, so the rounding looks smaller on denser
        // screens.
        gdDefault.setCornerRadius(6);
        // setBackground is only available from API 16 on
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            btn_next.setBackgroundDrawable(gdDefault);
        } else {
            btn_next.setBackground(gdDefault);
        }

        tv_already_have_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back stack is cleared first, so Splash2Fragment replaces the signup flow
                // instead of sitting on top of it.
                mActivity.clearBackStack();
                mActivity.pushFragments(null, new Splash2Fragment());
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    mActivity.setidInSP("firstname", FIRSTNAME);
                    mActivity.setidInSP("lastname", LASTNAME);
                    mActivity.setidInSP("email", EMAIL);
                    mActivity.setidInSP("mobile", MOBILE);
                    // Mobile was stored just above, so this reads back what was typed. An empty
                    // number takes this branch, which passes "" in its place.
                    if (mActivity.getFromSP("mobile").equalsIgnoreCase("")) {
                        mActivity.RegisterAPI(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_ID"), mActivity.getFromSP("firstname"), mActivity.getFromSP("lastname"),
                                mActivity.getFromSP("email"), "", PASSWORD);
                    } else {
                        mActivity.RegisterAPI(mActivity.getFromSP("LAST_SELECTED_COMMUNITY_ID"), mActivity.getFromSP("firstname"), mActivity.getFromSP("lastname"),
                                mActivity.getFromSP("email"), mActivity.getFromSP("mobile"), PASSWORD);
                    }
                }
            }
        });
    }

    /**
     * Checks are nested so that only the first failure shows a toast. The order is: first name,
     * last name, email (non-empty and valid format), then password of at least 6 characters. For
     * example, "abc12" has length 5 and is rejected. The fields are set even when validation
     * fails, and the method returns true only when every check passes.
     */
    public boolean validate() {
        boolean flag = false;
        FIRSTNAME = et_firstname.getText().toString();
        LASTNAME = et_lastname.getText().toString();
        EMAIL = et_email.getText().toString();
        MOBILE = et_mobile.getText().toString();
        PASSWORD = et_create_password.getText().toString();
        if (CommonMethods.isAllow(FIRSTNAME)) {
            if (CommonMethods.isAllow(LASTNAME)) {
                if (CommonMethods.isAllow(EMAIL) && CommonMethods.isEmailValid(EMAIL)) {
                    if (CommonMethods.isAllow(PASSWORD) && PASSWORD.length() >= 6) {
                        flag = true;
                    } else {
                        Toast.makeText(mActivity, "password must be at least 6 characters.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "Enter valid Email address.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, "Enter Lastname.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "Enter Firstname.", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
