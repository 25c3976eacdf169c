/*
 * Shows a single license entry's image, loaded by Glide from the entry's URL, under the entry's
 * title.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvoro.sound.R;
import com.belvoro.sound.bean.LicenseBean;

public class LicenseDetailActivity extends BaseActivity {
    private static final String TAG = LicenseDetailActivity.class.getSimpleName();

    private LicenseBean.LicenseInfo info;

    @Override
    public String getPageTitle() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_license_detail_layout;
    }

    @BindView(R.id.img)
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The starting intent must carry a LicenseInfo under the key info, since both the title
        // and the image read from it. The empty title from getPageTitle is replaced here.
        info = (LicenseBean.LicenseInfo) getIntent().getSerializableExtra("info");
        setTitleText(info.getTitle());
        Glide.with(this).load(info.getUrl()).into(img);
    }
}
