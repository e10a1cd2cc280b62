/*
 * Shows the player screen for the current track and controls playback only by broadcasting
 * numbered commands to the playback service, which onCreate starts before loading the track list
 * and building the views. Buttons, seek-bar drags and picks from the list popup all put an "id"
 * extra, plus sometimes an index or progress, into one shared Intent and send it. Progress,
 * duration, current-track and play-state updates come back through two receivers that onResume
 * registers and onPause unregisters, and these refresh the seek bar, time labels, title and
 * favourite icon. A background thread fetches recent wishes for the scrolling text through a
 * main-thread Handler. The backdrop is picked at random from built-in drawables or from image
 * addresses saved in preferences.
 */
package com.mivavex.tangbuddhistmusic.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alterix.sound.R;
import com.mozillaonline.providers.DownloadManager;
import com.mozillaonline.providers.MimeUtils;
import com.mozillaonline.providers.downloads.DownloadService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.palm6.framework.utils.ShareUtil;
import com.palm6.tangbuddhistmusicd.uri.TaoLiLaborUnionUtil;
import com.mivavex.tangbuddhistmusic.adapter.MusicLrcFragmentPageAdapter;
import com.mivavex.tangbuddhistmusic.bean.Music;
import com.mivavex.tangbuddhistmusic.bean.PopuItem;
import com.mivavex.tangbuddhistmusic.constant.QinyuanUrl;
import com.mivavex.tangbuddhistmusic.dao.DBUtils;
import com.mivavex.tangbuddhistmusic.services.NatureService;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;
import com.mivavex.tangbuddhistmusic.utils.FormatHelper;
import com.mivavex.tangbuddhistmusic.views.CustomAudioIcon;
import com.mivavex.tangbuddhistmusic.views.PopuJar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 声音的播放界面，响应播放的一系列操作
 * 播放模式的更改与播放事件的启用，由Service里 的 播放声明 而启用
 */

