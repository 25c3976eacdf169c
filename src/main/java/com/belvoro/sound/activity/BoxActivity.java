/*
 * Shows the result of opening a box from the OpenBoxBean passed as "info" and closes on the
 * confirm button. Neither title method is overridden, so BaseActivity gets null and hides the
 * title bar.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvoro.sound.R;
import com.belvoro.sound.dto.OpenBoxBean;
import com.bumptech.glide.Glide;

/**
 * 开宝箱结果：显示宝箱奖励（extra "info" = OpenBoxBean）
 */
public class BoxActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_box;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenBoxBean info = (OpenBoxBean) getIntent().getSerializableExtra("info");
        // Without an info extra, the result and image views keep their layout state. The image is
        // made visible and loaded with Glide only when a URL is present.
        if (info != null) {
            ((TextView) findViewById(R.id.box_result)).setText(info.getResult());
            if (!TextUtils.isEmpty(info.getUrl())) {
                ImageView image = findViewById(R.id.box_image);
                image.setVisibility(View.VISIBLE);
                Glide.with(this).load(info.getUrl()).into(image);
            }
        }
        findViewById(R.id.box_confirm).setOnClickListener(v -> finish());
    }
}
