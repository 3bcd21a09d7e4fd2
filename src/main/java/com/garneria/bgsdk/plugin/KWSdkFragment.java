/*
 * Base fragment for SDK screens hosted by ProxyAct. It captures the host activity in onCreate,
 * inflates its layout once and then calls initView. It navigates by starting a ProxyAct for
 * another fragment type and finishing the current host. View lookup searches the fragment's own
 * tree before the activity's.
 */
package com.garneria.bgsdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneria.bgsdk.interf.IKWActFgmt;

public abstract class KWSdkFragment extends Fragment implements IKWActFgmt {
    protected View rootView;
    protected Activity that;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only while rootView is null means a repeated onCreateView on the same instance
        // reuses the old tree and does not run initView again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initView();
        }
        return rootView;
    }

    public void startActivity(int fgmtType) {
        that.startActivity(new Intent(that, ProxyAct.class).putExtra(ProxyAct.KEY_FGMT_TYPE, fgmtType));
        // Finishing the host right after starting the next one makes each screen switch replace
        // the ProxyAct rather than stack another on top.
        that.finish();
    }

    public void startActivity(int fgmtType, Intent intent) {
        intent.putExtra(ProxyAct.KEY_FGMT_TYPE, fgmtType);
        intent.setClass(that, ProxyAct.class);
        that.startActivity(intent);
        that.finish();
    }

    @Override
    public View findViewById(int id) {
        // rootView is null until onCreateView has run, so lookups must happen after that; a miss
        // in the fragment's tree falls back to the activity's tree.
        View v = rootView.findViewById(id);
        if (v == null) {
            v = that.findViewById(id);
        }
        return v;
    }

    @Override
    public Intent getIntent() {
        return that.getIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
