/*
 * Declares activity-like members (layout id, view setup, view lookup, intent, back press) that a
 * fragment implements to behave like a screen.
 */
package com.garneria.bgsdk.interf;

import android.content.Intent;
import android.view.View;

public interface IKWActFgmt {
    public int getLayoutResId();
    public void initView();
    public View findViewById(int id);
    public Intent getIntent();
    public void onBackPressed();
}
