/*
 * Wraps CollectFragment in a titled screen. The title comes from getTitleText, which BaseActivity
 * prefers over getPageTitle.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;

import com.belvoro.sound.R;
import com.belvoro.sound.fragment.CollectFragment;

/**
 * My collection (MineFragment's collect row): hosts the same list as the collect tab.
 */
public class CollectActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_layout;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.home_collect_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start keeps a single copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.collect_fragment_container, new CollectFragment()).commit();
        }
    }
}
