/*
 * Plays a list of videos read from a content provider and wraps the player in two popup panels: a
 * bottom control bar and a top title bar. onCreate reads cid, index and type from the launching
 * intent, picks one of three provider queries, moves the shared cursor mCursor to the requested
 * row and calls play, which loads either a local .mp4 or the row's remote address. Previous and
 * next step that same cursor, and every button reads the current video from it, so mCursor must
 * stay on a valid row. myHandler refreshes progress every second and hides the controls after a
 * quiet spell, while a polling runnable watches for stalled playback. Viewing, like, collect and
 * download actions are reported to ClearCacheService as intents.
 */
package com.calvivio.lndangzheng.drawer.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.olive.component.common.ShareComponent;
import com.olive.component.download.DownloadService;
import com.olive.tools.CommonUtility;
import com.olive.tools.android.ManifestMetaData;
import com.olive.widget.media.VideoView;
import com.calvivio.dangzheng.fjyx.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;
import com.calvivio.lndangzheng.service.ClearCacheService;
import com.calvivio.lndangzheng.service.FocusWorldDownloadService;
import com.calvivio.lndangzheng.service.FocusWorldProvider;

import java.io.File;

/**
 * 视频播放界面
 */
public class VideoPlayerActivity extends BaseActivity {

    private static final String TAG = VideoPlayerActivity.class.getName();

    /**
     * 视频播放控件
     */
    private VideoView mVideoView = null;

    /**
     * 视频播放进度拖动条
     */
    private SeekBar mPlaySeekBar = null;

    /**
     * 音量拖动条
     */
    private SeekBar mVoiceSeekBar = null;

    /**
     * 显示播放时间
     */
    private TextView mDurationTextView = null;

    /**
     * Touch手势对象
     */
    private GestureDetector mGestureDetector = null;

    /**
     * 播放进度改变
     */
    private static final int PROGRESS_CHANGED = 0;

    /**
     * 隐藏控制面板
     */
    private static final int HIDE_CONTROLER = 1;

    /**
     * 多久没操作隐藏控制面板
     */
    private static final int TIME = 6868;

    /**
     * 全屏标志
     */
    private static final int SCREEN_FULL = 0;

    /**
     * 默认屏幕显示
     */
    private static final int SCREEN_DEFAULT = 1;

    /**
     * 声音控制
     */
    private AudioManager mAudioManager = null;

    /**
     * 视频暂停的位置
     */
    private int playedTime = 0;

    /**
     * 最大音量
     */
    private int maxVolume = 0;

    /**
     * 当前音量
     */
    private int currentVolume = 0;

    /**
     * 上一个
     */
    private ImageView bn1 = null;

    /**
     * 播放/暂停
     */
    private ImageView bn2 = null;

    /**
     * 下一个
     */
    private ImageView bn3 = null;

    /**
     * 下载
     */
    private ImageView bn4 = null;

    /**
     * 分享
     */
    private ImageView bn5 = null;

    /**
     * 喜欢
     */
    private ImageView bn6 = null;

    /**
     * 收藏
     */
    private ImageView bn7 = null;

    /**
     * 播放控制view
     */
    private View controlView = null;

    /**
     * 播放最上面的标题按钮层
     */
    private View toplView = null;

    /**
     * 播放控制面板
     */
    private PopupWindow controler = null;

    /**
     * 播放最顶部的标题面板
     */
    private PopupWindow extralWindow = null;

    /**
     * 屏幕宽度
     */
    private static int screenWidth = 0;

    /**
     * 屏幕高度
     */
    private static int screenHeight = 0;

    /**
     * 控制面板的高度
     */
    private static int controlHeight = 0;

    /**
     * 是否显示控制面板
     */
    private boolean isControllerShow = true;

    /**
     * 标识视频是否暂停
     */
    private boolean isPaused = false;

    /**
     * 是否全屏
     */
    private boolean isFullScreen = false;

    /**
     * 是否静音
     */
    private boolean isSilent = false;

