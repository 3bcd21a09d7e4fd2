/*
 * Stand-in for the plugin's sign-in screen: its layout comes from the plugin apk's resources; the
 * one button signs in, Back cancels.
 */
package com.daltabex.plugin.fgmt;

import android.view.View;

import com.daltabex.plugin.KWSdk;
import com.daltabex.plugin.R;
import com.garneria.bgsdk.plugin.KWSdkFragment;

public class LoginFgmt extends KWSdkFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.kw_login;
    }

    @Override
    public void initView() {
        findViewById(R.id.kw_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                that.finish();
                KWSdk.getInstance().onLoginResult(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        that.finish();
        KWSdk.getInstance().onLoginResult(false);
    }
}