public class PlayingActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Extra keys. CURRENT_MUSIC carries the track index into musicList. CURRENT_POSITION carries
     * the start position in milliseconds, because the seek bar divides it by 1000. The
     * ProgressReceiver also uses CURRENT_POSITION as the preferences key under which it saves the
     * track index.
     */
    public static final String CURRENT_MUSIC = "com.example.nature.DetailActivity.CURRENT_MUSIC";
    public static final String CURRENT_POSITION = "com.example.nature.DetailActivity.CURRENT_POSITION";

    /**
     * Set in onCreate to the latest created activity, and used from here on as the Context for
     * DBUtils, CommonUtils, popups and toasts.
     */
    public static PlayingActivity instance;
    /**
     * Index into musicList. initView resets it to 0 when it is out of range, and it is replaced
     * whenever the service broadcasts UPDATE_CURRENT_MUSIC.
     */
    private int currentMusic ; 
    /**
     * 歌曲播放持续时间
     */
    private int duration ;

    /**
     * 歌曲播放当前时间
     */
    private int currentPosition ;
    /**
     * 当前播放音量
     */
    private int currentVol;

    /*
     * 获取歌曲长度的keycode
     */
    public static final String MUSIC_LENGTH = "com..nature.DetailActivity.MUSIC_LENGTH";
    /**
     * 显示当前播放音乐列表
     */
    private ImageView play_list;
    /** 
     * 当前播放音乐的总时间
     */
    private TextView max_time;
    /** 
     * 当前播放音乐的播放时间
     */
    private TextView current_time;
    /** 
     * 当前播放音乐的名字
     */
    private TextView music_name;
    /** 
     * 当前播放音乐的SeeBar
     */
    public  SeekBar playSeekBar;
    /**
     * Preferences file "isPlay". Only its "isPalying" flag is read here, to decide which way the
     * play/pause icon flips.
     */
    private SharedPreferences playStatePreferences;
    /*
     * 标记当前播放列表
     */
    public static final String CURRENT_PLAY_LIST = "com.example.nature.CURRENT_PLAY_LIST";

    /*
     * 播放全部音乐
     */
    public static int current_play_list = 0 ;
    /**
     * List codes used by current_play_list: 1 is all tracks, 2 is the listening-history list (the
     * only one where download is allowed and favouriting is refused), 3 is downloaded tracks, and
     * values above 4 select user list number code minus 4. A value of 0 means unknown and is
     * resolved from the saved list id.
     */
    public static final int all_music = 1 ;

    /*
     * 播放我喜欢音乐
     */
    public static final int love_music = 2 ;

    /*
     * 播放下载音乐
     */
    public static final int download_music = 3 ;

    /**
     * Whether the current title is in the favourite list (list 1). It is read from the database in
     * initView and on each track change, and the favourite button flips it.
     */
    private boolean isFavourite ;

    /**
     * One Intent, with its action set in onCreate, is reused for every command to the service.
     * Each send overwrites "id", but extras such as "currentMusic" or "progress" set by an earlier
     * send stay attached to later ones.
     */
    private Intent intent;
    private  MusicLrcFragmentPageAdapter adapter;
    private ViewPager viewpager;
    private List<Music> musicList;
    private TextView play_paomadeng;
    private ImageView cat_bt,  background_bt, bg;
    private FrameLayout paly_fram_bg;
    private SharedPreferences preferences;
    /**
     * Download queue built in initData; startDownload enqueues track requests on it.
     */
    private DownloadManager mDownloadManager;
    /**
     * 存放寻愿的List
     */
    private List<String> listContent = new ArrayList<String>();
    private final String[]IMAGES = new String[]{
            "drawable://" + R.drawable.wfcbba,
            "drawable://" + R.drawable.wfcber,
            "drawable://" + R.drawable.wfcbliu,
            "drawable://" + R.drawable.wfcbqi,
            "drawable://" + R.drawable.wfcbsan,
            "drawable://" + R.drawable.wfcbsi,
            "drawable://" + R.drawable.wfcbwu,
            "drawable://" + R.drawable.wfcbyi
    };
    private ProgressDialog mProgressDialog;
    /**
     * Ids of the control buttons. initView casts each one to CustomAudioIcon and makes this
     * activity its click listener, so every id listed here must be a CustomAudioIcon in the
     * layout.
     */
    private int[] btnResIds = { R.id.btnPrevious, // 上一首
            R.id.btnStartStop, // 播放/暂停（合二为一）
            R.id.btnNext, // 下一首
            R.id.btnMode, // 播放模式
            R.id.btnAdd, // 加入我的歌单
            R.id.btnShare, // 分享歌曲
            R.id.btnDownload, // 下载歌曲
            R.id.btnFavourite // 加入"我喜欢"列表
    };


    DisplayImageOptions options; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = new Intent();
        intent.setAction("com.xiazdong");  

        playStatePreferences = this.getSharedPreferences("isPlay", MODE_PRIVATE);

        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ic_stub) // 设置图片下载期间显示的图片
        .showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.ic_error) // 设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
        .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
        .build();
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题    
        // Assigned before connectToNatureService and initData, because both of them use instance
        // as their Context.
        instance = this;
        System.out.println("PlayActivity is OnCreate");
        setContentView(R.layout.play_activity);
        /*连接音乐播放Service*/
        connectToNatureService();
        // Runs before initView, because initView reads musicList and currentMusic.
        initData();
        initView();
        // Starts the background fetch of recent wishes that fills the scrolling text.
        getrecent();
    }


    /**
     * 显示progress dialog
     */
    private void showProgressDialog() {
        // Created lazily once and then reused. It is shown on each UPDATE_DURATION broadcast and
        // dismissed when progress moves past 00:00 or the play-state broadcast reports playing.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("正在拼命加载中...");
        }

        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void initData() {
        // Gives 0 when the extra is absent; onResume and the list popup later replace 0 with the
        // saved list id.
        current_play_list = getIntent().getIntExtra(CURRENT_PLAY_LIST, 0);
        // musicList is still null at this point, so this always loads from the saved list id
        // rather than from the value just read.
        musicList = getMusicList();
        currentMusic = getIntent().getIntExtra(CURRENT_MUSIC, 0);

        mDownloadManager = new DownloadManager(getContentResolver(),
                getPackageName());
    }

    /**
     * 获取音乐播放列表
     * @return
     */
    public List<Music> getMusicList(){
        // Lazy load. The first call reads the last saved list id under the CURRENT_PLAY_LIST key
        // and loads that list; later calls return the same object.
        if(musicList==null){
            int play_id = CommonUtils.getLastTimePlaying_list(instance, CURRENT_PLAY_LIST);
            musicList = CommonUtils.getLastTimePlayList(play_id , instance);
        }
        return musicList;
    }


    /**
     * 启动NatureService
     */
    private void connectToNatureService()
    {
        Intent intent = new Intent(instance, NatureService.class);
        //startService需要注意到的是当每次启动的时候都会调用service内的onStartCommand方法,而startService只能被启动一个实例,也可以采用绑定服务的方法
        getApplicationContext().startService(intent);
    }


    /**
     * 初始化布局
     */
    private void initView() {
        preferences = this.getSharedPreferences("set_background_bt", MODE_PRIVATE);
        paly_fram_bg = (FrameLayout) findViewById(R.id.paly_fram_bg);
        play_paomadeng = (TextView) findViewById(R.id.play_paomadeng);
        play_paomadeng.setOnClickListener(this);
        // An alpha of 50 out of 255 leaves the ticker background mostly transparent.
        play_paomadeng.getBackground().setAlpha(50);
        
        background_bt = (ImageView) findViewById(R.id.play_background);
        background_bt.setOnClickListener(this);

        cat_bt = (ImageView) findViewById(R.id.play_cat);
        cat_bt.setOnClickListener(this);

        max_time = (TextView) findViewById(R.id.max_time);
        bg = (ImageView) findViewById(R.id.muzisBgrud);
        current_time = (TextView) findViewById(R.id.current_time);
        music_name = (TextView) findViewById(R.id.music_name);
        // Clamps a stale index. For example, index 5 with a 3-track list becomes 0. With an empty
        // list the index stays 0 and the title stays empty.
        if (currentMusic >= musicList.size()) {
            currentMusic = 0;
        }
        String title = "";
        if(musicList.size() == 0){
            title = "";
        }
        else{
            title = musicList.get(currentMusic).getTitle();
        }
        music_name.setText(title);
        playSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are sent, so the setProgress calls made by the receivers
                // do not echo back. Command "12" carries progress as a string in seek-bar units,
                // which are seconds because the bar's maximum is duration/1000.
                if(fromUser){
                    intent.putExtra("id", "12");
                    intent.putExtra("progress", progress+"");
                    sendBroadcast(intent);
                }

            }
        });
        // The start position from the caller is shown until the first UPDATE_PROGRESS broadcast
        // replaces it.
        currentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
        current_time.setText(FormatHelper.formatDuration(currentPosition));

        BackgroundSet();
        for (int resId : btnResIds) {
            CustomAudioIcon btn = (CustomAudioIcon) findViewById(resId);
            btn.setOnClickListener(this);
        }

        viewPagerInit();
        playListInit();

        System.out.println("currentMusic="+currentMusic);
        // The favourite lookup goes by title, and the icon image and the icon's own flag are both
        // set to match.
        isFavourite  = DBUtils.getInstantce(instance).IsFavourite(title);
        CustomAudioIcon favourite = (CustomAudioIcon) instance.findViewById(R.id.btnFavourite);

        if (isFavourite) {
            favourite.setImageResource(R.drawable.liked);
            favourite.setFavourite(true);
        } else {
            favourite.setImageResource(R.drawable.not_like);
            favourite.setFavourite(false);
        }

        initVol();
    }

    private void initVol() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Keeps the current music-stream volume in currentVol.
        currentVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


    }

    private void playListInit() {
        play_list = (ImageView) findViewById(R.id.play_list);
        play_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopuItem item = new PopuItem();
                List<Music> list = null;
                System.out.println("current_play_list is " + current_play_list);
                // Chooses which list the popup shows. Code 4 leaves the list null. In the default
                // branch, 0 is first resolved from the saved id, and the result minus 4 selects a
                // user list; for example, code 6 loads user list 2.
                switch(current_play_list){
                case all_music :
                    list = CommonUtils.getAllBuddMusicList();
                    break;
                case 2 :
                    list = DBUtils.getInstantce(instance).queryListeningHistoryList();
                    break;
                case download_music :
                    list = CommonUtils.getDownLoadList(instance);
                    break;
                case 4 :
                    break;
                default :
                    if(current_play_list == 0){
                        current_play_list = CommonUtils.getLastTimePlaying_list(instance, CURRENT_PLAY_LIST);
                    }
                    list = DBUtils.getInstantce(instance).getMusicListList(current_play_list - 4);
                    break;
                }
                // The popup item carries the list code as its action id, together with the tracks.
                item.setActionId(current_play_list);
                item.setList(list);
                final PopuJar jar = new PopuJar(instance, 1);
                jar.addPopuItem(item);
                jar.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {

                    @Override
                    public void onItemClick(PopuJar source, int pos, int actionId) {
                        // Picking row pos sends command "3" with the index as a string, the same
                        // command play() sends.
                        intent.putExtra("id", "3");
                        intent.putExtra("currentMusic", pos+"");
                        sendBroadcast(intent);
                        jar.notifyAdapterChanged();
                    }
                });
                jar.show(play_list);
            }
        });

    }

    private void viewPagerInit() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The pager shows the adapter's fragments; every page-change callback below is empty.
        adapter = new MusicLrcFragmentPageAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.play_paomadeng:
            // Network is checked before the wishes screen opens, and startActivity is then called
            // from a new thread.
            if(TaoLiLaborUnionUtil.getNetState(PlayingActivity.this)){
                new Thread(new Runnable() {
                    public void run() {
                        Intent commentsIntent = new Intent(PlayingActivity.this, SelectMyCommentActivity.class);
                        // Hands the wishes fetched by getrecent to the comment screen.
                        commentsIntent.putStringArrayListExtra("content", (ArrayList<String>) listContent);
                        startActivity(commentsIntent);    
                    }
                }).start();
            } else {
                Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.play_cat://写祝福
            if(TaoLiLaborUnionUtil.getNetState(PlayingActivity.this)){
                new Thread(new Runnable() {
                    public void run() {
                        startActivity(new Intent(PlayingActivity.this,PrayDialog.class));
                    }
                }).start();
            }else {
                Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.play_background://换背景
            startActivity(new Intent(this,XzBackground.class));
            break;
        case R.id.btnPrevious:// 上一首                    
            // Command ids sent here: 10 previous, 11 toggle play/pause, 2 next, 9 change mode.
            intent.putExtra("id", "10");
            sendBroadcast(intent);
            break;
        case R.id.btnStartStop:// 播放
            CustomAudioIcon btnStartStop = (CustomAudioIcon) findViewById(R.id.btnStartStop);
            // The icon state comes from the saved "isPalying" flag: when not playing the icon is
            // set to its start state, otherwise to its stop state. Command 11 is then sent,
            // followed by command 3 from play().
            if(!playStatePreferences.getBoolean("isPalying", false)){
                btnStartStop.setFlagStart(true);
            }else{
                btnStartStop.setFlagStart(false);
            }
            intent.putExtra("id", "11");
            sendBroadcast(intent);

            play(currentMusic, R.id.btnStartStop);
            break;
        case R.id.btnNext:// 下一首
            intent.putExtra("id", "2");
            sendBroadcast(intent);
            break;
        case R.id.btnMode:// "播放模式"
            intent.putExtra("id", "9");  
            sendBroadcast(intent);
            break;
        case R.id.btnAdd:// 加入我的歌单
        	Intent addToListIntent = new Intent(instance,AddToMusicListActivity.class);
        	// Passes the current title and path, so musicList must not be empty here.
        	addToListIntent.putExtra("name", musicList.get(currentMusic).getTitle());
        	addToListIntent.putExtra("path", musicList.get(currentMusic).getPath());
        	addToListIntent.putExtra("intentActivity", "PlayingActivity");
            startActivity(addToListIntent);
            break;
        case R.id.btnShare://分享
        	initShare(musicList.get(currentMusic).getTitle());
            break;
        case R.id.btnDownload://下载
            // Download is offered only for list 2, and a path already recorded in the download
            // history is refused. When the count of earlier downloads is above 1 and a multiple of
            // 50, for example 50 or 100, the donation screen opens first. The path is then
            // recorded, the download service is started and the request is queued.
            if(current_play_list==2){
                if(DBUtils.getInstantce(instance).isDownloadBefore(musicList.get(currentMusic).getPath())){
                    Toast.makeText(instance, "此佛音已下载，请不要重复下载", Toast.LENGTH_SHORT).show();
                }
                else{
                    int downloadCount = DBUtils.getInstantce(instance).getDownloadBeforCount();
                    if(downloadCount>1&&downloadCount%50 == 0){
                        Intent it = new Intent(instance,DonationActivity.class);
                        startActivity(it);
                    }
                    DBUtils.getInstantce(instance).insertDownloadInfo(musicList.get(currentMusic).getPath());
                    startDownloadService();
                    startDownload(musicList.get(currentMusic).getUrl(), musicList.get(currentMusic).getTitle());
                }
            }
            else{
                showToast("此歌曲是本地歌曲，不需要下载");
            }
            break;
        case R.id.btnFavourite://加入我喜欢
            // List 2 is refused. Otherwise the title and path are added to or removed from list 1,
            // the favourites, and isFavourite flips to match.
            if(current_play_list==2){
                showToast("请先下载到本地，然后再加入我喜欢歌单");
            }
            else if (isFavourite) {
                DBUtils.getInstantce(instance).removeFromMusicList(1,musicList.get(currentMusic).getTitle(),musicList.get(currentMusic).getPath());
                isFavourite = false;
            } else {
                isFavourite = true;
                DBUtils.getInstantce(instance).addToMusicList(1,musicList.get(currentMusic).getTitle(),musicList.get(currentMusic).getPath());

            }
            break;
        }
    }

    private void showToast(String string) {
        Toast.makeText(instance, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the download provider's service so it can process the requests queued on
     * mDownloadManager.
     */
    private void startDownloadService() {
        Intent intent = new Intent();
        intent.setClass(this, DownloadService.class);
        startService(intent);
    }

    private void startDownload(String url,String musicName) {
        Uri srcUri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(srcUri);

        // Files go into a "tang" folder under external storage, which is created if missing, as
        // "<title>.mp3". The MIME type is guessed from the extension in the URL.
        String savePath = Environment.getExternalStorageDirectory()
                + "/tang/";
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        request.setDestinationInExternalPublicDir(new File(savePath), "/"+ musicName + ".mp3");

        request.setTitle(musicName);
        request.setMimeType(MimeUtils.guessMimeTypeFromExtension(getFileFormat(url)));
        mDownloadManager.enqueue(request);
    }


    @SuppressLint("NewApi")
    public String getFileFormat(String fileName) {
        String fileformat = "";
        if(fileName.isEmpty()){
            fileformat = "";
        }
        else{
            int point = fileName.lastIndexOf('.');
            fileformat = fileName.substring(point+1);
        }


        //拿到最后一小段
        return fileformat;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes sign-in results from sharing platforms to the share SDK's handler for the result
        // code, so their authorisation can finish.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                resultCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    /**
     * Built once with this key and rebuilt with the same key on each initShare call.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Sets the share text with the track title and the launcher icon as the image, lets ShareUtil
     * configure the share targets, then opens the share panel.
     */
    public void initShare(String musicName){
        //设置分享内容  
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.setShareContent("我正在听《"+musicName+"》美妙吉祥的梵音真是好听。。。。。 http://fomusic.example");
        //设置分享图片  
        mController.setShareMedia(new UMImage(this, R.drawable.ic_launcher));

        ShareUtil.sharebt(mController,this,"http://fomusic.example");      

        mController.openShare(this, false);

    }
    /*
     * 播放音乐
     */
    private void play(int currentMusic, int resId) {
        // Whatever the icon state, this sends command "3" with the given index.
        CustomAudioIcon btnStartStop = (CustomAudioIcon) findViewById(resId);
        if (btnStartStop.isStartStatus()) {
            intent.putExtra("id", "3");
            intent.putExtra("currentMusic", currentMusic+"");
            sendBroadcast(intent);
        } else {
            intent.putExtra("id", "3");
            intent.putExtra("currentMusic", currentMusic+"");
            sendBroadcast(intent);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Both receivers are removed here because onResume registers fresh ones each time; without
        // this they would stack up, one pair per resume.
        unregisterReceiver(progressReceiver);
        //接受播放停止广播ID不同，要单独注销！
        unregisterReceiver(receiver);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so that onResume reads its "update" extra instead of the one the
        // activity started with.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receivers are registered before command 8 is sent below, so any broadcasts the
        // service sends in reply reach them.
        initReceiver();
        if(current_play_list == 0){
            current_play_list = CommonUtils.getLastTimePlaying_list(instance, CURRENT_PLAY_LIST);
        }
        if(current_play_list == 2){
            ((CustomAudioIcon)findViewById(R.id.btnFavourite)).setUrl(true);
        }
        String update = getIntent().getStringExtra("update");
        if(update == null){
            update = "";
        }
        System.out.println("update is " + update);
        // A caller returning from adding to a list sets "update" to "success", which shows a
        // confirmation.
        if(update.equals("success")){
            Toast.makeText(instance, "加入歌单成功", Toast.LENGTH_SHORT).show();
        }
        intent.putExtra("id", "8");
        sendBroadcast(intent);//发送广播，

        // Restores the labels and bar from fields filled by earlier broadcasts; before any
        // UPDATE_DURATION arrives, duration is 0.
        max_time.setText(FormatHelper.formatDuration(duration));
        playSeekBar.setMax(duration/1000);
        playSeekBar.setProgress(currentPosition/1000);
        BackgroundSet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private  ProgressReceiver progressReceiver;
    /**
     * 接收实时更新进度广播
     */
    private void initReceiver() {
        progressReceiver = new ProgressReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
        intentFilter.addAction("com.example.nature.UPDATE_DURATION");
        intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
        // Both receivers only accept broadcasts from senders that hold
        // NatureService.NATURE_PERMISSION.
        registerReceiver(progressReceiver, intentFilter, NatureService.NATURE_PERMISSION, null);

        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sampleapp.play");
        registerReceiver(receiver, filter, NatureService.NATURE_PERMISSION, null);
    }




    /**
     * 实时更新播放进度ProgressReceiver
     */
    class ProgressReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Progress is in milliseconds and negative values are ignored. A value of 0 marks a
            // new track and triggers a new random background. The loading dialog closes once the
            // formatted time differs from "00:00", and the bar gets whole seconds, for example
            // 65400 becomes 65.
            if("com.example.nature.UPDATE_PROGRESS".equals(action)){
                //获取歌曲当前播放位置
                int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", currentPosition);
                if(progress >= 0){
                    if(progress == 0){//播放下一首了
                        BackgroundSet();
                    }
                    //输出时间
                    currentPosition = progress ;
                    current_time.setText(FormatHelper.formatDuration(progress));
                    //更新进度条
                    if(!FormatHelper.formatDuration(progress).trim().equals("00:00")){
                        dismissProgressDialog();
                    }
                    playSeekBar.setProgress(progress / 1000);
                }
            }
            else  if("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)){
                // Defaults to 0 if the extra is missing. The title and favourite state are
                // refreshed, and the index is saved under the CURRENT_POSITION key.
                currentMusic = intent.getIntExtra("com.example.nature.UPDATE_CURRENT_MUSIC", 0);//此方法未初始化为0一样
                music_name.setText(musicList.get(currentMusic).getTitle());
                isFavourite = DBUtils.getInstantce(instance).IsFavourite(musicList.get(currentMusic).getTitle());
                CustomAudioIcon favourite = (CustomAudioIcon) instance.findViewById(R.id.btnFavourite);
                CommonUtils.saveStausToSharedPreferenced(context, CURRENT_POSITION,currentMusic);

                if (isFavourite) {
                    favourite.setImageResource(R.drawable.liked);
                    favourite.setFavourite(true);
                } else {
                    favourite.setImageResource(R.drawable.not_like);
                    favourite.setFavourite(false);
                }
            }
            else if("com.example.nature.UPDATE_DURATION".equals(action)){//更新最大值
                // A duration update means a new track is loading, so the dialog is shown until
                // progress arrives. The bar maximum is in seconds, for example 183000 ms becomes
                // 183.
                showProgressDialog();
                duration = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
                max_time.setText(FormatHelper.formatDuration(duration));
                playSeekBar.setMax(duration/1000);
            }
        }
    }

    /**
     * Counts matches by removing them all and dividing the shortened length by the pattern length;
     * for example, "a,b,c" with "," gives (5-3)/1 = 2. An empty pattern would divide by zero.
     */
    private int countOccurrences(String src,String s){  

        return (src.length() - src.replace(s, "").length())/s.length();  

    }  
    @SuppressLint("NewApi")
    private void BackgroundSet() {
        int i;
        int j;
        Random random = new Random();
        if(preferences.getInt("background_itemId", 0) == 0){//本地
            j = random.nextInt(IMAGES.length);
            //j是随机取出的IMAGES中的一张

            ArrayList<String> arrimage = new ArrayList<String>();
            // Arrays.toString gives "[a, b, ...]". With the brackets stripped, the 8 entries hold
            // 7 commas, so the loop runs i from 0 to 7 and collects 8 addresses, from which index
            // j is taken.
            String imageList = Arrays.toString(IMAGES).replace("[", "").replace("]", "") ;
            int count = countOccurrences(imageList, ",");
            if(!arrimage.isEmpty()){
                arrimage.clear();
            }
            //读入到内存里去，然后拿一个访问内存里的
            for(i=0;i<=count;i++){
                String[]image = imageList.split(",");//拿到的image是图片地址
                arrimage.add(image[i]);//所有的地址
            }
            // loadImageSync blocks until the image is decoded, on the calling thread. The same
            // bitmap is wrapped in two drawables, one for the frame and one for the image view.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(arrimage.get(j).trim().replaceAll("\"", ""));
            BitmapDrawable bd= new BitmapDrawable( this.getResources(), bitmap);
            BitmapDrawable bdd= new BitmapDrawable( this.getResources(), bitmap);

            paly_fram_bg.setBackgroundDrawable(bd);
            bg.setBackgroundDrawable(bdd);
        }else{//加载设置的背景照片    
            int k = random.nextInt(preferences.getInt("Status_size", 0));

            ArrayList<String> imageList = new ArrayList<String>();
            imageList.clear();

            //读入到内存里去，然后拿一个访问内存里的
            for(i=0;i<preferences.getInt("Status_size", 0);i++){
                imageList.add(preferences.getString("Status_"+i, null));
            }
            // Index k is drawn from 0 to Status_size-1, matching the list filled above; a null
            // saved address would fail at trim().
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageList.get(k).trim().replaceAll("\"", ""));
            BitmapDrawable bd= new BitmapDrawable( this.getResources(), bitmap);
            BitmapDrawable bdd= new BitmapDrawable( this.getResources(), bitmap);
            paly_fram_bg.setBackgroundDrawable(bd);
            bg.setBackgroundDrawable(bdd);
        }
    }
    /**
     * 接收广播component更新播放按钮图标
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The string "play_id" is parsed as an integer, and only 2 is handled. When "play_bt"
            // is "true" the icon switches to its playing state and the dialog closes. The mode
            // icon takes "currentMode", and message 123 then re-sends command 8.
            switch (Integer.valueOf(intent.getStringExtra("play_id"))) {
            case 2:
                if (intent.getStringExtra("play_bt").equals("true")) {
                    CustomAudioIcon btnPlayAndPause = (CustomAudioIcon) findViewById(R.id.btnStartStop);
                    btnPlayAndPause.setFlagStart(true);
                    dismissProgressDialog();//结束读条;	
                }
                CustomAudioIcon btnMode = (CustomAudioIcon) findViewById(R.id.btnMode);
                btnMode.setCurrentMode(Integer.valueOf(intent.getStringExtra("currentMode")));
                handler.sendEmptyMessage(123);
                break;
            }
        }
    }

    /**
     * 接收播放状态广播的Receiver
     */
    private  Receiver receiver;  

    /**
     * Created on the main thread, so messages posted from the getrecent thread update views
     * safely. Message 123 re-sends command 8, message 1 joins the wishes with tab gaps into the
     * ticker, and message 0 shows the placeholder text.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            if(msg.what==123){
                System.out.println("duration 2 is " + duration);
                intent.putExtra("id", "8");
                sendBroadcast(intent);//发送广播
            }else if(msg.what==1){
                String con = "";
                for(String content : listContent){
                    con = con+content+"\t\t\t\t\t";
                }
                play_paomadeng.setText(con);
            }else if(msg.what==0) {
                play_paomadeng.setText("你还没有发布祝福!");
            }
        };
    };

    /**
     * Fetches wishes off the main thread. A null result posts message 0, otherwise message 1, so
     * the ticker is only touched through the handler.
     */
    private void getrecent(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                listContent = QinyuanUrl.getrecent(PlayingActivity.this);
                if(listContent !=null){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
}
