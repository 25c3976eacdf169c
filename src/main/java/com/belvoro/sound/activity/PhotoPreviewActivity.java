/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, with a page
 * counter, a save button and a share button. onCreate builds one inflated page per URL and hands
 * that list to the inner PhotoPagerAdapter. The page-change listener keeps currentPosition in step
 * with the pager, so save and share both act on the image in view. Saving loads the image bytes
 * through Glide and writes them out in saveImage. Sharing goes through the Umeng ShareAction, and
 * a successful share reports the platform and imageId to the server in uploadShareResult.
 * onActivityResult forwards activity results to UMShareAPI.
 */
package com.belvoro.sound.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belvoro.sound.R;
import com.belvoro.sound.api.ApiConfig;
import com.belvoro.sound.dialog.ShareDialog;
import com.belvoro.sound.dto.NewBaseBean;
import com.belvoro.sound.util.RsaEncryptor;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.UiUtils;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.StoragePaths;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = PhotoPreviewActivity.class.getSimpleName();
    private ViewPager viewPager;
    private TextView hintText;
    private ImageView downloadButton;
    private ImageView shareButton;
    /**
     * Filled once in onCreate from the "info" extra. Its indexes match the pager pages one to one,
     * so currentPosition indexes straight into it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private PhotoPagerAdapter adapter;
    /**
     * Index of the page in view. Starts at 0 because the pager opens on the first page, and only
     * onPageSelected changes it.
     */
    private int currentPosition = 0;
    /**
     * Read from the "id" extra. When it is absent or empty the share button is hidden; otherwise
     * it is sent as image_id after a successful share.
     */
    private String imageId;
    /**
     * Set by the share dialog to 1 or 2 just before shareToQqOrQzone runs. A value of 1 picks
     * SHARE_MEDIA.QQ, and any other value picks SHARE_MEDIA.QZONE.
     */
    private int shareTarget;

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_preview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hintText = findViewById(R.id.hint);
        downloadButton = findViewById(R.id.down);
        shareButton = findViewById(R.id.share);
        viewPager = findViewById(R.id.pager);

        // getStringArrayListExtra returns null when "info" is missing, and addAll(null) throws, so
        // every caller must pass this extra.
        imageUrls.addAll(getIntent().getStringArrayListExtra("info"));
        if (getIntent().hasExtra("id")) {
          imageId = getIntent().getStringExtra("id");
        }
        // Covers both a missing extra and an empty id string.
        if (TextUtils.isEmpty(imageId)) {
            shareButton.setVisibility(View.GONE);
        }

        // Every page view is created up front, one per URL, and the adapter reuses these same
        // instances. Glide loads each image asynchronously, showing the placeholder until it is
        // ready and the error drawable if the load fails.
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            View view = View.inflate(this, R.layout.item_photo_layout, null);
            ImageView imageView = view.findViewById(R.id.img);
            Glide.with((Activity) this).load(imageUrls.get(i))
                    .asBitmap().placeholder(R.mipmap.icon_pic_loading).dontAnimate()
                    .error(R.drawable.banner_gray).into(imageView);
            // Tapping anywhere on a page closes the preview.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            views.add(view);
        }
        adapter = new PhotoPagerAdapter(views);
        viewPager.setAdapter(adapter);

        // The counter is 1-based. With three URLs it reads 1/3 here, and onPageSelected(2) later
        // turns it into 3/3.
        hintText.setText("1/" + imageUrls.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                hintText.setText(position + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.down) {
            //保存图片
            downloadImage(imageUrls.get(currentPosition));
        } else if (v.getId() == R.id.share) {
            //分享
            new ShareDialog(context, new ShareDialog.OnShareClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button shares the currently shown URL. The two buttons routed through
                    // shareToQqOrQzone set shareTarget first so that method knows which platform
                    // to use.
                    switch (v.getId()) {
                        case R.id.share_qq_btn:
                            shareTarget = 1;
                            shareToQqOrQzone(imageUrls.get(currentPosition));
                            break;
                        case R.id.share_qzone_btn:
                            shareTarget = 2;
                            shareToQqOrQzone(imageUrls.get(currentPosition));
                            break;
                        case R.id.share_wx_btn:
                            shareImage(SHARE_MEDIA.WEIXIN, imageUrls.get(currentPosition));
                            break;
                        case R.id.share_circle_btn:
                            shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, imageUrls.get(currentPosition));
                            break;
                        case R.id.share_sina_btn:
                            shareImage(SHARE_MEDIA.SINA, imageUrls.get(currentPosition));
                            break;
                    }
                }
            }, false);
        }
    }

    //分享到qq或者qzone
    private void shareToQqOrQzone(final String imageUrl) {
        //检查权限
        int coarseLocation = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
        int fineLocation = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        int writeStorage = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Sharing starts only when all three permissions are already granted. Otherwise they are
        // requested with code 123 and this call returns without sharing.
        if (coarseLocation == PackageManager.PERMISSION_GRANTED && fineLocation == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED) {
            if (shareTarget == 1) {
                shareImage(SHARE_MEDIA.QQ, imageUrl);
            } else {
                shareImage(SHARE_MEDIA.QZONE, imageUrl);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
        }
    }

    private void downloadImage(final String imageUrl) {
        // The file name is everything after the last slash, so .../pics/a1.jpg gives a1.jpg. A URL
        // with no slash gives the whole string, because lastIndexOf returns -1 and the substring
        // starts at 0.
        final String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());

            LogUtils.d(LOG_TAG, fileName);
        // Glide decodes the image to a bitmap and re-encodes it to bytes. The file is written only
        // when that succeeds; a failed load shows nothing.
        Glide.with((Activity) this).load(imageUrl).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                saveImage(fileName, bytes);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

            }
        });
    }

    /**
     * The URL is handed to UMImage as is, so the share library fetches the image itself. Results
     * arrive in shareListener.
     */
    private void shareImage(SHARE_MEDIA shareMedia, String imageUrl) {
        UMImage image = new UMImage(this, imageUrl);
        new ShareAction(this)
                .setPlatform(shareMedia)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            // Each platform maps to a numeric type code sent to the server. A platform not listed
            // leaves type empty, and the upload still runs.
            String type = "";
            if (share_media == SHARE_MEDIA.QQ) {
              type = "3";
            } else if (share_media == SHARE_MEDIA.QZONE) {
              type = "4";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
              type = "1";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
              type = "2";
            } else if (share_media == SHARE_MEDIA.SINA) {
              type = "5";
            }
            uploadShareResult(type);
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LogUtils.i("分享", "onError: " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    //图片分享成功后调用接口上传分享结果
    private void uploadShareResult(String type) {
        LogUtils.d(LOG_TAG, "m=imageTransmit");
        // The order of steps matters here. The common params are added first, then the whole map
        // is serialized to JSON, and only after that are data and sign put in. The signed JSON
        // therefore holds every field except those two.
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "imageTransmit");
        params.put("userId", PrefsStore.getString("userId"));
        params.put("image_id", imageId);
        params.put("type", type);
        ApiConfig.addCommonParams(params);

        String data = JSON.toJSONString(params);
        params.put("data", data);
        // sign is the RsaEncryptor output over the exact JSON string that is sent as data.
        params.put("sign", RsaEncryptor.encrypt(data));

        OkHttpUtils.post().url(ApiConfig.IMAGE_TRANSMIT_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UiUtils.showRequestError(PhotoPreviewActivity.this);
                        UiUtils.hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UiUtils.hideLoading();
                        // An empty body is treated as no network and shows the hint_no_net text.
                        if (TextUtils.isEmpty(response)) {
                            showToast(getResources().getString(R.string.hint_no_net));
                        } else {
                            LogUtils.i(LOG_TAG, "onResponse: " + response);
                            NewBaseBean baseBean = JSON.parseObject(response, NewBaseBean.class);
                            boolean success = baseBean.success;
                        }
                    }
                });

    }

    public void saveImage(String fileName, byte[] data){
        // The save directory is created on demand. The result of mkdirs is not checked, so a
        // failure there only shows up as an IOException when the file is opened.
        File appDir = new File(StoragePaths.IMAGE_SAVE_DIR);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // Bytes are written only while external storage is mounted. An IOException shows the
            // failure toast.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                fos = new FileOutputStream(new File(appDir, fileName));
                fos.write(data);
                showToast("保存成功！");
            }else{
                showToast("保存失败！");
            }
        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存失败！");
        } finally {
            // The stream is closed in finally so it is released whether the write succeeded or
            // threw. fos stays null when storage was not mounted.
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to UMShareAPI after the base class has handled it.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps a fixed list of pre-built views. Pages are added to and removed from the container as
     * the pager asks, but never recreated, so each position always shows the same view instance.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public PhotoPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the same list, which matches the object returned for that
            // position.
            container.removeView(views.get(position));
        }
    }
}