    /**
     * 是否显示声音控制
     */
    private boolean isSoundShow = false;
    /**
     * These resolve the same view ids as bn2, bn1, bn3 and bn5; the shared click listener is
     * attached to play, previous, next and share through them, and only when the requested cursor
     * row was found.
     */
    private ImageView imgnext, imgprev, imgpause, imgshare;
    /**
     * One listener instance serves every button and dispatches on the view id, so a new button
     * needs its own case in ll_OnClick.onClick.
     */
    ll_OnClick click;
    /**
     * Start timestamp of the current viewing span, in the form "yyyy-MM-dd HH:mm:ss". Each cmd 5
     * report sends it as "startime" and then resets it to now, so the next report covers only the
     * time since the previous one.
     */
    String time = "";
    /**
     * Chooses the query in onCreate (0, 1 or 2, as listed there). In the collect branch it also
     * decides which column supplies picpath.
     */
    int type = 0;
    /**
     * Row index of the current video in mCursor. It starts from the "index" extra and moves by one
     * on previous or next.
     */
    int position = 0;
    /**
     * Column id from the "cid" extra; it is only used to filter the type 0 query.
     */
    int cid = 0;
    android.os.MessageQueue.IdleHandler popupIdle;
    TextView mVideoTitle = null;
    /**
     * Any message shows both popups anchored to the video view: the bottom bar at full screen
     * width and controlHeight, and the top bar 25 pixels down. onCreate posts it 500 ms late,
     * because a PopupWindow can only be shown once its anchor view is attached to a window, and
     * that has not yet happened during onCreate.
     */
    final Handler videoControlHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (null != controler) {
                if (mVideoView.isShown()) {
                    controler.showAtLocation(mVideoView, Gravity.BOTTOM, 0, 0);
                    // The popups were built with the one-argument PopupWindow constructor, which
                    // leaves their width and height at zero, so this update gives them a real size
                    // after showing.
                    controler.update(0, 0, screenWidth, controlHeight);
                }
            }
            if (null != extralWindow) {
                if (mVideoView.isShown()) {
                    extralWindow.showAtLocation(mVideoView, Gravity.TOP, 0, 0);

                    // The 25-pixel y offset matches the 25 pixels that setVideoScale subtracts
                    // from the screen height for the default layout.
                    extralWindow.update(0, 25, screenWidth, controlHeight);
                }
            }
        }
    };

    /**
     * The playlist the activity plays through. The activity owns it and closes it in onDestroy,
     * and its current row is always the video being played or reported.
     */
    Cursor mCursor;
    NotificationManager notificationManager;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplay_layout);
        // Used only by showNotification, to post and replace the "now playing" entry.
        notificationManager =
                (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // 启动service
        Intent intent = new Intent(VideoPlayerActivity.this, DownloadService.class);
        // DownloadService is started on every creation, before any download is requested.
        startService(intent);

        click = new ll_OnClick();
        //创建控制面板
        controlView = getLayoutInflater().inflate(R.layout.videoplaycontrol_layout, null);
        // This popup has no size until showController or videoControlHandler calls update on it;
        // hideController shrinks it back to zero instead of dismissing it.
        controler = new PopupWindow(controlView);

        //创建标题面板
        toplView = getLayoutInflater().inflate(R.layout.videoplaycontroltop_layout, null);
        mVideoTitle = (TextView) toplView.findViewById(R.id.video_title);
        extralWindow = new PopupWindow(toplView);

        mPlaySeekBar = (SeekBar) controlView.findViewById(R.id.video_progress);
        // Progress values are milliseconds, because onPrepared sets the maximum to the duration in
        // ms, so progress can go straight to seekTo. Only user drags seek, so the once-a-second
        // setProgress from myHandler does not cause seeks.
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (fromUser) {
                    mVideoView.seekTo(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the thumb is held, the pending auto-hide is dropped so the bar cannot
                // vanish mid-drag.
                myHandler.removeMessages(HIDE_CONTROLER);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb restarts the full TIME countdown (6868 ms) before the
                // controls hide.
                myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
            }
        });

        mDurationTextView = (TextView) controlView.findViewById(R.id.video_leftduration);

        bn1 = (ImageView) controlView.findViewById(R.id.video_prev);
        bn2 = (ImageView) controlView.findViewById(R.id.video_play);
        bn3 = (ImageView) controlView.findViewById(R.id.video_next);
        bn4 = (ImageView) controlView.findViewById(R.id.video_download);
        // The download button is hidden here but still gets the click listener, so its case in
        // ll_OnClick stays reachable only if it is made visible.
        bn4.setVisibility(View.GONE);
        bn4.setOnClickListener(click);
        bn5 = (ImageView) controlView.findViewById(R.id.video_share);
        bn6 = (ImageView) controlView.findViewById(R.id.video_like);
        bn6.setOnClickListener(click);
        bn7 = (ImageView) controlView.findViewById(R.id.video_collect);
        bn7.setOnClickListener(click);

        //获取视频控件
        mVideoView = (VideoView) this.findViewById(R.id.videoview);

        // Shown before loading starts; onPrepared dismisses it, and the buffering watch shows or
        // dismisses it later.
        showDialog();
        Intent inte = getIntent();
        cid = inte.getIntExtra("cid", 0);
        position = inte.getIntExtra("index", 0);
        type = inte.getIntExtra("type", 0);
        // Opens the first viewing span at the moment the player is created.
        time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
         /*
        0 视频专栏
         1 视频记录
         2 视频下载
          */

        if (type == 0) {
            // Rows are sorted by number ascending and then by Resid descending, and the "index"
            // extra counts rows in this order.
            mCursor =
                    getContentResolver().query(WeatherContentProvider.VIDEO_CONTENT_URI, null,
                            "Columnid = ?", new String[] {
                                String.valueOf(cid)
                            }, "number ,Resid desc"); // 绑定成专栏对应的资源清单
        } else if (type == 1) {
            mCursor =
                    getContentResolver().query(WeatherContentProvider.VIDEOCOLUMN_CONTENT_URI,
                            null, null, null, "_id desc"); // 查询所有专栏
        } else if (type == 2) {
            mCursor =
                    getContentResolver().query(WeatherContentProvider.DOWNLOAD_CONTENT_URI, null,
                            null, null, "_id desc"); // 查询所有下载
        }

        // A null cursor or an index past the last row ends in the else branch. For example, index
        // 5 against 3 rows shows the toast and finishes. Any type other than 0, 1 or 2 leaves
        // mCursor null and takes the same path.
        if (null != mCursor && mCursor.moveToPosition(position)) {
            mCursor.moveToPosition(position);
            play(); // 播放视频资源

            // Whenever VideoView calls this listener, the fitted default scale is worked out again
            // from the video's current dimensions.
            mVideoView.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {
                public void doMyThings() {
                    setVideoScale(SCREEN_DEFAULT);
                }
            });

            imgpause = (ImageView) controlView.findViewById(R.id.video_play);
            imgpause.setOnClickListener(click);

            imgprev = (ImageView) controlView.findViewById(R.id.video_prev);
            imgprev.setOnClickListener(click);

            imgnext = (ImageView) controlView.findViewById(R.id.video_next);
            imgnext.setOnClickListener(click);

            imgshare = (ImageView) controlView.findViewById(R.id.video_share);
            imgshare.setOnClickListener(click);

            // The title-bar back button sends the same cmd 5 report as the hardware back key in
            // onKeyDown, then stops playback and finishes.
            back = (ImageView) toplView.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Saved so that the reported duration is the position reached, in
                    // milliseconds.
                    playedTime = mVideoView.getCurrentPosition();
                    Intent postIntent = new Intent(mContext, ClearCacheService.class);
                    postIntent.putExtra("cmd", 5);
                    postIntent.putExtra("startime", time);
                    postIntent.putExtra("name",
                            mCursor.getString(mCursor.getColumnIndex("Rename")));
                    postIntent.putExtra("duration", playedTime);
                    startService(postIntent);
                    time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
                    mVideoView.stopPlayback();
                    finish();
                }
            });

            // The volume bar works in STREAM_MUSIC steps from 0 to maxVolume and starts at the
            // current stream volume.
            mVoiceSeekBar = (SeekBar) controlView.findViewById(R.id.video_voiceprogress);
            // 获得声音控制
            mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            // 最大声音
            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // 当前声音
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mVoiceSeekBar.setMax(maxVolume);
            mVoiceSeekBar.setProgress(currentVolume);
            mVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Only user drags change the system volume; setting the progress from code
                        // does not.
                        updateVolume(progress);
                    }

                }
            });

            // Screen size must be known before any setVideoScale call, including the one in
            // onPrepared.
            getScreenSize();

            // The detector only sees events that onTouchEvent passes to it.
            mGestureDetector =
                    new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            /**
                             * 双击切换全屏模式
                             */

                            if (isFullScreen) {
                                setVideoScale(SCREEN_DEFAULT);
                            } else {
                                setVideoScale(SCREEN_FULL);
                            }

                            isFullScreen = (isFullScreen ? false : true);
                            Log.d(TAG, "onDoubleTap");
                            // If the controls were visible, showController applies their sizes
                            // again after the fullscreen window flag changed.
                            if (isControllerShow) {
                                showController();
                            }
                            return true;
                        }

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            // A confirmed single tap toggles the controls. Showing them also
                            // schedules the auto-hide; hiding them cancels any pending hide first.
                            if (!isControllerShow) {
                                showController();
                                hideControllerDelay();
                            } else {
                                cancelDelayHide();
                                hideController();
                            }
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {

                            // A long press does the same as the play/pause button. Resuming
                            // schedules the auto-hide, and pausing keeps the controls up with no
                            // hide pending.
                            if (isPaused) {
                                mVideoView.start();
                                bn2.setImageResource(R.drawable.pause);
                                cancelDelayHide();
                                hideControllerDelay();
                            } else {
                                mVideoView.pause();
                                bn2.setImageResource(R.drawable.play);
                                cancelDelayHide();
                                showController();
                            }

                            isPaused = (isPaused ? false : true);

                        }

                    });

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    // Runs once the source is ready. Video dimensions are known at this point, so
                    // the default fit can use the real aspect ratio.
                    setVideoScale(SCREEN_DEFAULT);
                    progress.dismiss();
                    isFullScreen = false;

                    if (isControllerShow) {
                        showController();
                    }

                    int duration = mVideoView.getDuration();
                    Log.d("onCompletion", duration + "");
                    // The seek bar maximum is the duration in ms, which matches the positions the
                    // progress tick writes.
                    mPlaySeekBar.setMax(duration);

                    // For example, 3725000 ms gives 3725 s, then 62 minutes and 1 hour. The second
                    // is 3725 % 60 = 5 and the minute becomes 62 % 60 = 2, so the text is
                    // "-01:02:05".
                    int leftduration = duration / 1000;
                    int minute = (leftduration / 60);
                    int hour = (minute / 60);

                    int second = leftduration % 60;
                    minute %= 60;
                    mDurationTextView.setText(String.format("-%02d:%02d:%02d", hour, minute,
                        second));

                    // Playback is started only here, after preparation. The pause icon and the
                    // first progress tick follow it.
                    mVideoView.start();
                    bn2.setImageResource(R.drawable.pause);
                    hideControllerDelay();
                    myHandler.sendEmptyMessage(PROGRESS_CHANGED);

                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer mp) {
                    // On completion the viewing span is reported and the activity closes; it does
                    // not move to the next row.
                    Intent postIntent = new Intent(mContext, ClearCacheService.class);
                    postIntent.putExtra("cmd", 5);
                    postIntent.putExtra("startime", time);
                    postIntent.putExtra("name",
                            mCursor.getString(mCursor.getColumnIndex("Rename")));
                    postIntent.putExtra("duration", mVideoView.getCurrentPosition());
                    startService(postIntent);
                    time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
                    finish();
                }

            });
            // The message content is ignored; only the delay matters.
            videoControlHandler.sendEmptyMessageDelayed(0, 500);
            // This starts the buffering watch at once; after that it re-posts itself every 1000
            // ms until onDestroy removes it.
            handler.postDelayed(detectBufferingRunnable, 0);
        } else {
            showToast("播放的视频不存在!");
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // After a rotation or similar change, the screen size is read again, the video is
        // refitted, and both popups are shown again at the new width.
        super.onConfigurationChanged(config);
        getScreenSize();
        setVideoScale(SCREEN_DEFAULT);

        if (null != controler) {
            if (mVideoView.isShown()) {
                controler.showAtLocation(mVideoView, Gravity.BOTTOM, 0, 0);
                controler.update(0, 0, screenWidth, controlHeight);
            }
        }
        if (null != extralWindow) {
            if (mVideoView.isShown()) {
                extralWindow.showAtLocation(mVideoView, Gravity.TOP, 0, 0);
                extralWindow.update(0, 25, screenWidth, controlHeight);
            }
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
    }

    /**
     * Requires mCursor to be on a valid row that has Musavepath and Rename columns. A file named
     * Contant.Download + Rename + ".mp4" is played from disk in preference to the row's address.
     */
    public void play() {
        String url = mCursor.getString(mCursor.getColumnIndex("Musavepath"));
        String name = mCursor.getString(mCursor.getColumnIndex("Rename"));
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String path = Contant.Download;
            File files = new File(path + name + ".mp4");
            if (files.exists()) {
                // A local copy marks the download button as done.
                bn4.setImageResource(R.drawable.downdone);
                mVideoView.setVideoPath(files.getAbsolutePath());
            } else {
                mVideoView.setVideoURI(uri);
            }
            // Each video replaces the single "now playing" notification and updates the title bar
            // text.
            showNotification(
                    getResources().getString(com.olive.tools.R.string.app_name) + " 正在播放", name);
            mVideoTitle.setText(name);
            // The like icon shows whether the history table holds a row with this Rename.
            Cursor cursor =
                    getContentResolver().query(WeatherContentProvider.HISTORY_CONTENT_URI, null,
                            "Rename = ?", new String[] {
                                name
                            }, null);
            if (cursor == null || cursor.getCount() == 0) {
                bn6.setImageResource(R.drawable.videolike_unselected);
            } else
                bn6.setImageResource(R.drawable.videolike_unselected_ok);
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            // The collect icon shows whether the collect table holds a row with this Rename,
            // checked the same way.
            cursor =
                    getContentResolver().query(WeatherContentProvider.COLLECT_CONTENT_URI, null,
                            "Rename = ?", new String[] {
                                name
                            }, null);
            if (cursor == null || cursor.getCount() == 0) {
                bn7.setImageResource(R.drawable.videolike_uncollect);
            } else
                bn7.setImageResource(R.drawable.videolike_uncollect_ok);
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            bn2.setImageResource(R.drawable.pause);
        } else {
            bn2.setImageResource(R.drawable.play);
        }
        // This cmd 4 report with type 3 and actionid 1 is sent for every call, whichever branch
        // ran above.
        Intent postIntent = new Intent(mContext, ClearCacheService.class);
        postIntent.putExtra("cmd", 4);
        postIntent.putExtra("name", name);
        postIntent.putExtra("type", 3);
        postIntent.putExtra("actionid", 1);
        startService(postIntent);
    }

    @Override
    protected void onPause() {
        // The position is saved before pausing so onResume can return to it.
        playedTime = mVideoView.getCurrentPosition();
        mVideoView.pause();
        bn2.setImageResource(R.drawable.play);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, when playedTime is still 0.
        mVideoView.seekTo(playedTime);
        mVideoView.start();
        // A non-zero video height means the video has been prepared, so the pause icon and
        // auto-hide are only set for a loaded video.
        if (mVideoView.getVideoHeight() != 0) {
            bn2.setImageResource(R.drawable.pause);
            hideControllerDelay();
        }

        Log.d("REQUEST", "NEW AD !");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both popups and the cursor exist even when onCreate finished early, because they are
        // created before the row check.
        if (controler.isShowing()) {
            controler.dismiss();
        }

        if (extralWindow.isShowing()) {
            extralWindow.dismiss();
        }
        if (progress != null) {
            progress.dismiss();
        }
        if (mCursor != null) {
            mCursor.close();
        }
        // Removing the pending messages ends the progress loop and any queued hide, so neither
        // runs against a destroyed activity.
        myHandler.removeMessages(PROGRESS_CHANGED);
        myHandler.removeMessages(HIDE_CONTROLER);
        // Stops the buffering watch, which otherwise re-posts itself every second.
        handler.removeCallbacks(detectBufferingRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps, double taps and long presses go to the detector first. Events it does not consume
        // fall back to the default handling.
        boolean value = mGestureDetector.onTouchEvent(event);
        if (!value) {
            event.getAction();
            value = super.onTouchEvent(event);
        }
        return value;
    }

    /**
     * Formats the total duration without the leading minus sign used in onPrepared. For example,
     * 59000 ms gives "00:00:59".
     */
    public String getDuration() {
        int leftduration = mVideoView.getDuration();
        leftduration /= 1000;
        int minute = (leftduration / 60);
        int hour = (minute / 60);
        int second = leftduration % 60;
        minute %= 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    // set screen size
    private void setVideoScale(int flag) {

        mVideoView.getLayoutParams();

        switch (flag) {
            case SCREEN_FULL:
                Log.d(TAG, "screenWidth: " + screenWidth + " screenHeight: " + screenHeight);
                // Full screen stretches the video to the whole display and does not keep the
                // aspect ratio.
                mVideoView.setVideoScale(screenWidth, screenHeight);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;

            case SCREEN_DEFAULT:
                int videoWidth = mVideoView.getVideoWidth();
                int videoHeight = mVideoView.getVideoHeight();
                int mWidth = screenWidth;
                // The default area is the screen minus the 25 pixels by which the title popup is
                // offset.
                int mHeight = screenHeight - 25;

                // 按视频宽高比缩放到屏幕内
                if (videoWidth > 0 && videoHeight > 0) {
                    // Cross-multiplying compares aspect ratios without dividing. Example: a
                    // 1280x720 screen gives a 1280x695 area. A 640x360 video gives 640*695 =
                    // 444800 < 1280*360 = 460800, so the width shrinks to 695*640/360 = 1235, and
                    // the result is 1235x695.
                    if (videoWidth * mHeight > mWidth * videoHeight) {
                        mHeight = mWidth * videoHeight / videoWidth;
                    } else if (videoWidth * mHeight < mWidth * videoHeight) {
                        mWidth = mHeight * videoWidth / videoHeight;
                    }
                }

                // If the video size is still unknown (0), the whole default area is used.
                mVideoView.setVideoScale(mWidth, mHeight);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    // update the volume
    private void updateVolume(int progress) {
        if (mAudioManager != null) {
            // When silent, the stream is set to 0, but currentVolume still records the requested
            // level.
            if (isSilent) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
            currentVolume = progress;
        }
    }

    // get the screen size
    private void getScreenSize() {
        // The results go into static fields, so every instance of this activity shares the last
        // size read.
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        controlHeight = getResources().getDimensionPixelSize(R.dimen.videoplaycontrolheight);
    }

    // hide controller
    private void hideController() {
        // The popups stay showing and are only shrunk to 0x0, which lets showController bring them
        // back with update alone.
        if (controler.isShowing()) {
            controler.update(0, 0, 0, 0);
            isControllerShow = false;
        }

        if (extralWindow.isShowing()) {
            extralWindow.update(0, 0, 0, 0);
            isControllerShow = false;
        }
    }

    // show controller
    private void showController() {
        // This only resizes. The popups must already have been shown with showAtLocation, which
        // videoControlHandler and onConfigurationChanged do.
        controler.update(0, 0, screenWidth, controlHeight);
        extralWindow.update(0, 25, screenWidth, controlHeight);
        isControllerShow = true;
    }

    // cancel delay hide
    private void cancelDelayHide() {
        myHandler.removeMessages(HIDE_CONTROLER);
    }

    // hide controller delay
    private void hideControllerDelay() {
        // Each call queues one more HIDE_CONTROLER, so callers cancel first where a single pending
        // hide is wanted.
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }

    // handle message
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:

                    int i = mVideoView.getCurrentPosition();
                    mPlaySeekBar.setProgress(i);
                    // Adding 1 ms before the integer division rounds up a position just below a
                    // whole second. For example, 61999 ms gives 62 s, shown as "00:01:02".
                    i = (i + 1) / 1000;
                    int minute = (i / 60);
                    int hour = (minute / 60);

                    i %= 60;
                    minute %= 60;

                    mDurationTextView.setText(String.format("%02d:%02d:%02d", hour, minute, i)
                            + "/" + getDuration());
                    // Re-posted every second until onDestroy removes pending PROGRESS_CHANGED
                    // messages.
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);

                    break;

                case HIDE_CONTROLER:
                    // Hides both popups after TIME ms without a cancel or restart.
                    hideController();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Each report or toggle reads the current video from mCursor, so mCursor must be on a valid
     * row when any button is pressed.
     */
    class ll_OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_prev:// 上一个
                {
                    // The video being left is reported before the cursor moves, so the report
                    // names the old row.
                    Intent postIntent = new Intent(mContext, ClearCacheService.class);
                    postIntent.putExtra("cmd", 5);
                    postIntent.putExtra("startime", time);
                    postIntent.putExtra("name",
                            mCursor.getString(mCursor.getColumnIndex("Rename")));
                    postIntent.putExtra("duration", mVideoView.getCurrentPosition());
                    startService(postIntent);
                    time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
                    // If no row exists at the new index, position and the cursor are restored so
                    // they keep naming the last index that was played.
                    position--;
                    if (mCursor.moveToPosition(position)) {
                        // A real move shows the wait indicator, stops the old stream and loads the
                        // new row through play.
                        showDialog();
                        mVideoView.stopPlayback();
                        play();
                    } else {
                        mCursor.moveToPosition(++position);
                        showToast("已经是第一条！");
                    }
                }
                    break;
                case R.id.video_play:
                    // Toggles playback along with isPaused. Resuming restarts the auto-hide
                    // countdown, and pausing keeps the controls visible.
                    if (isPaused) {
                        mVideoView.start();
                        bn2.setImageResource(R.drawable.pause);
                        cancelDelayHide();
                        hideControllerDelay();
                    } else {
                        mVideoView.pause();
                        bn2.setImageResource(R.drawable.play);
                        cancelDelayHide();
                        showController();
                    }

                    isPaused = (isPaused ? false : true);
                    break;
                case R.id.video_next:// 下一个
                {
                    Intent postIntent = new Intent(mContext, ClearCacheService.class);
                    postIntent.putExtra("cmd", 5);
                    postIntent.putExtra("startime", time);
                    postIntent.putExtra("name",
                            mCursor.getString(mCursor.getColumnIndex("Rename")));
                    postIntent.putExtra("duration", mVideoView.getCurrentPosition());
                    startService(postIntent);
                    time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
                    // Same as previous but one row forward; if there is no next row, the cursor
                    // returns to the last valid index.
                    position++;
                    if (mCursor.moveToPosition(position)) {
                        showDialog();
                        mVideoView.stopPlayback();
                        play();
                    } else {
                        mCursor.moveToPosition(--position);
                        showToast("已经是最后一条！");
                    }
                }
                    break;

                case R.id.video_download: // 下载
                    // A true result sets the in-progress icon. A false result means the .mp4
                    // already exists on disk.
                    if (dow()) {
                        bn4.setImageResource(R.drawable.downing);
                        showToast("开始下载！");
                    } else {
                        showToast("文件已存在！");
                    }
                    break;
                case R.id.video_share: // 分享
                {
                    String name =
                            mCursor.getString(mCursor.getColumnIndex("Rename"));
                    String playUrl =
                            mCursor.getString(mCursor
                                    .getColumnIndex("Musavepath"));
                    // The video name is passed as both title and text, with the row's Musavepath
                    // address.
                    ShareComponent.shareText(VideoPlayerActivity.this, name, name, playUrl);
                }
                    break;
                case R.id.video_like: // 喜欢
                {
                    String name =
                            mCursor.getString(mCursor.getColumnIndex("Rename"));
                    // Liking toggles a row in the history table keyed by Rename. No row means
                    // insert and report actionid 1; an existing row means delete and report
                    // actionid 0. The report uses type 0.
                    Cursor cursor = getContentResolver().query(WeatherContentProvider.HISTORY_CONTENT_URI, null, "Rename=?", new String[] {
                            name
                    }, null);

                    int actionid = 0;
                    if (cursor == null || cursor.getCount() == 0) {
                        ContentValues value = new ContentValues();
                        value.put("Rename",
                                mCursor.getString(mCursor.getColumnIndex("Rename")));
                        getContentResolver()
                                .insert(WeatherContentProvider.HISTORY_CONTENT_URI, value);
                        showToast("记录喜欢成功！");
                        bn6.setImageResource(R.drawable.videolike_unselected_ok);
                        actionid = 1;
                    } else {
                        // Only the first matching row is deleted, by its _id appended to the table
                        // URI.
                        if (cursor.moveToFirst()) {

                            Uri delUri =
                                    Uri.withAppendedPath(
                                            WeatherContentProvider.HISTORY_CONTENT_URI,
                                            String.valueOf(cursor.getInt(cursor
                                                    .getColumnIndex("_id"))));
                            getContentResolver().delete(delUri, null, null);
                            showToast("取消喜欢！");
                            bn6.setImageResource(R.drawable.videolike_unselected);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    Intent postIntent = new Intent(mContext, ClearCacheService.class);
                    postIntent.putExtra("cmd", 4);
                    postIntent.putExtra("name", name);
                    postIntent.putExtra("type", 0);
                    postIntent.putExtra("actionid", actionid);
                    startService(postIntent);
                }
                    break;
                case R.id.video_collect: // 收藏
                {
                    String name =
                            mCursor.getString(mCursor.getColumnIndex("Rename"));
                    Cursor cursor = getContentResolver().query(WeatherContentProvider.COLLECT_CONTENT_URI, null, "Rename=?", new String[] {
                            name
                    }, null);

                    int actionid = 0;
                    // Collecting works like liking but against the collect table. It copies
                    // Columnid, Rename and Musavepath plus an image path, and reports type 1.
                    if (cursor == null || cursor.getCount() == 0) {
                        ContentValues value = new ContentValues();
                        value.put("Columnid",
                                mCursor.getString(mCursor.getColumnIndex("Columnid")));
                        value.put("Rename",
                                mCursor.getString(mCursor.getColumnIndex("Rename")));
                        value.put("Musavepath",
                                mCursor.getString(mCursor
                                        .getColumnIndex("Musavepath")));
                        // The type 0 query reads the image from Imgurl; the other queries read it
                        // from picpath.
                        if (type == 0) {
                            value.put("picpath", mCursor.getString(mCursor.getColumnIndex("Imgurl")));
                        } else {
                            value.put("picpath", mCursor.getString(mCursor.getColumnIndex("picpath")));
                        }

                        getContentResolver().insert(WeatherContentProvider.COLLECT_CONTENT_URI,
                                value);
                        showToast("收藏成功!");
                        actionid = 1;
                        bn7.setImageResource(R.drawable.videolike_uncollect_ok);
                    } else {
                        if (cursor.moveToFirst()) {
                            Uri delUri =
                                    Uri.withAppendedPath(WeatherContentProvider.COLLECT_CONTENT_URI, String.valueOf(cursor.getInt(cursor
                                            .getColumnIndex("_id"))));
                            getContentResolver().delete(delUri, null, null);
                            showToast("收藏已取消!");
                            bn7.setImageResource(R.drawable.videolike_uncollect);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    Intent postIntent = new Intent(mContext, ClearCacheService.class);
                    postIntent.putExtra("cmd", 4);
                    postIntent.putExtra("name", name);
                    postIntent.putExtra("type", 1);
                    postIntent.putExtra("actionid", actionid);
                    startService(postIntent);
                }
                    break;
            }
        }
    }

    ImageView back;

    final Handler handler = new Handler();
    /**
     * Playback position seen on the previous tick of the buffering watch, in ms.
     */
    int old_duration;
    Runnable detectBufferingRunnable = new Runnable() {

        public void run() {
            int duration = mVideoView.getCurrentPosition();
            // Position 0 (not started, or after a stop) leaves the indicator alone.
            if (duration > 0) {
                // An unchanged position one second later while playing counts as a stall. For
                // example, 12000 ms on two ticks calls showDialog. Any change in position
                // dismisses the indicator.
                if (old_duration == duration && mVideoView.isPlaying() && !progress.isShowing()) {
                    showDialog();
                } else {
                    progress.dismiss();
                }
            }
            old_duration = duration;

            handler.postDelayed(detectBufferingRunnable, 1000);
        }
    };

    /**
     * Holds the last lookup made by dow in the download table.
     */
    Cursor dowCursor = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the same cmd 5 report as the title-bar back button before stopping
                // and finishing.
                Intent postIntent = new Intent(mContext, ClearCacheService.class);
                postIntent.putExtra("cmd", 5);
                postIntent.putExtra("startime", time);
                postIntent.putExtra("name",
                        mCursor.getString(mCursor.getColumnIndex("Rename")));
                postIntent.putExtra("duration", mVideoView.getCurrentPosition());
                startService(postIntent);
                time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
                mVideoView.stopPlayback();
                finish();
                break;
        }
        // Returns false for every key, back included.
        return false;
    }

    public Boolean dow() {
        // Starts a download of the current row unless one is already recorded or the file exists.
        // It returns true when a row with this Rename is already in the download table, and also
        // after queuing a new job; it returns false only when the .mp4 file is already on disk.
        String name = mCursor.getString(mCursor.getColumnIndex("Rename"));
        dowCursor =
                getContentResolver().query(WeatherContentProvider.DOWNLOAD_CONTENT_URI, null, "Rename=?", new String[] {
                    name
                }, null);
        if (dowCursor != null && dowCursor.getCount() > 0 && dowCursor.moveToFirst()) {
            showToast("视频已下载！");
            return true;
        }

        String path = Contant.Download;
        File file = new File(path);
        // mkdir creates only the last directory level, so the parent of Contant.Download must
        // already exist.
        if (!file.exists()) {
            File dir = new File(path);
            dir.mkdir();
        }
        String url = mCursor.getString(mCursor.getColumnIndex("Musavepath"));
        File files = new File(path + name + ".mp4");
        if (!files.exists()) {
            // The job row starts empty (size 0, not complete), with the final .mp4 path and a .tmp
            // path built from the same name.
            ContentValues values = new ContentValues();
            values.put("filename", name);
            values.put("extfilename", ".mp4");
            values.put("contenttype", "");
            values.put("filesize", 0);
            values.put("downloadsize", 0);
            values.put("downloadurl", url);
            values.put("savefullpath", path + name + ".mp4");
            values.put("tempsavefullpath", path + name + ".tmp");
            values.put("complete", 0);
            values.put("recordtime", System.currentTimeMillis());

            Uri uri =
                    getContentResolver().insert(FocusWorldProvider.DOWNLOAD_CONTENT_URI,
                            values);
            String rowid = uri.getPathSegments().get(1);

            Intent intentadd =
                    new Intent(ManifestMetaData.readServiceMetaData(VideoPlayerActivity.this,
                            "downloadservice_receivemsg", FocusWorldDownloadService.class));
            intentadd.putExtra("actionid", 1);
            intentadd.putExtra("jobid", CommonUtility.StrToInt(rowid));
            sendBroadcast(intentadd);

            values.clear();
            // A second row, in the app's own download table, links the video name and image to the
            // job through jobid.
            values.put("Columnid", mCursor.getString(mCursor.getColumnIndex("Columnid")));
            values.put("Rename", name);
            values.put("Musavepath", url);
            // The image is always read from the Imgurl column here.
            int ind = mCursor.getColumnIndexOrThrow("Imgurl");
            if (ind < 0) {
                mCursor.getColumnIndexOrThrow("picpath");
            }
            values.put("picpath", mCursor.getString(ind));
            values.put("complete", 0);
            values.put("process", 0);
            values.put("jobid", CommonUtility.StrToInt(rowid));
            getContentResolver().insert(WeatherContentProvider.DOWNLOAD_CONTENT_URI, values);

            // The download is reported with cmd 4, type 2 and actionid 1.
            Intent postIntent = new Intent(mContext, ClearCacheService.class);
            postIntent.putExtra("cmd", 4);
            postIntent.putExtra("name", name);
            postIntent.putExtra("type", 2);
            postIntent.putExtra("actionid", 1);
            startService(postIntent);

            return true;
        } else {
            return false;
        }

    }

    /**
     * Uses one fixed notification id, so cancelling and then notifying replaces any earlier entry
     * instead of stacking. It is not auto-cancelled on tap, and its content intent reopens this
     * activity with NEW_TASK and RESET_TASK_IF_NEEDED. FLAG_UPDATE_CURRENT refreshes any existing
     * pending intent.
     */
    private void showNotification(String title, String content) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, VideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title).setContentText(content).setSmallIcon(com.olive.widget.R.drawable.ic_launcher).setAutoCancel(false).setWhen(System.currentTimeMillis()).setTicker(title).setContentIntent(PendingIntent
                .getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();

        notificationManager.cancel(10003);
        notificationManager.notify(10003, notification);
    }
}
