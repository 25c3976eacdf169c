/*
 * Shows the friends the current user invited. onCreate finds the count label, the empty hint, the
 * list container and the optional inviter label, then loadFriends posts a signed getInviteDetail
 * request for the stored userId. The reply callback sets the count, toggles the empty hint and
 * inflates one row per friend with an avatar and a name. A network error shows a generic error
 * hint. Nothing is cached, so each creation of the activity asks the server again.
 */
package com.belvoro.sound.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.api.ReportingStringCallback;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.utils.Glide.ImageLoader;

import java.util.HashMap;

import okhttp3.Call;

/**
 * The friends this user has invited, from getInviteDetail. Extra "upCode", when not empty, is the
 * code of the user's own inviter and is shown above the list.
 */
public class MyFriendsListActivity extends BaseActivity {
    private static final String TAG = MyFriendsListActivity.class.getSimpleName();
    private LinearLayout friendsContainer;
    private TextView countText, emptyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_friends_list;
    }

    @Override
    public String getPageTitle() {
        return "我的好友";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendsContainer = findViewById(R.id.friends_container);
        countText = findViewById(R.id.tv_friend_count);
        emptyText = findViewById(R.id.tv_friend_empty);
        TextView upCodeText = findViewById(R.id.tv_up_code);
        String upCode = getIntent().getStringExtra("upCode");
        // When the extra is missing or empty, the inviter label keeps the visibility set in its
        // layout.
        if (!TextUtils.isEmpty(upCode)) {
            upCodeText.setText("我的邀请人：" + upCode);
            upCodeText.setVisibility(View.VISIBLE);
        }
        loadFriends();
    }

    private void loadFriends() {
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "getInviteDetail");
        params.put("user_id", PrefsStore.getString("userId"));
        ApiConfig.postSigned(ApiConfig.INVITE_DETAIL_URL, params, new ReportingStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // An empty body is treated as no network, and nothing on screen changes.
                if (TextUtils.isEmpty(response)) {
                    showToast(getResources().getString(R.string.hint_no_net));
                    return;
                }
                LogUtils.debug(TAG, "onResponse: " + response);
                JSONObject result = JSON.parseObject(response);
                // A reply without success true leaves the screen as it was and shows no message.
                if (!result.getBooleanValue("success")) {
                    return;
                }
                JSONArray friends = result.getJSONArray("friends");
                // A missing friends array counts as zero, which shows the empty hint. The count
                // label uses invite_count from the server, not this size, so the two numbers can
                // differ.
                int count = friends == null ? 0 : friends.size();
                countText.setText("已邀请" + result.getIntValue("invite_count") + "人");
                emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                // Old rows are removed first, so a repeated response does not append duplicates.
                friendsContainer.removeAllViews();
                for (int i = 0; i < count; i++) {
                    JSONObject friend = friends.getJSONObject(i);
                    // Inflating with attachToRoot false gives the row layout params from the
                    // container without adding it yet; addView below adds it.
                    View row = LayoutInflater.from(MyFriendsListActivity.this).inflate(R.layout.item_friend_layout, friendsContainer, false);
                    ImageView avatar = row.findViewById(R.id.avatar);
                    // Without m_headimg, the avatar keeps whatever image the row layout sets.
                    if (!TextUtils.isEmpty(friend.getString("m_headimg"))) {
                        ImageLoader.loadAvatar(context, friend.getString("m_headimg"), avatar);
                    }
                    ((TextView) row.findViewById(R.id.name)).setText(friend.getString("m_name"));
                    friendsContainer.addView(row);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A network failure only shows the shared error hint, and the list is not
                // requested again.
                UiUtils.showNetError(mContext);
            }
        });
    }
}
