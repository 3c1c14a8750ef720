/*
 * Plays a list of audio items loaded from a content provider by column id, through one
 * MediaPlayer, and lets bound clients control it through the binder. A client calls addPlayList,
 * which stores the index, column and type; loadData then fills mUrls from the cursor, and playList
 * builds a fresh player for the item at mPlayIndex. playList prefers a downloaded mp3 under
 * Contant.Download and falls back to the Musavepath URL when a network is available. onPrepared
 * starts playback at a resume position read from a .loc file under Contant.CachePath, which pause
 * and onDestroy write back. Next, previous and completion each send a cmd 5 listening record to
 * ClearCacheService and pick the next index by the "playtypes" preference. Receivers registered in
 * onCreate stop playback on a stop broadcast and pause or resume around phone calls.
 */
package com.calvivio.lndangzheng.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.olive.tools.CommonUtility;
import com.olive.tools.FileUtility;
import com.olive.tools.HttpUtility;
import com.olive.tools.android.MyLog;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.dao.WeatherContentProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsogAudioPlayService extends Service
{

    /**
     * Column name stored by addPlayList and returned by columnname(); playback does not read it.
     */
    String columnname = "";

    /**
     * Chooses the query in loadData; only 0 runs a query, so any other value leaves mUrls empty.
     */
    private int mDataType = 0;

    /**
     * Index into mUrls of the current item. The completion and error handlers can move it past the
     * end, and playList wraps it back to 0 when the list has more than one item.
     */
    private int mPlayIndex = 0;

    /**
     * Length in ms of the last prepared item, set in onPrepared; it stays 0 until the first
     * prepare.
     */
    private int mDuration = 0;

    /**
     * Column id passed as the selection argument of the provider query.
     */
    private int mResID = 0;

    /**
     * Value stored by addPlayList and returned by getRes.
     */
    private int res = 0;

    /**
     * Column type string from addPlayList, returned by columnType.
     */
    String typec = "新闻";

    /**
     * Latest percentage reported by the buffering listener of the current player.
     */
    private int mBufferingPercent = 0;

    /**
     * Play list, one map per cursor row keyed by column name. It is null before the first
     * addPlayList and again after onDestroy.
     */
    private List<Map<String, Object>> mUrls = null;

    /**
     * 停止播放广播接收器
     */
    private PlayReceiver mPlayReceiver = null;

    /**
     * 电话状态广播接收器
     */
    private IncomingCallReceiver mIncomingCallReceiver = null;

    /**
     * Binder handed to every client in onBind; its methods forward to this service's state and
     * methods.
     */
    private EsogAudioPlayBinder mBinder = new EsogAudioPlayBinder();

    /**
     * 消息提示
     */
    private NotificationManager notificationManager;

    /**
     * 播放通知的ID
     */
    public static final int SERVICEID = 5744;

    /**
     * 值：com.calvivio.newradio.play
     */
    public static final String ACTION_PLAYACTIVITY = "com.calvivio.newradio.play";
    /**
     * 值：com.calvivio.newradio.action_addto_service_play
     */
    public static final String ACTION_ADDTO_SERVICE_PLAY = "com.calvivio.newradio.action_addto_service_play";
    /**
     * 服务发送播放状态信息的广播 值：com.calvivio.newradio.action_receive_player_status
     */
    public static final String ACTION_RECEIVE_PLAYER_STATUS = "com.calvivio.newradio.action_receive_player_status";

    /**
     * A new player is created for each item by playList, and stop sets it back to null, so the
     * other methods check it for null first.
     */
    MediaPlayer mPlayer = null;

    /**
     * Start timestamp of the current listening span. It is sent as "startime" and then reset to
     * now each time a record is sent.
     */
    String time = "";

    private int playedTime = 0;

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    /**
     * 播放器准备完成
     */
    public static final int CMD_PLAYER_READY = 0;

    public static final int CMD_PLAYER_CHANGED = 1;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Application context is used so the manager is not tied to this service instance.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        mPlayReceiver = new PlayReceiver();
        // The receiver is subscribed to both actions, but its onReceive acts only on the stop
        // action.
        IntentFilter filter = new IntentFilter(ACTION_ADDTO_SERVICE_PLAY);
        filter.addAction("com.calvivio.newradio.action.stop");
        registerReceiver(mPlayReceiver, filter);

        // Phone state changes and outgoing calls drive the pause and resume logic in
        // IncomingCallReceiver.
        IntentFilter callfilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        callfilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        mIncomingCallReceiver = new IncomingCallReceiver();
        registerReceiver(mIncomingCallReceiver, callfilter);
        // Opens the first listening span when the service is created.
        time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");

    }

    @Override
    public void onDestroy()
    {
        // If mPlayer or mUrls is null here, the exception is caught and both the record and the
        // resume file are skipped, but teardown below still runs.
        super.onDestroy();
        // 计算缓存的播放时间
        try
        {
            // Read before stop() below, which releases the player and sets it to null.
            playedTime = mPlayer.getCurrentPosition();
            Intent postIntent = new Intent(this, ClearCacheService.class);
            postIntent.putExtra("cmd", 5);
            postIntent.putExtra("startime", time);
            // Strips the "<新闻>" and "<音乐>" tags so the name matches the one used for the .loc and
            // .mp3 file paths.
            postIntent.putExtra("name",
                    mUrls.get(mPlayIndex).get("Rename").toString().replace("<新闻>", "").replace("<音乐>", ""));
            postIntent.putExtra("duration", playedTime);
            startService(postIntent);
            time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
            // 写入本地缓存续播记录
            long duration = mPlayer.getCurrentPosition();
            String CachePathloc = Contant.CachePath
                    + mUrls.get(mPlayIndex).get("Rename").toString().replace("<新闻>", "").replace("<音乐>", "") + ".loc";
            FileUtility.WriteStructToFile(CachePathloc, (int) duration);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Stop comes after the position reads above, because stop releases the player.
        stop();
        System.out.println("onDestroy-------------->");
        // Both receivers were registered in onCreate, so each is unregistered exactly once here.
        unregisterReceiver(mPlayReceiver);
        unregisterReceiver(mIncomingCallReceiver);
        if (mUrls != null)
            mUrls.clear();
        mUrls = null;
        if (notificationManager != null)
            notificationManager.cancel(SERVICEID);
        System.gc();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer()
    {
        System.out.println("initPlayer-------------->");
        // Each call makes a new player. The caller must release the old one first, which playList
        // does by calling stop().
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(listener);
        mPlayer.setOnPreparedListener(onprepare);
        mPlayer.setOnErrorListener(onError);
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
        {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent)
            {
                mBufferingPercent = percent;

            }
        });

    }

    /**
     * 重新加载播放数据
     * 
     */
    private void restPlay()
    {
        // Order matters: playList reads mUrls, which loadData rebuilds.
        loadData();
        playList();
    }

    /**
     * Rebuilds mUrls from the provider rows whose Columnid equals mResID. If the query returns
     * null, mUrls is left empty but not null.
     */
    private void loadData()
    {
        if (mUrls != null)
            mUrls.clear();
        mUrls = new ArrayList<Map<String, Object>>();
        // ---获取播放地址---
        Cursor cursor = null;
        // Only data type 0 has a query; type 1 and any other value produce an empty list.
        if (mDataType == 0)
        {
            cursor = getContentResolver().query(WeatherContentProvider.PANDECT_CONTENT_URI, null, "Columnid = ?",
                    new String[] { String.valueOf(mResID) }, null);
        }
        else if (mDataType == 1)
        {

        }

        if (cursor != null)
        {
            Map<String, Object> data = null;

            // On an empty cursor, isAfterLast is already true, so the loop adds nothing.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                data = new HashMap<String, Object>();
                data.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
                data.put("Columnid", cursor.getInt(cursor.getColumnIndex("Columnid")));
                data.put("Rename", cursor.getString(cursor.getColumnIndex("Rename")));
                data.put("author", cursor.getString(cursor.getColumnIndex("author")));
                data.put("Musavepath", cursor.getString(cursor.getColumnIndex("Musavepath")));
                data.put("Imgurl", cursor.getString(cursor.getColumnIndex("Imgurl")));
                // Duration and playduration are stored as Long, while _id and Columnid are stored
                // as Integer.
                data.put("Duration", cursor.getLong(cursor.getColumnIndex("Duration")));
                data.put("playduration", cursor.getLong(cursor.getColumnIndex("playduration")));
                // 读取本地图片路径
                data.put("playimage", cursor.getString(cursor.getColumnIndex("playimage")));
                mUrls.add(data);
                cursor.moveToNext();
            }

            cursor.close();
        }
    }

    /**
     * Saves the resume position, then pauses. If mUrls is null, the exception is thrown before
     * mPlayer.pause(), so playback keeps running.
     */
    public void pause()
    {
        try
        {
            if (mPlayer == null)
            {
                System.out.println("mplayer为空");
            }
            else if (mPlayer != null)
            {
                System.out.println("mplayer不为空");
                long duration = mPlayer.getCurrentPosition();
                String CachePathloc = Contant.CachePath
                        + mUrls.get(mPlayIndex).get("Rename").toString().replace("<新闻>", "").replace("<音乐>", "")
                        + ".loc";
                FileUtility.WriteStructToFile(CachePathloc, (int) duration);
                mPlayer.pause();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fully releases the player. After this, play() has no effect until playList creates a new
     * player. Exceptions are swallowed.
     */
    public void stop()
    {
        try
        {
            if (mPlayer != null)
            {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
            }
        }
        catch (Exception e)
        {

        }
    }

    public boolean isPlaying()
    {
        try
        {
            if (mPlayer != null)
            {
                return mPlayer.isPlaying();
            }
        }
        catch (Exception e)
        {

        }
        return false;
    }

    /**
     * Resumes only an existing player that is paused. It is used after a call ends and by toPlay.
     */
    public void play()
    {
        try
        {
            if (mPlayer != null && !mPlayer.isPlaying())
            {
                System.out.println("mplayer------start()");
                mPlayer.start();
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Current position in ms, or 0 when there is no player or the call throws.
     */
    public int getCurrentDuration()
    {
        try
        {
            if (mPlayer != null)
            {
                return mPlayer.getCurrentPosition();
            }
        }
        catch (Exception e)
        {

        }
        return 0;
    }

    public void seek(int pos)
    {
        try
        {
            if (mPlayer != null)
            {
                MyLog.d("audio", "pos" + pos);
                mPlayer.seekTo(pos);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 获取播放内容名称
     * 
     * @return
     */
    private String getResName(int pos)
    {
        // Returns "" for an index outside the list, for example -1 or size; otherwise returns the
        // untagged name.
        if ((pos < 0) || (pos > mUrls.size() - 1))
        {
            return "";
        }
        else
        {
            return mUrls.get(pos).get("Rename").toString().replace("<新闻>", "").replace("<音乐>", "");
        }
    }

    /**
     * Records the span for the current item before changing the index, so the record names the
     * item that was just heard.
     */
    public void AudioPlayNext()
    {
        // 记录续播
        playedTime = getCurrentDuration();
        Intent postIntent = new Intent(this, ClearCacheService.class);
        postIntent.putExtra("cmd", 5);
        postIntent.putExtra("startime", time);
        postIntent.putExtra("name", getResName(mPlayIndex));
        postIntent.putExtra("duration", playedTime);
        startService(postIntent);
        time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
        // 根据播放类型来获取
        SharedPreferences setting = getSharedPreferences("playtypes", MODE_PRIVATE);
        // With no stored preference the value is -1, which falls into the random branch.
        int playtypes = -1;// 播放类型 0列表 、1随机
        playtypes = setting.getInt("playtypes", -1);
        if (playtypes == 0)
        {
            int pos = mPlayIndex;
            pos++;
            // Example: with 5 items at index 4, pos becomes 5 and is greater than 4, so a toast is
            // shown and the current item keeps playing, although the record was already sent and
            // the time reset.
            if (pos > mUrls.size() - 1)
            {
                Toast.makeText(this, "已经是最后一首了", Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
                mPlayIndex = pos;
            }
        }
        else
        {
            // Random pick in 0..size-1; for example, r=0.73 with 5 items gives index 3. Repeating
            // the current item is possible.
            double r = Math.random();
            int num = (int) (r * mUrls.size());
            mPlayIndex = num;
        }
        playList();
    }

    /**
     * Mirrors AudioPlayNext but steps backwards; in list mode, index 0 shows a toast and changes
     * nothing.
     */
    public void AudioPlayPrev()
    {
        // 记录续播
        playedTime = getCurrentDuration();
        Intent postIntent = new Intent(this, ClearCacheService.class);
        postIntent.putExtra("cmd", 5);
        postIntent.putExtra("startime", time);
        postIntent.putExtra("name", getResName(mPlayIndex));
        postIntent.putExtra("duration", playedTime);
        startService(postIntent);
        time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
        // 根据播放类型来获取
        SharedPreferences setting = getSharedPreferences("playtypes", MODE_PRIVATE);
        int playtypes = -1;// 播放类型 0列表 、1随机
        playtypes = setting.getInt("playtypes", -1);
        if (playtypes == 0)
        {
            int pos = mPlayIndex;
            pos--;
            if (pos < 0)
            {
                Toast.makeText(this, "已经是第一首了", Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
                mPlayIndex = pos;
            }
        }
        else
        {
            double r = Math.random();
            int num = (int) (r * mUrls.size());
            mPlayIndex = num;
        }
        playList();
    }

    public void playList()
    {

        // Example: with 3 items and index 3, the index wraps to 0; with 1 item and index 1,
        // nothing plays; with 0 items, an error is logged.
        if (mPlayIndex < 0 || mPlayIndex > mUrls.size() - 1)
        { // 播放索引超过范围，重新设置播放索引为0
            if (mUrls.size() <= 0)
            { // 没有播放任务，播放位置参数错误
                MyLog.e("play", "position incorrect");
                return;
            }
            else if (mUrls.size() == 1)
            {
                return;
            }
            else
            { // 设置播放索引为0，并继续播放
                mPlayIndex = 0;
            }
        }
        try
        {
            // Releases any previous player before a new one is built, so only one player exists at
            // a time.
            stop();

            initPlayer();
            mPlayer.reset();

            Map<String, Object> map = mUrls.get(mPlayIndex);
            // The local copy path uses the untagged name plus ".mp3" in the download directory.
            String path = Contant.Download
                    + map.get("Rename").toString().replace("<新闻>", "").replace("<音乐>", "") + ".mp3";
            if (!FileUtility.fileIsExists(path))
            {
                path = map.get("Musavepath").toString();
                // Without a local file or a network, the method returns with the new player left
                // idle, never prepared.
                if (!HttpUtility.isNetwork(this))
                {
                    Toast.makeText(this, "没有可用网络无法播放!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            mPlayer.setDataSource(path);

            // Preparation is asynchronous; playback begins in onPrepared, not here.
            mPlayer.prepareAsync();

            map.get("Rename").toString().replace("<新闻>", "").replace("<音乐>", "");

        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    private MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener()
    {
        // Reports the full item duration as the played time and sends the untagged-free Rename
        // value exactly as stored.
        public void onCompletion(MediaPlayer mp)
        {
            // 记录续播
            playedTime = mPlayer.getDuration();
            Intent postIntent = new Intent(EsogAudioPlayService.this, ClearCacheService.class);
            postIntent.putExtra("cmd", 5);
            postIntent.putExtra("startime", time);
            postIntent.putExtra("name", mUrls.get(mPlayIndex).get("Rename").toString());
            postIntent.putExtra("duration", playedTime);
            startService(postIntent);
            time = CommonUtility.getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
            System.out.println("onCompletion-------------->");
            // 根据播放类型来获取
            SharedPreferences setting = getSharedPreferences("playtypes", MODE_PRIVATE);
            int playtypes = -1;// 播放类型 0列表 、1随机
            playtypes = setting.getInt("playtypes", -1);
            // Mode 0 steps forward, mode 1 picks randomly; any other value, including the default
            // -1, keeps the index, so the same item plays again.
            if (playtypes == 0)
            {
                ++mPlayIndex;
            }
            else if (playtypes == 1)
            {
                double r = Math.random();
                int num = (int) (r * mUrls.size());
                mPlayIndex = num;
            }
            // In list mode, passing the last item stops playback instead of wrapping.
            if (mPlayIndex > mUrls.size() - 1)
            {
                stop();
            }
            else
            {
                playList();
            }
        }

    };

    private MediaPlayer.OnPreparedListener onprepare = new MediaPlayer.OnPreparedListener()
    {

        // Broadcasts CMD_PLAYER_READY with the duration so listeners can show the length before
        // playback starts.
        public void onPrepared(MediaPlayer mp)
        {
            if (mUrls != null)
            { // 没有播放任务，准备完成后不自动播放
                System.out.println("OnPreparedListener-------------->");
                Intent intent = new Intent(ACTION_RECEIVE_PLAYER_STATUS);
                intent.putExtra("cmd", CMD_PLAYER_READY);
                intent.putExtra("duration", mp.getDuration());
                sendBroadcast(intent);

                mDuration = mp.getDuration();

                // 如果文件中有续播记录，从记录位置播放
                String CachePathloc = Contant.CachePath
                        + mUrls.get(mPlayIndex).get("Rename").toString().replace("<新闻>", "").replace("<音乐>", "")
                        + ".loc";
                // Reads the saved position for this item. Playback starts and then seeks there;
                // for example, 95000 ms gives the toast text "01:35".
                int seekPos = FileUtility.ReadStructFromFile(CachePathloc);
                mp.start();
                mp.seekTo(seekPos);
                if (seekPos > 0)
                    Toast.makeText(EsogAudioPlayService.this,
                            "从" + timeToString(seekPos) + "处开始播放！", Toast.LENGTH_SHORT).show();
            }

        }
    };

    private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener()
    {

        // Skips to the next item after any error. Returning true marks the error as handled, so
        // the completion listener is not also called.
        public boolean onError(MediaPlayer mp, int what, int extra)
        {

            System.out.println("播放错误监听");
            Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_SHORT).show();
            mPlayIndex++;
            playList();
            return true;
        }
    };

    /**
     * 停止播放广播接收器
     */
    class PlayReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            System.out.println("onReceive---------->");
            // The add-to-play action is also delivered here but has no effect.
            if (intent.getAction().equals("com.calvivio.newradio.action.stop"))
            {
                stop();
                if (notificationManager != null)
                    notificationManager.cancel(SERVICEID);

            }

        }

    }

    class IncomingCallReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Pauses on ringing or off-hook and sets callFlag; IDLE resumes only when callFlag is
            // set, so a pause made by the user is not undone by an idle state.
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
            {
                TelephonyManager tel = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                AudioManager manager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
                manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                switch (tel.getCallState()) // 获得来电状态
                {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (callFlag)
                        {
                            callFlag = false;
                            play();

                        }

                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        pause();
                        callFlag = true;

                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        // 来电代码

                        pause();
                        callFlag = true;
                        break;
                    default:
                        break;
                }
            }
            else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
            {

                // callMode is fixed at 1, so every outgoing call pauses playback and sets
                // callFlag.
                int callMode = 1;

                switch (callMode) // 获得去电状态
                {
                    case 1:
                        pause();
                        callFlag = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * True while playback is paused because of a call; it is cleared when the phone returns to
     * idle.
     */
    boolean callFlag = false;

    class EsogAudioPlayBinder extends Binder implements IEsogAudioPlayer
    {

        @Override
        public int getDataType()
        {
            return mDataType;
        }

        @Override
        public int getPlayIndex()
        {
            return mPlayIndex;
        }

        @Override
        public int getDuration()
        {
            return mDuration;
        }

        @Override
        public boolean toIsPlaying()
        {
            return isPlaying();
        }

        @Override
        public void toPause()
        {
            pause();
        }

        @Override
        public void toPlay()
        {
            play();
        }

        @Override
        public int getCurrentDurationPos()
        {
            return getCurrentDuration();
        }

        @Override
        public void toStop()
        {
            stop();
        }

        @Override
        public void toSeek(int pos)
        {
            seek(pos);
        }

        @Override
        public int getBufferingPercent()
        {
            return mBufferingPercent;
        }

        /**
         * Stores the parameters first, because loadData reads mResID and mDataType and playList
         * reads mPlayIndex.
         */
        @Override
        public void addPlayList(int dataType, int ColumnId, int playIndex, String type, String name, int res)
        {
            mPlayIndex = playIndex;
            mResID = ColumnId;
            mDataType = dataType;
            typec = type;
            EsogAudioPlayService.this.res = res;
            columnname = name;
            restPlay();
        }

        /**
         * 获取播放标题
         */
        @Override
        public String getPlayTitle()
        {
            // Returns the stored Rename, tags included, or a loading text while no valid item
            // exists.
            return (mUrls != null && mPlayIndex < mUrls.size())
                    ? mUrls.get(mPlayIndex).get("Rename").toString() : "加载中...";
        }

        /**
         * 获取播放声音作者
         */
        @Override
        public String getPlayAuthor()
        {
            return (mUrls != null && mPlayIndex < mUrls.size())
                    ? mUrls.get(mPlayIndex).get("author").toString() : "楚心";
        }

        @Override
        public void playNext()
        {
            AudioPlayNext();
        }

        @Override
        public void playPrev()
        {
            AudioPlayPrev();
        }

        /**
         * 获取图片路径
         */
        @Override
        public String getPlayImageUrl()
        {
            // 判断是否有本地封面，如果没有，获取网络图片

            if (mUrls != null && mPlayIndex < mUrls.size())
            {
                String.valueOf(mUrls.get(mPlayIndex).get("playimage"));
                // Prefers the local cover in playimage when it is non-null and non-empty;
                // otherwise returns Imgurl.
                return (mUrls.get(mPlayIndex).get("playimage") != null
                        && !mUrls.get(mPlayIndex).get("playimage").toString().equals(""))
                                ? mUrls.get(mPlayIndex).get("playimage").toString()
                                : mUrls.get(mPlayIndex).get("Imgurl").toString();
            }
            else
            {
                return "";
            }

        }

        /**
         * 获取播放地址
         */
        @Override
        public String getDatapath()
        {
            // Returns the remote address even when playList used a local copy.
            return (mUrls != null && mPlayIndex < mUrls.size())
                    ? mUrls.get(mPlayIndex).get("Musavepath").toString() : "";
        }

        @Override
        public String columnType()
        {
            return typec;
        }

        @Override
        public int getResID()
        {
            return mResID;
        }

        @Override
        public String columnname()
        {
            return columnname;
        }

        /**
         * 是否有播放任务
         * 
         * @return 有：true 没有：false
         */
        @Override
        public boolean hasPlayJob()
        {
            // False both before any list is loaded and when the query returned no rows.
            return (mUrls != null && mUrls.size() != 0);
        }

        @Override
        public int getRes()
        {
            return res;
        }
    };

    /**
     * 将歌曲当前时间转换成字符串返回
     * 
     * @param duration
     *            （毫秒）
     * @return 当duration<0时返回00:00；否则返回mm:ss格式
     * 
     */
    public String timeToString(int duration)
    {
        // Example: 125000 ms gives m=2 and s=5, so "02:05". Minutes are not capped, so 6000000 ms
        // gives "100:00".
        if (duration < 0)
        {
            return "00:00";
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            long m = duration / 1000 / 60;
            sb.append(m < 10 ? "0" + m : m);
            sb.append(":");
            long s = duration / 1000 % 60;
            sb.append(s < 10 ? "0" + s : s);
            return sb.toString();
        }
    }

}
