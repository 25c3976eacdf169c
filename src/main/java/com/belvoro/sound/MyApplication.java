/*
 * Sets up process-wide state when the app process starts and keeps it for the rest of the app to
 * read through the static instance and its getters. onCreate reads package and manifest data into
 * an AppInfoBean, counts distinct days of use in prefs, and registers push handling only once the
 * agreement flag is stored. It then picks a language code, publishes the bean to AppEnvironment,
 * installs the HTTP client, and restores the daily video counter and gold total. Custom push
 * messages are parsed on the main thread and turned into local notifications that open
 * MainActivity, with a video id for video messages.
 */
package com.belvoro.sound;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.dueeeke.videoplayer.util.L;
import com.google.gson.Gson;
import com.belvoro.sound.activity.MainActivity;
import com.belvoro.sound.bean.AppInfoBean;
import com.belvoro.sound.bean.VideoCountRecord;
import com.belvoro.sound.dto.PushInfoBean;
import com.belvoro.sound.manager.ActivityStats;
import com.belvoro.sound.manager.AppEnvironment;
import com.belvoro.sound.manager.ChannelHelper;
import com.belvoro.sound.util.LoggingInterceptor;
import com.belvoro.sound.util.LogUtils;
import com.belvoro.sound.util.PrefsStore;
import com.belvoro.sound.util.TimeUtils;
import com.belvoro.sound.util.UiUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MultiDexApplication so multidex is installed for this process before onCreate runs; the
 * manifest must name this class for any of this setup to happen.
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate and read by getInstance and peekInstance; shared by every
     * caller in the process.
     */
    private static MyApplication instance;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Every SmartRefreshLayout that does not set its own header gets a MaterialHeader,
                // because the creator is registered in the static initializer before any layout is
                // built.
                return new MaterialHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Footers default to ClassicsFooter with a drawable size of 20, applied to any layout
            // that does not choose its own footer.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });

    }

    /**
     * Returns the stored instance; if none is stored yet, it builds a new MyApplication and calls
     * its onCreate directly, which assigns instance before the return.
     */
    public static MyApplication getInstance() {
        if (instance == null || !(instance instanceof MyApplication)) {
            instance = new MyApplication();
            instance.onCreate();
        }
        return instance;
    }

    /**
     * Unlike getInstance it never creates anything, so it returns null until onCreate has run.
     */
    public static MyApplication peekInstance() {
        return instance;
    }


    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * unreadCount, userToken and backgroundTime live in memory only and start empty in every new
     * process. totalGold and videoCountRecord are reloaded from prefs in onCreate.
     */
    private int unreadCount;
    private String userToken;
    private String channel;
    private long backgroundTime;
    private VideoCountRecord videoCountRecord;
    /**
     * One Gson is shared for writing and reading the video count record as JSON and for logging
     * the app info bean.
     */
    private Gson gson = new Gson();
    private long totalGold;

    /**
     * Base for local notification ids: each custom message with a type and a message adds one
     * before use, so the first id posted is 101. Each notification and its PendingIntent request
     * code therefore differ from the previous one.
     */
    private int notificationId = 100;

    /**
     * Installs a global OkHttp client with LoggingInterceptor into OkHttpUtils; onCreate calls it
     * after the app info has been published.
     */
    private void initNetwork() {
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .build());
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getChannel() {
        return channel;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }

    public long getTotalGold() {
        return totalGold;
    }

    public VideoCountRecord getVideoCountRecord() {
        return videoCountRecord;
    }

    /**
     * Counts videos per calendar day. With a stored record from yesterday at index 5, the index
     * resets to 0, then becomes 1; on the same day 5 becomes 6. Each call saves the record as JSON
     * under "video_count_record". Nothing happens while the record is null.
     */
    public void incrementVideoCount() {
        if (videoCountRecord != null) {
            //判断是否是当天
            if (!TimeUtils.isSameDay(videoCountRecord.getTimestamp(), System.currentTimeMillis())) {
                videoCountRecord.setVideoIndex(0);
            }
            videoCountRecord.setTimestamp(System.currentTimeMillis());
            videoCountRecord.setVideoIndex(videoCountRecord.getVideoIndex() + 1);
            PrefsStore.putValue("video_count_record", gson.toJson(videoCountRecord));
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance calls made later in onCreate, or by callbacks it
        // registers, return this object instead of building another.
        instance = this;
        // PrefsStore has to be initialised before any of the prefs reads and writes below.
        PrefsStore.init(this, "sound");
        AppInfoBean appInfoBean = new AppInfoBean();
        try {
            // If the package lookup throws NameNotFoundException, the bean keeps only the fields
            // set before the throw and channel stays null.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appInfoBean.setAppName(getResources().getString(R.string.app_name));
            appInfoBean.setVersionName(packageInfo.versionName);
            appInfoBean.setVersionCode(String.valueOf(packageInfo.versionCode));
            ApplicationInfo applicationInfo =
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The channel comes from manifest meta-data, and a leading underscore is stripped, so
            // "_abc" becomes "abc" before it goes to the bean and ChannelHelper.
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
            boolean debug = applicationInfo.metaData.getBoolean("DEBUG");
            appInfoBean.setDebug(debug);
            int channelDebug = applicationInfo.metaData.getInt("CHANNEL_DEBUG");
            appInfoBean.setChannelDebug(channelDebug);
            // The manifest DEBUG flag sets LogUtils debug mode, which later turns on video player
            // logging and the push SDK's log output.
            LogUtils.setDebug(debug);
            if (channel.startsWith("_")) {
                channel = channel.substring(1, channel.length());
            }
            appInfoBean.setChannel(channel);
            ChannelHelper.setChannel(channel);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appInfoBean.setRoot(UiUtils.isRoot());
        LogUtils.log(TAG, gson.toJson(appInfoBean));


        /**
         * 统计活跃天数
         */
        ActivityManager activityManager = (ActivityManager) getSystemService(MyApplication.ACTIVITY_SERVICE);
        // Active days are counted only when a running process's name equals the package name, and
        // the loop breaks after the first match, so one start adds at most one day.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses != null && runningProcesses.size() > 0) {
            for (int i = 0; i < runningProcesses.size(); i++) {
                if (runningProcesses.get(i).processName.equals(getApplicationInfo().packageName)) {
                    // Example: a stored timestamp of 0 sets days to 1. With 3 days stored and a
                    // last start yesterday, days become 4 and are saved. On the same day they stay
                    // 3. If the clock now reads earlier than the stored time, the count stays 3
                    // and is not saved.
                    long lastTimestamp = PrefsStore.getLong("sp_key_last_timestamp");
                    long currentTimeMillis = System.currentTimeMillis();
                    if (lastTimestamp == 0) {
                        LogUtils.log(TAG, "-------------->0");
                        ActivityStats.getInstance().setActivityDays(1);
                        PrefsStore.putValue("sp_key_activity_days", 1);
                    } else {
                        int activityDays = PrefsStore.getInt("sp_key_activity_days");
                        LogUtils.log(TAG, "---------------->1-----" + activityDays);
                        if (UiUtils.isSameDay(lastTimestamp, currentTimeMillis)) {
                            ActivityStats.getInstance().setActivityDays(activityDays);
                            LogUtils.log(TAG, "---------------------->2");
                        } else if (currentTimeMillis > lastTimestamp) {
                            LogUtils.log(TAG, "---------------------->3");
                            ActivityStats.getInstance().setActivityDays(++activityDays);
                            PrefsStore.putValue("sp_key_activity_days", activityDays);
                        } else {
                            LogUtils.log(TAG, "---------------------->4");
                            ActivityStats.getInstance().setActivityDays(activityDays);
                        }
                    }
                    // The timestamp is written on every path, so the next start compares against
                    // this one.
                    PrefsStore.putValue("sp_key_last_timestamp", currentTimeMillis);

                    LogUtils.log(TAG, "------------------------>days:" + PrefsStore.getInt("sp_key_activity_days") + "----->" + ActivityStats.getInstance().getActivityDays());
                    break;
                }
            }
        }

        if (LogUtils.isDebug) {
            L.setDebug(true);
        }

        //保证应用第一次启动时,用户同意了协议才去初始化数据
        if (PrefsStore.getBoolean("agreement_dialog_showed_v1")) {
            ChannelHelper.init(this);

            initPlaceholder();
            PushAgent pushAgent = PushAgent.getInstance(this);
            // Registration completes asynchronously: on success the device token goes to
            // ChannelHelper; on failure only a log line is written.
            pushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    ChannelHelper.setDeviceToken(deviceToken);
                    LogUtils.log(TAG, "注册成功：deviceToken：-------->" + deviceToken);
                }

                @Override
                public void onFailure(String code, String desc) {
                    LogUtils.log(TAG, "注册失败：-------->  code:" + code + ",desc:" + desc);
                }
            });
            pushAgent.setMessageHandler(new UmengMessageHandler() {
                /**
                 * 自定义消息的回调方法
                 * */
                @Override
                public void dealWithCustomMessage(final Context context, final UMessage msg) {
                    // The work is posted to the main looper so parsing and posting notifications
                    // happen on the main thread, whatever thread the SDK calls from.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A click is tracked for every custom message as soon as it arrives,
                            // even if it is never shown as a notification.
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                            LogUtils.log(TAG, msg.custom);
                            try {
                                // The payload is parsed twice: msg.custom is a JSON object whose
                                // "custom" field is itself a JSON string, which fastjson turns
                                // into a PushInfoBean. No notification is shown if there is no
                                // "custom" field, the type or message is empty, or the type is
                                // neither "notice" nor "video".
                                JSONObject jsonObject = new JSONObject(msg.custom);
                                if (jsonObject.has("custom")) {
                                    String custom = jsonObject.getString("custom");
                                    PushInfoBean messageBean = JSON.parseObject(custom, PushInfoBean.class);

                                    if (!TextUtils.isEmpty(messageBean.getType())) {
                                        if (!TextUtils.isEmpty(messageBean.getMessage())) {
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance(), "sound");
                                            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            // The id is increased before the notification is
                                            // built, so the PendingIntent request code and the
                                            // notify id are the same value.
                                            if (notificationId > Integer.MAX_VALUE) {
                                                notificationId = 100;
                                            }
                                            else {
                                                notificationId += 1;
                                            }
                                            // On Android O and later both message types use
                                            // channel id "1" (named "sound" for notices, "video"
                                            // for videos), created before notify because the
                                            // platform needs a channel there. Older versions skip
                                            // channel setup.
                                            if (messageBean.getType().equals("notice")) {
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                    String channelId = "1";
                                                    String channelName = "sound";
                                                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                                                    manager.createNotificationChannel(notificationChannel);
                                                    builder.setChannelId(channelId);
                                                    builder.setSmallIcon(R.mipmap.logo);
                                                    builder.setContentTitle(messageBean.getTitle());
                                                    builder.setContentText(messageBean.getMessage());
                                                    builder.setAutoCancel(true)
                                                            .setVisibility(Notification.VISIBILITY_PUBLIC);
                                                    Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                                                    // Using notificationId as the request code keeps
                                                    // each PendingIntent separate; FLAG_ONE_SHOT lets it
                                                    // be sent only once.
                                                    builder.setContentIntent(PendingIntent.getActivity(MyApplication.getInstance(), notificationId, intent, PendingIntent.FLAG_ONE_SHOT));
                                                    Notification notification = builder.build();
                                                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                                                    manager.notify(notificationId, notification);
                                                } else {
                                                    builder.setSmallIcon(R.mipmap.logo);
                                                    builder.setContentTitle(messageBean.getTitle());
                                                    builder.setContentText(messageBean.getMessage());
                                                    builder.setAutoCancel(true)
                                                            .setVisibility(Notification.VISIBILITY_PUBLIC);
                                                    Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                                                    builder.setContentIntent(PendingIntent.getActivity(MyApplication.getInstance(), notificationId, intent, PendingIntent.FLAG_ONE_SHOT));
                                                    Notification notification = builder.build();
                                                    manager.notify(notificationId, notification);
                                                }
                                            } else if (messageBean.getType().equals("video")) {
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                                    String channelId = "1";
                                                    String channelName = "video";
                                                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                                                    manager.createNotificationChannel(notificationChannel);
                                                    builder.setChannelId(channelId);
                                                    builder.setSmallIcon(R.mipmap.logo);
                                                    builder.setContentTitle(messageBean.getTitle());
                                                    builder.setContentText(messageBean.getMessage());
                                                    builder.setAutoCancel(true)
                                                            .setVisibility(Notification.VISIBILITY_PUBLIC);
                                                    Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                                                    // Video messages carry the message id as the
                                                    // "videoId" extra, so MainActivity receives which
                                                    // video the notification refers to.
                                                    intent.putExtra("videoId", messageBean.getId());
                                                    builder.setContentIntent(PendingIntent.getActivity(MyApplication.getInstance(), notificationId, intent, PendingIntent.FLAG_ONE_SHOT));
                                                    Notification notification = builder.build();
                                                    manager.notify(notificationId, notification);
                                                } else {
                                                    builder.setSmallIcon(R.mipmap.logo);
                                                    builder.setContentTitle(messageBean.getTitle());
                                                    builder.setContentText(messageBean.getMessage());
                                                    builder.setAutoCancel(true)
                                                            .setVisibility(Notification.VISIBILITY_PUBLIC);
                                                    Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                                                    intent.putExtra("videoId", messageBean.getId());
                                                    builder.setContentIntent(PendingIntent.getActivity(MyApplication.getInstance(), notificationId, intent, PendingIntent.FLAG_ONE_SHOT));
                                                    Notification notification = builder.build();
                                                    manager.notify(notificationId, notification);
                                                }
                                            }

                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                // For builder_id 0 the notification uses the custom RemoteViews layout, showing
                // msg.custom as both title and content and the SDK's small icon. Any other id
                // falls back to the handler's default notification.
                @Override
                public Notification getNotification(Context context, UMessage msg) {
                    switch (msg.builder_id) {
                        case 0:
                            Notification.Builder builder = new Notification.Builder(context);
                            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                            myNotificationView.setTextViewText(R.id.title, msg.custom);
                            myNotificationView.setTextViewText(R.id.content, msg.custom);
                            myNotificationView.setImageViewResource(R.id.icon, getSmallIconId(context, msg));
                            builder.setContent(myNotificationView)
                                    .setSmallIcon(getSmallIconId(context, msg))
                                    .setTicker(msg.ticker)
                                    .setAutoCancel(true);

                            return builder.getNotification();
                        default:
                            return super.getNotification(context, msg);
                    }
                }
            });


            if (LogUtils.isDebug) {
                UMConfigure.setLogEnabled(true);
            }
        }


        // On Android N and later the first entry of the user's locale list is used, otherwise the
        // default locale.
        Locale currentLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = LocaleList.getDefault().get(0);
        } else {
            currentLocale = Locale.getDefault();
        }
        // Only exact language-country pairs match: "hi-IN" gives "in", while "en-GB" falls to
        // "cn". Java reports Indonesian with the legacy code "in", which is why "in-ID" is the tag
        // checked.
        String language = currentLocale.getLanguage() + "-" + currentLocale.getCountry();
        LogUtils.log(TAG, "language:" + language);
        if (language.equals("en-US")) {
            appInfoBean.setLanguage("us");
        } else if (language.equals("hi-IN")) {
            appInfoBean.setLanguage("in");
        } else if (language.equals("in-ID")) {
            appInfoBean.setLanguage("id");
        } else {
            appInfoBean.setLanguage("cn");
        }
        // The bean is published only after the language is set, so readers of AppEnvironment see
        // the complete record.
        AppEnvironment.getInstance().setAppInfo(appInfoBean);


        //初始化网络请求
        initNetwork();

        // With nothing stored, a fresh record at index 0 is made. A stored record from an earlier
        // day is reset to index 0 with the current time. The record is then written back, so prefs
        // always hold the current day's count.
        String videoCountRecord = PrefsStore.getString("video_count_record");
        if (TextUtils.isEmpty(videoCountRecord)) {
            this.videoCountRecord = new VideoCountRecord();
            this.videoCountRecord.setTimestamp(System.currentTimeMillis());
            this.videoCountRecord.setVideoIndex(0);
        } else {
            this.videoCountRecord = gson.fromJson(videoCountRecord, VideoCountRecord.class);
            //判断是否是当天
            if (!TimeUtils.isSameDay(this.videoCountRecord.getTimestamp(), System.currentTimeMillis())) {
                this.videoCountRecord.setTimestamp(System.currentTimeMillis());
                this.videoCountRecord.setVideoIndex(0);
            }
        }
        PrefsStore.putValue("video_count_record", gson.toJson(this.videoCountRecord));

        // Restores the gold total from prefs; setTotalGold changes only this field.
        this.totalGold = PrefsStore.getLong("m_total_gold");

        // With no stored userId, the "unlogin_record_100_" value is set to 0 on every process
        // start.
        String userId = PrefsStore.getString("userId");
        if (TextUtils.isEmpty(userId)) {
            PrefsStore.putValue("unlogin_record_100_", 0);
        }
        LogUtils.log(TAG, "---->" + gson.toJson(AppEnvironment.getInstance().getAppInfo()));
    }

    private void initPlaceholder() {
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setBackgroundTime(long backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    /**
     * Writes only the in-memory field. onCreate reloads m_total_gold from prefs, so a value set
     * here lasts beyond this process only if it is also stored there.
     */
    public void setTotalGold(long totalGold) {
        this.totalGold = totalGold;
    }

    /**
     * Replaces the record in memory only; the next incrementVideoCount saves whichever record is
     * set here, and null stops counting.
     */
    public void setVideoCountRecord(VideoCountRecord videoCountRecord) {
        this.videoCountRecord = videoCountRecord;
    }
}
