/*
 * Runs a live-view screen of up to 32 video canvases, each bound to one device channel and laid
 * out in one-, four-, eight- or sixteen-picture grids inside rlCanvas. Channel, PTZ, snapshot,
 * record, talk and alarm controls act on the selected slot, and per-slot state sits in parallel
 * 32-entry arrays indexed by slot. onCreate builds the views and players before the status thread
 * starts. That thread reads every player's state every 500 ms and posts it to myhandler, which
 * updates the bars and retries failed connections on the UI thread. Touches select, swipe and
 * pinch between layouts, and the back key saves the played devices and stops every player.
 */
package com.RenteNo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AvenirCloud.Device.DeviceInfo;
import com.AvenirCloud.Device.ReadRecord;
import com.AvenirCloud.Device.SaveRecord;
import com.AvenirCloud.videoView.VideoCanvas;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.SearchSource.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the touch listener of the eight channel buttons (onTouch). The PTZ
 * buttons, the pager and the click buttons use the inner listener classes. The activity-level
 * onTouchEvent receives touches on the picture area that no child view consumed, which is where
 * selection, swipes and pinches are handled.
 */
public class AcVideoView extends Activity implements View.OnTouchListener {
    private static final String LOG_TAG = "AndroidV2";
    /**
     * Gates the status thread: while false, GetPlayerStateThread keeps sleeping but posts no
     * messages. It is cleared just before the device list is opened for a result and set back in
     * onActivityResult. Being static, it is shared by every instance of this activity.
     */
    public static boolean IsinPlayerView = true;
    public static final int RESULT_HISTORY = 1;
    /**
     * Request code for the device list screen. When a result with RESULT_OK comes back under this
     * code, onActivityResult prepares every player again.
     */
    public static final int RESULT_MangerDeviceList = 2;
    /**
     * onActivityResult only logs this request code.
     */
    public static final int RESULT_SNAP = 5;
    static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_AEBELL";
    static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_HBGK";
    static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_HHDIGITAL";
    static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_JINGHUI";
    static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_JIUANGD";
    static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_KANGTOP";
    static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_NEWRAYSHARP";
    static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_RAYSHARP";
    static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_SZSTREAMING";
    static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "COMPANY_IDENTITY_XIONGMAI";
    /**
     * Layout styles accepted by initCanvas. Each value is the number of pictures and maps to a
     * column count: 1 to 1, 4 and 8 to 2, 9 and 12 to 3, 16 to 4.
     */
    public static final int ROW_TOTAL_1 = 1;
    public static final int ROW_TOTAL_12 = 12;
    public static final int ROW_TOTAL_16 = 16;
    public static final int ROW_TOTAL_4 = 4;
    public static final int ROW_TOTAL_8 = 8;
    public static final int ROW_TOTAL_9 = 9;
    /**
     * PTZ command codes handed to PlayerCore.SetPtzEx with speed 5. Each movement is followed by
     * MD_STOP, both on the short-press path in ExecuteCommand and in every round of CloudThread.
     */
    public static final byte ACTION_ZOOMReduce = 5;
    public static final byte ACTION_ZOOMADD = 6;
    public static final byte ACTION_FOCUSADD = 7;
    public static final byte ACTION_FOCUSReduce = 8;
    public static final byte MD_UP = 9;
    public static final byte MD_DOWN = 10;
    public static final byte MD_LEFT = 11;
    public static final byte MD_RIGHT = 12;
    public static final byte ACTION_Circle_Add = 13;
    public static final byte ACTION_Circle_Reduce = 14;
    public static final byte MD_RIGHT_UP = 23;
    public static final byte MD_RIGHT_DOWN = 24;
    public static final byte MD_LEFT_UP = 21;
    public static final byte MD_LEFT_DOWN = 22;
    public static final byte MD_STOP = 0;
    // 是否为授权用户
    public static boolean IsHavPay = false;
    // 授权手机的IMEI列表，IMEILicense为true时生效
    private static String[] SupportPhoneImei = {"000000000000001", "000000000000002", "000000000000003"};
    private PanelAdapter adapter;
    private Button btnSet;
    private ProgressDialog closeDialog;
    private Context con;
    /**
     * Vertical offset read from the R.dimen.position resource. In portrait, onTouchEvent subtracts
     * it from the touch Y before hit-testing, because the ci rectangles are in rlCanvas
     * coordinates.
     */
    private int dis;
    /**
     * Launch flag read from the intent. On back, the login screen is told to show (isshow) unless
     * this equals 100.
     */
    private int islogin;
    /**
     * Pages of vpPanel: the channel panel first, then the PTZ panel. Their order matches
     * imgIndicators and decides which dot onPageSelected marks.
     */
    private List<View> panelList;
    private LinearLayout playerone;
    private RelativeLayout rlCanvas;
    private RelativeLayout rlPanel;
    private RelativeLayout rlTitle;
    private ViewPager vpPanel;

    // *********************定义变量*************************

    private Button mAlarm;
    private ImageButton mAbout;
    private LinearLayout mBottomLinear;
    private ImageButton mGroup;
    private ImageButton mGroup_Back;
    private Button mPPTaudio;
    private Button mPause;
    private Button mPlay;
    private Button mRecord;
    private Button mSnap;
    private ImageButton imgbtnMain;
    public TextView mStatusBar;
    private TextView mTitle;
    /**
     * Settings read by Option.Read in InitView and again on every activity result. IsAudio,
     * IsAlarm and AlarmType steer audio routing and the alarm sound.
     */
    private OptionInfo optionInfo;
    private LinearLayout StatusLinear;
    // -----------录像告警相关---------------------

    private boolean isPlaylast;// 是否直接回播上次退出的画面
    private LinearLayout PlayFourViewLinear;
    private ImageView[] imgIndicators;
    private LinearLayout llIndicator;

    private LinearLayout llCloudPanel;

    /**
     * Set by onConfigurationChanged from the real orientation and used only to decide whether
     * touch Y is shifted by dis. The layout arithmetic reads isLand instead.
     */
    private boolean isLandscape;
    /**
     * Defaults to true when the intent lacks the extra. Close writes the play history file only
     * while this is true, and otherwise empties the list.
     */
    private boolean isNoSave;// 是否保存播放过的地址
    private LinearLayout llChannelPanel;
    /**
     * Minute of the alarm frame that last started the sound. Together with second, it lets the
     * handler tell a new alarm frame from the same one reported again on later polls.
     */
    private byte minute;
    private Animation myAnimation;

    private byte second;

    /**
     * Created anew in each onResume and attached there to every bottom-bar and panel button.
     */
    private OnClickBtn onClickBtn;// 点击事件

    /**
     * When set, InitPlayParam loads the saved history and uses it only if it holds exactly one
     * record per slot.
     */
    private boolean playlasttime;// 是否播放上次记录

    /**
     * Position in StreamData.DeviceList of the device to auto-play. It is read in InitPlayParam
     * and defaults to 0.
     */
    private int index;

    private boolean isAutoPlay;

    /**
     * True from the moment the alarm sound starts. The pause and alarm buttons clear it and stop
     * the sound, so the next alarm frame starts it again.
     */
    private boolean hadShowAlarm = false;

    private TAlarmFrame saveLastAlarmFrame = null;
    /**
     * Created on the first alarm while IsAlarm is set, reused for later alarms and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayerAlarm = null;

    private boolean isStopCloudCommand = false;// 云台方向按钮长按事件停止标志
    private CloudThread cloudThread;// The newest press's thread. An older one stops sending.

    // 短按判定时间（毫秒）
    private final int DETECT_ACTION_TIME = 300;
    /**
     * Time of the last ACTION_DOWN on a PTZ button. An ACTION_UP less than DETECT_ACTION_TIME (300
     * ms) later counts as a short press and sends one command itself. CloudThread waits the same
     * time before it starts repeating.
     */
    private long lastTime;
    // 定义变量
    int ChannelNumEveryGroup = 8;
    private int[] PTZ_List = new int[]{MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT, ACTION_ZOOMADD, ACTION_ZOOMReduce,
            ACTION_FOCUSADD, ACTION_FOCUSReduce, ACTION_Circle_Add, ACTION_Circle_Reduce};// 云台方向控制的命令协议号
    private ImageButton[] mCHPtz = new ImageButton[10];// 云台各方向控制按钮

    /**
     * Ids in the same order as PTZ_List and as the indices OnCloudClick passes: mCHPtz[0] is up
     * with MD_UP, and mCHPtz[9] is the last one, with ACTION_Circle_Reduce.
     */
    private int[] IButtonPtz_List = new int[]{R.id.imgbtnUp, R.id.imgbtnDown, R.id.imgbtnLeft, R.id.imgbtnRight,
            R.id.imgbtnzoomIn, R.id.imgbtnzoomOut, R.id.imgbtnPullIn, R.id.imgbtnPullOut, R.id.imgbtnAperTure,
            R.id.imgbtnChanging};
    /**
     * One button per channel in a group. The length must equal ChannelNumEveryGroup (8), which
     * sizes mCHChanel, bounds every channel-button loop and divides the channels into groups.
     */
    private int[] IButton_List = new int[]{R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4, R.id.ch5, R.id.ch6, R.id.ch7,
                                           R.id.ch8};
    private Button[] mCHChanel = new Button[ChannelNumEveryGroup];// 通道选择按钮控件
    /**
     * Per slot, mGroupNbr is the group the channel buttons show, GroupNum is the number of groups
     * rounded up, and ChannelNum is the channel count of the device. ChannelNum 12 gives 12 / 8 =
     * 1 with remainder 4, so GroupNum is 2.
     */
    int[] mGroupNbr = new int[32];// 当前组号
    int[] GroupNum = new int[32];
    int[] ChannelNum = new int[32];// 最大通道数
    /**
     * Passed to every canvas through SetCompanyIdentity in InitPlayParam.
     */
    public String CompanyID = "";
    public boolean BADviewEnable = true;
    /**
     * Return value of onTouch for a channel button. It is reset to false on each ACTION_UP, so the
     * up event is not consumed there.
     */
    public boolean flag = false;
    /**
     * When true, initAppData compares the phone IMEI with SupportPhoneImei to set IsHavPay. When
     * false, IsHavPay keeps its value.
     */
    public boolean IMEILicense = false;
    /**
     * Zero-based channel that each slot plays. The channel buttons show it plus one.
     */
    public int[] Player_Chanel = new int[32];
    public String[] Player_Title = new String[32];
    /**
     * Device record per slot. InitPlayCore replaces these with empty records, and InitPlayParam
     * then fills them from the auto-play device, the last play-back list or the history. Close
     * saves these records.
     */
    public DeviceInfo[] CurrentRecord = new DeviceInfo[32];
    /**
     * Index of the selected slot, 0 to 31. The channel buttons, bottom buttons, PTZ commands and
     * status bar all act on or report this slot.
     */
    int CurrentSelectPlayer = 0;
    int screenWidth = 0;
    int screenHeight = 0;

    /**
     * Per-slot count of connect-failed reports. Polls come every 500 ms, so the sixth report,
     * after about three seconds, calls Play again and resets the count to 0.
     */
    public int[] ConnectFailIndex = new int[32];
    PowerManager powerManager = null;
    /**
     * FULL_WAKE_LOCK taken in onResume and released in onPause, which keeps the screen on while
     * the activity is in front. Each acquire is paired with one release.
     */
    PowerManager.WakeLock wakeLock = null;
    /**
     * Built in onCreate on the main thread, so the status messages posted by the polling thread
     * are handled on the UI thread, where the views may be touched.
     */
    private Handler myhandler = null;
    private Handler ptzhandler = null;
    /**
     * Loop flag of the status thread. It is set in InitPlayCore before the thread starts and
     * cleared by Close and onDestroy. The loop sees the change after its current 500 ms sleep.
     */
    private boolean ThreadisTrue = false;

    // 四画面拖动的坐标值
    public int curposx = 0;
    public int curposy = 0;
    public int curposindex = 0;
    public int curposindexy = 0;
    public int channel = 0;
    private LinearLayout eight_Direction;
    private Button[] directionBtn = new Button[8];
    private int[] direction_id = {R.id.eight_up, R.id.eight_down, R.id.eight_left, R.id.eight_right,
            R.id.eight_left_up, R.id.eight_right_up, R.id.eight_left_down, R.id.eight_right_down};
    private boolean direction_click = false;
    private boolean isFullScreen = false;
    private boolean isShowingDirection = false;
    /**
     * Down and up points of a single-picture swipe. A horizontal travel of more than 250 px moves
     * to another slot.
     */
    private Point point0;
    private Point point1;
    /**
     * pointfour0.x keeps the down X, which the grid-mode swipe compares with pointfour1.x at
     * ACTION_UP.
     */
    private Point pointfour0;
    private Point pointfour1;

    private int[] PTZ_List_NewFour = {MD_LEFT_UP, MD_LEFT_DOWN, MD_RIGHT_UP, MD_RIGHT_DOWN};// 云台方向控制的命令协议号

    /**
     * All 32 canvases stay in rlCanvas at once, and a canvas that is not shown gets size 0 rather
     * than being removed. ci holds each canvas's hit rectangle in rlCanvas coordinates; the layout
     * methods write it and getCanvasIndex reads it.
     */
    public VideoCanvas[] canvas = new VideoCanvas[32];
    private CanvasInfo[] ci = new CanvasInfo[32];
    private boolean isRun = true;
    /**
     * Measured size of rlCanvas, set by the pre-draw listener that setLand installs. Both stay 0
     * until the first measurement.
     */
    int playWidth = 0;
    int playHeight = 0;
    /**
     * In portrait, row is the column count; total is the number of pictures per page. initCanvas
     * sets both.
     */
    int row = 0;
    int total = 0;
    public boolean isLand = false;
    private boolean[] isSound = new boolean[32];
    private boolean isSinglePlayView = false;
    /**
     * Slot numbers per page: four has 8 pages of 4, eight has 4 pages of 8, and sixteen has 2
     * pages of 16. XNextPlay lays out the page at the index it is given.
     */
    private int[][] four = {{0, 1, 2, 3}, {4, 5, 6, 7}, {8, 9, 10, 11}, {12, 13, 14, 15}, {16, 17, 18, 19},
            {20, 21, 22, 23}, {24, 25, 26, 27}, {28, 29, 30, 31},};

    private int[][] eight = {{0, 1, 2, 3, 4, 5, 6, 7}, {8, 9, 10, 11, 12, 13, 14, 15}, {16, 17, 18, 19, 20, 21, 22, 23},
            {24, 25, 26, 27, 28, 29, 30, 31}};

    private int[][] sixteen = {{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
            {16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31}};
    /**
     * For each half (groupindex), these give the first and last page that changeindex may take. In
     * four mode, half 1 spans pages 4 to 7, which are slots 16 to 31. fourindex and eightindex
     * give the first page of each half.
     */
    private int[][] eightgroup = {{0, 1}, {2, 3}};
    private int[][] fourgroup = {{0, 3}, {4, 7}};
    private int[] fourindex = {0, 4};
    private int[] eightindex = {0, 2};
    /**
     * groupindex selects the half: 0 for slots 0 to 15, 1 for slots 16 to 31. changeindex is the
     * page shown in four or eight mode.
     */
    private int groupindex = 0;
    private int changeindex = 0;
    /**
     * Grid mode flags. The transition methods set all three together, and fourToOne clears all
     * three.
     */
    private boolean isFour = false;
    private boolean isEight = false;
    private boolean isSixteen = true;

    /**
     * Double-tap state: the number of taps inside the window and the time of the first tap.
     */
    private int count = 0;
    private long fTime = 0;

    /**
     * Down point. ACTION_MOVE returns early only once both axes have moved more than 4 px from it.
     */
    float cx = 0, cy = 0;
    boolean isMoved = false;
    /**
     * In single-picture mode each tap flips this flag. A tap with the flag false turns the
     * selected canvas's cloud state off and sets the flag; the next tap turns the cloud state on
     * and clears the flag.
     */
    private boolean isCOTState = false;// 云台控制状态标志

    /**
     * Hit rectangle of one canvas in rlCanvas pixels. getCanvasIndex treats all four edges as
     * inside.
     */
    public class CanvasInfo {
        public int bottom;
        public int left;
        public int right;
        public int top;
    }

    public AcVideoView() {
        // isrecord has no initializer, so this assignment is the one that holds. It gives one flag
        // per slot, 32 in all.
        isrecord = new boolean[Player_Chanel.length];
    }

    /**
     * Posted 200 ms after the first tap of a possible double tap. Clearing count closes the
     * window.
     */
    class InitCount implements Runnable {
        @Override
        public void run() {
            count = 0;
        }
    }

    /**
     * Created with the activity on the main thread, so the InitCount posts also run there.
     */
    public Handler clickHandler = new Handler();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The intent flags must be read before InitView, because its
        // InitPlayParam step uses them. InitView must create the canvases before the layout, the
        // handler and the polling thread touch them.
        super.onCreate(savedInstanceState);

        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ac_videoview);

        initAppData();
        getIntentData();
        InitView();

        // Starts in the sixteen-picture grid. Every size stays 0 until the pre-draw listener sees
        // rlCanvas measured.
        nPlayCanvas(ROW_TOTAL_16);
        point0 = new Point();
        point1 = new Point();
        pointfour0 = new Point();
        pointfour1 = new Point();
        // Receives one message per slot per poll: what is the player state code and arg1 is the
        // slot. Status-bar and button updates apply only to the selected slot. Reconnects, stops
        // and channel corrections apply to the slot the message reports.
        myhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.what 为播放器状态码，msg.arg1 为画面序号
                int ret = msg.what;
                // 修改音频操作控件状态
                if (msg.arg1 == CurrentSelectPlayer) {
                    // Talk-button state of the selected slot. A talk state of 3 or -1 ends talk,
                    // and -1 also shows the busy dialog. A talk state of 1 while no talk session
                    // is active is stopped as well.
                    if (canvas[CurrentSelectPlayer].player.GetIsPPT()) {
                        mPPTaudio.setBackgroundResource(R.drawable.audioppton);
                    } else {
                        if (canvas[CurrentSelectPlayer].player.GetPlayerPPTState() == 1) {
                            canvas[CurrentSelectPlayer].player.StopPPTAudio();
                        }
                        mPPTaudio.setBackgroundResource(R.drawable.audioppt);
                    }

                    if (canvas[CurrentSelectPlayer].player.GetPlayerPPTState() == 3 || canvas[CurrentSelectPlayer].player.GetPlayerPPTState() == -1) {
                        if (canvas[CurrentSelectPlayer].player.GetPlayerPPTState() == -1) {
                            openOptionsDialog(getResources().getString(R.string.SystemBusy));
                        }
                        canvas[CurrentSelectPlayer].player.StopPPTAudio();
                        mPPTaudio.setBackgroundResource(R.drawable.audioppt);
                    }
                }

                if (ret == 0) {// 空闲
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText("v" + StreamData.versionName);
                        mPlay.setVisibility(View.VISIBLE);
                        mPause.setVisibility(View.GONE);
                    }
                } else if (ret == 3) {// 连接失败
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.connectserverfail);
                        mPlay.setVisibility(View.VISIBLE);
                        mPause.setVisibility(View.GONE);
                    }
                    // Counts this failure for the slot. Reports one to five do nothing more; the
                    // sixth plays again and starts the count over.
                    ConnectFailIndex[msg.arg1] = ConnectFailIndex[msg.arg1] + 1;
                    if (ConnectFailIndex[msg.arg1] > 5) {
                        canvas[msg.arg1].Play(Player_Chanel[msg.arg1]);
                        ConnectFailIndex[msg.arg1] = 0;
                    }
                } else if (ret == -9) {// 网络错误
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.networkerro);
                    }
                    // Network-error, exception and no-response states call Play again at once. A
                    // slot that keeps reporting one of them is therefore retried on every poll,
                    // about every 500 ms.
                    canvas[msg.arg1].Play(Player_Chanel[msg.arg1]);
                } else if (ret == -11) {// 异常
                    Log.e("Reconect", "SDKError.Exception_ERRO");
                    canvas[msg.arg1].Play(Player_Chanel[msg.arg1]);
                } else if (ret == -10) {// 服务器无响应
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.noresponse);
                    }
                    canvas[msg.arg1].Play(Player_Chanel[msg.arg1]);
                } else if (ret == 1) {// 播放中
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.play);
                        mPlay.setVisibility(View.GONE);
                        mPause.setVisibility(View.VISIBLE);
                        if (canvas[CurrentSelectPlayer].player.GetIsSnapVideo()) {
                            mRecord.setBackgroundResource(R.drawable.live_record_selected);
                        } else {
                            mRecord.setBackgroundResource(R.drawable.live_record_normal);
                        }
                    }

                    // The alarm frame is global to PlayerCore, not per slot, so the message of any
                    // playing slot updates the alarm button.
                    if (PlayerCore.LastAlarmFrame.Address != null) {
                        mAlarm.setBackgroundResource(R.drawable.alarm_hight);
                    } else {
                        mAlarm.setBackgroundResource(R.drawable.alarm_normal);
                    }
                    // ****************告警相关
                    if (PlayerCore.LastAlarmFrame.Address != null) {
                        mAlarm.setBackgroundResource(R.drawable.alarm_hight);
                        // Kept as the last alarm frame seen while a slot was playing.
                        saveLastAlarmFrame = PlayerCore.LastAlarmFrame;
                        System.out.println("mytest");
                        // The tone sounds only when alarms are enabled. The first alarm starts it;
                        // later polls restart it only when the frame's minute or second differ
                        // from the stored ones, so one alarm frame rings once. AlarmType 2 loops
                        // the tone until it is stopped; other types play it once.
                        if (optionInfo.IsAlarm) {
                            try {
                                if (mediaPlayerAlarm == null) {
                                    mediaPlayerAlarm = MediaPlayer.create(AcVideoView.this,
                                            R.raw.alarm);
                                }

                                if (hadShowAlarm == false) {
                                    minute = PlayerCore.LastAlarmFrame.minute;
                                    second = PlayerCore.LastAlarmFrame.second;
                                    System.out.println("start alarm!" + minute + "--" + second);
                                    hadShowAlarm = true;
                                    if (optionInfo.AlarmType == 2) {/* 间歇 */
                                        mediaPlayerAlarm.setLooping(true);//设置是否重复播放
                                    } else {
                                        mediaPlayerAlarm.setLooping(false);
                                    }
                                    // 启动
                                    mediaPlayerAlarm.stop();
                                    // After the stop just above, prepare makes the player
                                    // startable again, so start plays the tone from its beginning
                                    // even if it was already sounding.
                                    mediaPlayerAlarm.prepare();
                                    mediaPlayerAlarm.start();
                                } else {
                                    byte nowMinute = PlayerCore.LastAlarmFrame.minute;
                                    byte nowSecond = PlayerCore.LastAlarmFrame.second;
                                    System.out.println("different" + nowMinute + "--" + nowSecond);
                                    if (nowMinute != minute || nowSecond != second) {
                                        minute = nowMinute;
                                        second = nowSecond;
                                        if (optionInfo.AlarmType == 2) {
                                            mediaPlayerAlarm.setLooping(true);//设置是否重复播放
                                        } else {
                                            mediaPlayerAlarm.setLooping(false);
                                        }
                                        // 启动
                                        mediaPlayerAlarm.stop();
                                        mediaPlayerAlarm.prepare();
                                        mediaPlayerAlarm.start();
                                        hadShowAlarm = true;
                                    }
                                    System.out.println("mytest end!");
                                }
                            } catch (Exception e) {
                                System.out.println("播放报警出错");
                                e.printStackTrace();
                            }
                        }
                    } else {
                        mAlarm.setBackgroundResource(R.drawable.alarm_normal);
                    }
                    // While a slot plays, the screen may follow the sensor. When a stopped report
                    // finds no slot playing, the screen returns to portrait.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                } else if (ret == -1) {// 密码错误
                    // Wrong password, wrong user, locked user, busy, duplicate login, no rights
                    // and invalid device all show a dialog and stop the slot, so the slot does not
                    // keep retrying. A plain login failure (-3) only shows the dialog.
                    openOptionsDialog(getResources().getString(R.string.passworderro));
                    try {
                        canvas[msg.arg1].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ret == -2) {// 用户名错误
                    openOptionsDialog(getResources().getString(R.string.usererro));
                    try {
                        canvas[msg.arg1].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ret == -3) {// 登录失败
                    openOptionsDialog(getResources().getString(R.string.loginfail));
                } else if (ret == -5) {// 用户被锁定
                    openOptionsDialog(getResources().getString(R.string.LockedUser));
                    try {
                        canvas[msg.arg1].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ret == -6) {// 系统忙
                    openOptionsDialog(getResources().getString(R.string.SystemBusy));
                    try {
                        canvas[msg.arg1].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ret == -4) {// 用户重复登录
                    openOptionsDialog(getResources().getString(R.string.ReloginUser));
                    try {
                        canvas[msg.arg1].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ret == -16) {// 无权限
                    openOptionsDialog(getResources().getString(R.string.havenorighterro));
                    try {
                        canvas[msg.arg1].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ret == 4) {// 连接中
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.connectserver);
                    }
                } else if (ret == 5) {// 已登录
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.connectserversucess);
                    }
                } else if (ret == -12) {// 无效设备

                    openOptionsDialog(getResources().getString(R.string.invaliddevice));

                    try {
                        canvas[msg.arg1].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ret == -13) {// 超出最大通道
                    // Channel out of range. When the device reports a positive maximum that
                    // differs from the stored one, the slot's channel count, group count and
                    // channel buttons are rebuilt; a reported 12 gives GroupNum 2.
                    openOptionsDialog(getResources().getString(R.string.Maxchannel));

                    // 重新校准通道控制信息
                    if (canvas[msg.arg1].player.GetMaxChannel() > 0) {
                        if (ChannelNum[msg.arg1] != canvas[msg.arg1].player.GetMaxChannel()) {
                            ChannelNum[msg.arg1] = canvas[msg.arg1].player.GetMaxChannel();
                            GroupNum[msg.arg1] = ChannelNum[msg.arg1] / ChannelNumEveryGroup;
                            if (ChannelNum[msg.arg1] % ChannelNumEveryGroup != 0) {
                                GroupNum[msg.arg1] += 1;
                            }

                            mGroupNbr[msg.arg1] = Player_Chanel[msg.arg1] / ChannelNumEveryGroup;
                            for (int j = 0; j < ChannelNumEveryGroup; j++) {
                                mCHChanel[j].setText((mGroupNbr[msg.arg1] * ChannelNumEveryGroup + j + 1)
                                        + "");
                                mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
                                mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                                if (mGroupNbr[msg.arg1] == Player_Chanel[msg.arg1] / ChannelNumEveryGroup) {
                                    if (j == (Player_Chanel[msg.arg1] % ChannelNumEveryGroup)) {
                                        mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                                        mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
                                    }
                                }
                            }

                            // 校正全局变量
                            StreamData.MaxChannel = String.valueOf(ChannelNum[msg.arg1]);
                            // Every DeviceList entry with the same Series and Port as this slot's
                            // record gets the corrected channel count too.
                            for (int i = 0; i < StreamData.DeviceList.size(); i++) {
                                DeviceInfo tmprecord = StreamData.DeviceList.get(i);
                                if (tmprecord != null
                                        && tmprecord.Series
                                        .equals(CurrentRecord[msg.arg1].Series)
                                        && tmprecord.Port.equals(CurrentRecord[msg.arg1].Port)) {
                                    tmprecord.MaxChannel = String.valueOf(ChannelNum[msg.arg1]);
                                }
                            }

                            CurrentRecord[msg.arg1].CurrentC = String.valueOf(Player_Chanel[msg.arg1]);
                        }
                    }
                    try {
                        canvas[msg.arg1].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ret == 2) {// 已停止
                    if (msg.arg1 == CurrentSelectPlayer) {
                        mStatusBar.setText(R.string.stop);
                        mPlay.setVisibility(View.VISIBLE);
                        mPause.setVisibility(View.GONE);
                    }
                    // 无画面在播放时变回竖屏显示
                    boolean HavealivePlayer = false;
                    // Scans all 32 slots; state 1 means playing.
                    for (int i = 0; i < canvas.length; i++) {
                        if (GetPlayerState(i) == 1) {
                            HavealivePlayer = true;
                            break;
                        }
                    }
                    if (!HavealivePlayer) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (ret == -18) {// 通道已打开
                    mStatusBar.setText(R.string.OpenedAlread);
                }

                // Refreshes every canvas's recording marker from its player on each message.
                for (int i = 0; i < canvas.length; i++) {
                    canvas[i].setRecordingState(canvas[i].player.GetIsSnapVideo());
                }
                super.handleMessage(msg);
            }
        };

        // Started only after myhandler exists, because the loop posts to it right away. The thread
        // runs one step below normal priority.
        Thread ThreadGetStatus = new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                GetPlayerStateThread();
            }
        });
        ThreadGetStatus.setPriority(Thread.NORM_PRIORITY - 1);
        ThreadGetStatus.start();

        // With getChannel at -2, as getIntentData sets it, every slot whose record has a serial
        // starts playing its stored channel.
        if (StreamData.getChannel == -2) {
            // 这句是控制首次播放
            for (int i = 0; i < canvas.length; i++) {
                if (CurrentRecord[i].Series.length() > 0) {
                    canvas[i].Play(Player_Chanel[i]);
                }
            }
        }
    }

    /**
     * Each round posts one message per slot, 32 in all, and then sleeps 500 ms; the messages are
     * handled in slot order on the UI thread. Any exception, including an interrupt during the
     * sleep, ends the loop for good.
     */
    public void GetPlayerStateThread() {
        try {
            while (ThreadisTrue) {
                if (IsinPlayerView) {
                    for (int i = 0; i < canvas.length; i++) {
                        int ret = GetPlayerState(i);
                        Message message = new Message();
                        message.what = ret;
                        message.arg1 = i;
                        myhandler.sendMessage(message);
                    }
                }
                Thread.sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData(){

        // onCreate tests for getChannel -2 to start the first playback. The value also keeps
        // InitView from copying the first device into the StreamData globals, which needs -1.
        StreamData.mContext = this;
        StreamData.getChannel = -2;
        // Missing extras fall back to: islogin 0, playlasttime false, isNoSave true, isPlaylast
        // false, channel -1 and isAutoPlay false.
        islogin = getIntent().getIntExtra("islogin", 0);
        playlasttime = getIntent().getBooleanExtra("playlasttime", false);
        isNoSave = getIntent().getBooleanExtra("isNoSave", true);
        isPlaylast = getIntent().getBooleanExtra("isPlaylast", false);
        channel = getIntent().getIntExtra("getChannel", -1);
        isAutoPlay = getIntent().getBooleanExtra("isAutoPlay", false);

    }

    /**
     * Must run before anything reads canvas, ci or CurrentRecord. For each slot it builds a 100 by
     * 100 canvas with its player and an empty record, and adds the view to rlCanvas in slot order.
     * It also sets ThreadisTrue, so the status thread started later in onCreate keeps looping.
     */
    private void InitPlayCore() {
        ThreadisTrue = true;
        for (int i = 0; i < canvas.length; i++) {
            canvas[i] = new VideoCanvas(100, 100, AcVideoView.this);
            canvas[i].newPlayerCore(StreamData.StreamParserType);
            canvas[i].setScreenScale(true);
            ci[i] = new CanvasInfo();
            CurrentRecord[i] = new DeviceInfo();
            rlCanvas.addView(canvas[i].getView());
        }
    }

    private void InitView() {
        // 读取本地全局参数

        optionInfo = Option.Read(this);

        // Builds the screen in an order that matters: settings first, then the pager panels and
        // buttons. Next come the players (InitPlayCore), their parameters (InitPlayParam), the
        // canvas PTZ listeners, the channel labels and the audio choice, each step relying on the
        // one before.
        imgbtnMain = (ImageButton) findViewById(R.id.imgbtnMain);

        rlCanvas = (RelativeLayout) findViewById(R.id.rlCanvas);

        dis = (int) getResources().getDimension(R.dimen.position);

        mPlay = (Button) findViewById(R.id.btnplay);
        mPause = (Button) findViewById(R.id.btnpause);
        mSnap = (Button) findViewById(R.id.btnsnap);
        mAlarm = (Button) findViewById(R.id.btnalarm);
        mPPTaudio = (Button) findViewById(R.id.btnaudioppt);
        mRecord = (Button) findViewById(R.id.btnrecord);
        mTitle = (TextView) findViewById(R.id.tvwAddressShow);

        llCloudPanel = (LinearLayout) findViewById(R.id.llCloudPanel);
        llChannelPanel = (LinearLayout) findViewById(R.id.llChannelPanel);
        rlPanel = (RelativeLayout) findViewById(R.id.rlPanel);
        // A View can have only one parent, so both panels leave rlPanel before the adapter hosts
        // them as pages.
        rlPanel.removeView(llChannelPanel);
        rlPanel.removeView(llCloudPanel);

        // ==============PannelList中的面板
        panelList = new ArrayList<View>();
        panelList.add(llChannelPanel);
        panelList.add(llCloudPanel);
        llIndicator = (LinearLayout) findViewById(R.id.llIndictator);

        imgIndicators = new ImageView[panelList.size()];

        // One 10 by 10 px dot per page, with a 5 px right margin. All dots start unselected, and
        // the first is then marked.
        for (int i = 0; i < imgIndicators.length; i++) {
            imgIndicators[i] = new ImageView(this);

            imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
            p.rightMargin = 5;

            imgIndicators[i].setLayoutParams(p);

            llIndicator.addView(imgIndicators[i]);
        }
        imgIndicators[0].setImageResource(R.drawable.page_indicator_0);

        // =====================ViewPager===========================
        vpPanel = (ViewPager) findViewById(R.id.vpPannel);

        adapter = new PanelAdapter(panelList);

        vpPanel.setAdapter(adapter);
        vpPanel.setOnPageChangeListener(new OnPageChange());
        // The pager's touch listener raises the PTZ stop flag on each ACTION_UP and returns false,
        // so paging still works.
        vpPanel.setOnTouchListener(new OnPagerTouch());

        // Both buttons sit in the channel panel, which is why they are looked up there. Their
        // click listeners are attached in onResume.
        btnSet = (Button) llChannelPanel.findViewById(R.id.btnSet);
        switchBtn = (Button) llChannelPanel.findViewById(R.id.changeChannelbtn);

        // ===========================================================

        mBottomLinear = (LinearLayout) findViewById(R.id.bottom);
        playerone = (LinearLayout) findViewById(R.id.playerone);
        StatusLinear = (LinearLayout) findViewById(R.id.Statulinear);
        rlTitle = (RelativeLayout) findViewById(R.id.TitleLinear);
        mStatusBar = (TextView) findViewById(R.id.statusbar);
        mStatusBar.setText("v" + StreamData.versionName);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Screen size in pixels at creation.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // 云台控制的初始化

        OnCloudClick onCloudClick = new OnCloudClick();
        // The PTZ button at index k gets the id IButtonPtz_List[k]. All of them share one
        // OnCloudClick, which tells them apart by id.
        for (int i = 0; i < mCHPtz.length; i++) {
            mCHPtz[i] = (ImageButton) llCloudPanel.findViewById(IButtonPtz_List[i]);
            mCHPtz[i].setOnTouchListener(onCloudClick);
        }

        // The buttons start labelled 1 to 8 and use this activity's onTouch. Further down, the
        // labels are redone for the group of the selected slot.
        for (int i = 0; i < ChannelNumEveryGroup; i++) {
            mCHChanel[i] = (Button) llChannelPanel.findViewById(IButton_List[i]);
            mCHChanel[i].setText((i + 1) + "");
            mCHChanel[i].setOnTouchListener(this);
        }

        try {
            // 初始化设备列表
            File file = new File(StreamData.DeviceXmlname);
            // The device file is created empty when it is absent. When it exists, DeviceList has
            // entries and getChannel is -1, the first device becomes the current StreamData
            // target.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                FileInputStream input = new FileInputStream(file);
                if (StreamData.DeviceList.size() > 0 && StreamData.getChannel == -1) {
                    StreamData.ADDRESS = StreamData.DeviceList.get(0).getSe();
                    StreamData.PORT = StreamData.DeviceList.get(0).getPt();
                    StreamData.USERID = StreamData.DeviceList.get(0).getUn();
                    StreamData.PASSWORD = StreamData.DeviceList.get(0).getPw();
                    StreamData.SHOWNAME = StreamData.DeviceList.get(0).getSn();
                    StreamData.MaxChannel = StreamData.DeviceList.get(0).getMC();
                    System.out.println("Stream.Address是否重新赋值：通道数" + StreamData.getChannel);
                }
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 实例化电源管理器
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here and taken in onResume.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // InitPlayCore comes before InitPlayParam, which prepares each canvas and fills the
        // records that InitPlayCore reset.
        InitPlayCore();

        // 播放参数初始化
        InitPlayParam();

        // The direction images of every canvas share onCloudClick, which dispatches by view id.
        for (int i = 0; i < canvas.length; i++) {
            canvas[i].getImgLeftDown().setOnTouchListener(onCloudClick);
            canvas[i].getImgRightDown().setOnTouchListener(onCloudClick);
            canvas[i].getImgDown().setOnTouchListener(onCloudClick);
            canvas[i].getImgLeft().setOnTouchListener(onCloudClick);
            canvas[i].getImgRight().setOnTouchListener(onCloudClick);
            canvas[i].getImgLeftUp().setOnTouchListener(onCloudClick);
            canvas[i].getImgRightUp().setOnTouchListener(onCloudClick);
            canvas[i].getImgUp().setOnTouchListener(onCloudClick);
        }

        if (mTitle != null) {
            mTitle.setText(Player_Title[0]);
        }

        // 初始化通道显示
		mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
		// Same channel-button refresh as UpGroupChannel, done for the slot selected at start.
		for (int j = 0; j < ChannelNumEveryGroup; j++) {
			mCHChanel[j].setText((mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1) + "");
			mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
			if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup) {
				if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {
					mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
					mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
					mTitle.setText(Player_Title[CurrentSelectPlayer]);
				} else {
					mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
				}
			} else {
				mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
			}
		}



        // With audio on, only slot 0 opens audio and every other slot closes it. With audio off,
        // every slot closes it.
        if (optionInfo.IsAudio) {
            for (int j = 0; j < canvas.length; j++) {
                if (canvas[j].player != null) {
                    if (j == 0) {
                        if (optionInfo.IsAudio) {
                            canvas[j].player.OpenAudio();
                        } else {
                            canvas[j].player.CloseAudio();
                        }
                    } else {
                        canvas[j].player.CloseAudio();
                    }
                }
            }
        } else {
            for (int j = 0; j < canvas.length; j++) {
                canvas[j].player.CloseAudio();
            }
        }
    }

    private void InitPlayParam() {

        index = getIntent().getIntExtra("index", 0);
        // One slot per channel of the device at the intent's index. MaxChannel "4" fills slots 0
        // to 3 with channels 0 to 3, and at most all 32 slots are filled. The index must exist in
        // DeviceList.
        if(isAutoPlay && StreamData.DeviceList.size()>0){
            DeviceInfo deviceInfo = StreamData.DeviceList.get(index);
            int max = Integer.valueOf(StreamData.DeviceList.get(index).getMC());
            for(int i=0;i<max && i<CurrentRecord.length;i++){
                CurrentRecord[i] = new DeviceInfo(i,deviceInfo.Series, deviceInfo.Port, deviceInfo.ShowName,
                        deviceInfo.UserName, deviceInfo.Password,deviceInfo.MaxChannel, i+"", deviceInfo.isNAT);
            }

        }


        if (isPlaylast) {
            // 播放首页
            StreamData.ServicePlay = (ArrayList<DeviceInfo>) ReadRecord.readRecord(StreamData.ServicePlaybackXml);
            // A saved entry matches every device whose serial it contains, so one entry can add
            // several devices. The matches fill slots from 0 upward, up to the 32 slots.
            ArrayList<DeviceInfo> temp = new ArrayList<DeviceInfo>();
            for(int i=0; i<StreamData.ServicePlay.size();++i){
                DeviceInfo info = StreamData.ServicePlay.get(i);
                for(int j=0; j<StreamData.DeviceList.size();++j){
                    DeviceInfo playInfo = StreamData.DeviceList.get(j);
                    if(info.getSe().contains(playInfo.getSe())){
                        temp.add(playInfo);
                    }
                }
            }

            for(int i=0;i<temp.size() && i<CurrentRecord.length;++i){
                CurrentRecord[i] = temp.get(i);
            }

        }

        if (playlasttime) {
            // 播放上次记录
            StreamData.PlayHistory = (ArrayList<DeviceInfo>) ReadRecord.readRecord(StreamData.HistoryXmlname);
            // Used only when the saved list holds exactly one record per slot, 32 in all, which is
            // how Close writes it. Any other size keeps the records from the steps above.
            if (StreamData.PlayHistory.size() == CurrentRecord.length) {

                for (int i = 0; i < canvas.length; i++) {
                    CurrentRecord[i] = StreamData.PlayHistory.get(i);
                }

            }
        }
        // 第二步骤，预登陆（登陆）相应的设备
        for (int i = 0; i < canvas.length; i++) {

            // A null port, an empty port and -1 all become 0. Any other value must parse as an
            // integer.
            if (CurrentRecord[i].Port != null) {
                if (CurrentRecord[i].Port.length() > 0) {
                    int port = Integer.parseInt(CurrentRecord[i].Port);
                    if (port == -1) {
                        port = 0;
                    }
                    canvas[i].initPrepare(CurrentRecord[i].ShowName, CurrentRecord[i].Series, port,
                            CurrentRecord[i].UserName, CurrentRecord[i].Password, StreamData.MediaStreamType);
                } else {
                    canvas[i].initPrepare(CurrentRecord[i].ShowName, CurrentRecord[i].Series, 0,
                            CurrentRecord[i].UserName, CurrentRecord[i].Password, StreamData.MediaStreamType);
                }
            } else {
                canvas[i].initPrepare(CurrentRecord[i].ShowName, CurrentRecord[i].Series, 0, CurrentRecord[i].UserName,
                        CurrentRecord[i].Password, StreamData.MediaStreamType);
            }
            if (CurrentRecord[i].isNAT) {
                canvas[i].SetStreamParserType(11);// 11--nat 4--普通
            } else {
                canvas[i].SetStreamParserType(4);// 11--nat 4--普通
            }
            Log.e("CurrentRecord[i].Series 0000", CurrentRecord[i].Series + " i is:" + i);
            canvas[i].SetCompanyIdentity(CompanyID);// 根据厂商代码设置
            canvas[i].SetPPtMode(true);

            // CurrentC and MaxChannel must parse as integers. GroupNum rounds up: MaxChannel 4
            // gives 0 full groups plus 1 for the remainder, so 1 group; 16 gives exactly 2; 0
            // gives 0.
            Player_Chanel[i] = Integer.parseInt(CurrentRecord[i].CurrentC);
            ChannelNum[i] = Integer.parseInt(CurrentRecord[i].MaxChannel);
            GroupNum[i] = ChannelNum[i] / ChannelNumEveryGroup;
            if (ChannelNum[i] % ChannelNumEveryGroup != 0) {
                GroupNum[i] += 1;
            }
            Log.d("11111111", "CurrentRecord[i].MaxChannel is" + CurrentRecord[i].MaxChannel);

            Player_Title[i] = CurrentRecord[i].ShowName;

            System.out.println("标题：" + CurrentRecord[i].ShowName);
            System.out.println("地址：" + CurrentRecord[i].Port);
            System.out.println("原通道：" + CurrentRecord[i].CurrentC);
            System.out.println("通道：" + Player_Chanel[i]);
            System.out.println("用户：" + CurrentRecord[i].UserName);
            System.out.println("最大通道： " + CurrentRecord[i].MaxChannel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Settings are read again for any returning request. Request code 100 comes from the
        // settings button and also reapplies the audio choice, which opens audio only on the
        // selected slot.
        optionInfo = Option.Read(this);
        if (requestCode == 100) {
            optionInfo = Option.Read(this);
            // 根据设置的状态

            if (optionInfo.IsAudio) {
                for (int j = 0; j < canvas.length; j++) {
                    if (canvas[j].player != null) {
                        if (j == CurrentSelectPlayer) {
                            if (optionInfo.IsAudio) {
                                canvas[j].player.OpenAudio();
                            } else {
                                canvas[j].player.CloseAudio();
                            }
                        } else {
                            canvas[j].player.CloseAudio();
                        }
                    }
                }
            } else {
                for (int j = 0; j < canvas.length; j++) {
                    if (canvas[j].player != null) {
                        canvas[j].player.CloseAudio();
                    }
                }
            }
        }
        // Polling resumes here, whatever the result.
        IsinPlayerView = true;
        // Handles an OK result from the device list, or any OK result while getChannel is -1.
        // Every slot is prepared again from its record and slots without a title are stopped. The
        // selected slot then switches to the device that StreamData now holds and plays it.
        if ((RESULT_MangerDeviceList == requestCode || StreamData.getChannel == -1)
                && resultCode == Activity.RESULT_OK) {
            try {
                // 获得数据，开始重新连接
                System.out.println(StreamData.DeviceList.size());
                for (int i = 0; i < canvas.length; i++) {
                    Player_Title[i] = CurrentRecord[i].ShowName;
                    Log.e("CurrentRecord[i].Series 111", CurrentRecord[i].Series);
                    if (CurrentRecord[i].Port != null) {
                        if (CurrentRecord[i].Port.length() > 0) {
                            int port = Integer.parseInt(CurrentRecord[i].Port);
                            if (port == -1) {
                                port = 0;
                            }
                            canvas[i].initPrepare(CurrentRecord[i].ShowName, CurrentRecord[i].Series, port,
                                    CurrentRecord[i].UserName, CurrentRecord[i].Password,
                                    StreamData.MediaStreamType);
                        } else {
                            canvas[i].initPrepare(CurrentRecord[i].ShowName, CurrentRecord[i].Series, 0,
                                    CurrentRecord[i].UserName, CurrentRecord[i].Password,
                                    StreamData.MediaStreamType);
                        }
                    } else {
                        canvas[i].initPrepare(CurrentRecord[i].ShowName, CurrentRecord[i].Series, 0,
                                CurrentRecord[i].UserName, CurrentRecord[i].Password, StreamData.MediaStreamType);
                    }
                    if (CurrentRecord[i].isNAT) {
                        canvas[i].SetStreamParserType(11);// 11--nat 4--普通
                    } else {
                        canvas[i].SetStreamParserType(4);// 11--nat 4--普通
                    }
                    if (Player_Title[i].length() < 1) {
                        canvas[i].Stop();
                    }
                }

                if (mTitle != null) {
                    mTitle.setText(Player_Title[CurrentSelectPlayer]);
                }
                // The selected slot takes its title, channel count and channel from StreamData.
                // MaxChannel must parse as an integer, or the rest of this block is abandoned in
                // the catch below.
                Player_Title[CurrentSelectPlayer] = StreamData.SHOWNAME;
                if (mTitle != null) {
                    mTitle.setText(Player_Title[CurrentSelectPlayer]);
                }
                ChannelNum[CurrentSelectPlayer] = Integer.parseInt(StreamData.MaxChannel);
                GroupNum[CurrentSelectPlayer] = ChannelNum[CurrentSelectPlayer] / ChannelNumEveryGroup;
                if (ChannelNum[CurrentSelectPlayer] % ChannelNumEveryGroup != 0) {
                    GroupNum[CurrentSelectPlayer] += 1;
                }
                Player_Chanel[CurrentSelectPlayer] = StreamData.CurrentChannel;

                // 修改回该坐标
                mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
                for (int j = 0; j < ChannelNumEveryGroup; j++) {
                    mCHChanel[j].setText((mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1) + "");
                    mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
                    if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup) {
                        if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {
                            mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
                            mTitle.setText(Player_Title[CurrentSelectPlayer]);
                        } else {
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                    }
                }

                // 播放新窗口
                Log.e("StreamData.ADDRESS 000", StreamData.ADDRESS);
                if (StreamData.PORT != null) {
                    if (StreamData.PORT.length() > 0) {
                        int port = Integer.parseInt(StreamData.PORT);
                        if (port == -1) {
                            port = 0;
                        }
                        canvas[CurrentSelectPlayer].initPrepare(StreamData.SHOWNAME, StreamData.ADDRESS, port,
                                StreamData.USERID, StreamData.PASSWORD, StreamData.MediaStreamType);
                    } else {
                        canvas[CurrentSelectPlayer].initPrepare(StreamData.SHOWNAME, StreamData.ADDRESS, 0,
                                StreamData.USERID, StreamData.PASSWORD, StreamData.MediaStreamType);
                    }
                } else {
                    canvas[CurrentSelectPlayer].initPrepare(StreamData.SHOWNAME, StreamData.ADDRESS, 0,
                            StreamData.USERID, StreamData.PASSWORD, StreamData.MediaStreamType);
                }
                if (StreamData.ISNAT) {
                    canvas[CurrentSelectPlayer].SetStreamParserType(11);// 11--nat 4--普通
                } else {
                    canvas[CurrentSelectPlayer].SetStreamParserType(4);// 11--nat 4--普通
                }
                // A fresh record is built for the selected slot from the same StreamData values,
                // so Close later saves this device and channel.
                CurrentRecord[CurrentSelectPlayer] = new DeviceInfo();
                CurrentRecord[CurrentSelectPlayer].Series = StreamData.ADDRESS;
                CurrentRecord[CurrentSelectPlayer].Port = StreamData.PORT;
                CurrentRecord[CurrentSelectPlayer].UserName = StreamData.USERID;
                CurrentRecord[CurrentSelectPlayer].Password = StreamData.PASSWORD;
                CurrentRecord[CurrentSelectPlayer].ShowName = StreamData.SHOWNAME;
                CurrentRecord[CurrentSelectPlayer].isNAT = StreamData.ISNAT;
                CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
                CurrentRecord[CurrentSelectPlayer].MaxChannel = String.valueOf(ChannelNum[CurrentSelectPlayer]);
                canvas[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer]);

                System.out.println(StreamData.DeviceList.size());
            } catch (Exception e) {
                System.out.println("--------------------------播放新的画面出错----------------------------");
                e.printStackTrace();
            }
        } else if (RESULT_SNAP == requestCode) {
            Log.i(LOG_TAG, "RESULT_SNAP");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Taken on each resume and released in onPause, one acquire for each release.
        if (wakeLock != null) {
            wakeLock.acquire();
        }

        // Listeners are attached here rather than in onCreate, and a fresh OnClickBtn replaces the
        // old one on every resume.
        onClickBtn = new OnClickBtn();

        imgbtnMain.setOnClickListener(onClickBtn);
        mPPTaudio.setOnClickListener(onClickBtn);
        mRecord.setOnClickListener(onClickBtn);
        mAlarm.setOnClickListener(onClickBtn);
        mPlay.setOnClickListener(onClickBtn);
        mPause.setOnClickListener(onClickBtn);
        mSnap.setOnClickListener(onClickBtn);
        btnSet.setOnClickListener(onClickBtn);
        switchBtn.setOnClickListener(onClickBtn);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the status loop end after its current sleep. The alarm player is then stopped and
        // released.
        ThreadisTrue = false;
        System.out.println("退出画面");
        if (mediaPlayerAlarm != null) {
            mediaPlayerAlarm.stop();
            mediaPlayerAlarm.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The button at i stands for channel i + group * 8: in group 1, button 2 selects
        // zero-based channel 10. On ACTION_UP, an empty slot opens the device list. A new channel
        // stops the current stream if it plays and then plays the new one, unless another slot
        // already plays that channel of the same device. Touching the same channel only starts
        // playback if the slot is not playing.
        int ret = GetPlayerState(CurrentSelectPlayer);
        for (int i = 0; i < ChannelNumEveryGroup; i++) {
            if (v == mCHChanel[i]) {
                int SelectChanel = i + mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    System.out.println("切换通道");
                    if (CurrentRecord[CurrentSelectPlayer].Series.length() < 1) {
                        Intent DeviceListview = new Intent(this, AcDeviceList.class);
                        IsinPlayerView = false;
                        startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
                        return true;
                    } else {
                        if (Player_Chanel[CurrentSelectPlayer] != SelectChanel) {
                            if (ret == 1) {
                                // Refuses a channel that another slot already plays from the same
                                // serial. The old button is highlighted again and the touch is not
                                // consumed.
                                for (int j = 0; j < Player_Chanel.length; j++) {
                                    if (j != CurrentSelectPlayer && Player_Chanel[j] == SelectChanel) {
                                        if (CurrentRecord[j].Series.equals(CurrentRecord[CurrentSelectPlayer].Series)) {
                                            mCHChanel[Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup]
                                                    .setBackgroundResource(R.drawable.ch_new1);
                                            mCHChanel[Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup]
                                                    .setTextColor(getResources().getColor(R.color.green));
                                            Toast.makeText(this, R.string.OpenedAlread, Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }
                                }
                                try {
                                    System.out.println("切换通道，当前在播放，先停止!!");
                                    canvas[CurrentSelectPlayer].Stop();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Player_Chanel[CurrentSelectPlayer] = SelectChanel;
                            CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
                            canvas[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer]);
                        } else {
                            Player_Chanel[CurrentSelectPlayer] = SelectChanel;
                            CurrentRecord[CurrentSelectPlayer].CurrentC = String.valueOf(Player_Chanel[CurrentSelectPlayer]);
                            if (ret != 1) {
                                canvas[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer]);
                            }
                        }
                    }
                    // The touched button is highlighted, and the loop below returns the others to
                    // normal.
                    mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
                    mCHChanel[i].setTextColor(getResources().getColor(R.color.green));

                    flag = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCHChanel[i].setBackgroundResource(R.drawable.ch_new1);
                    mCHChanel[i].setTextColor(getResources().getColor(R.color.green));
                    flag = true;
                }
                for (int j = 0; j < ChannelNumEveryGroup; j++) {
                    if (j != i)

                    {
                        mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
                        mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                    }
                }
                return flag;
            }
        }
        return false;
    }

    // 点击手势
    float beforeLength = 0.0f;// 两触点距离
    float afterLength = 0.0f;// 两触点距离

    @Override
    public boolean onTouchEvent(MotionEvent event) {// 触屏监听 实现倍数缩放 自适应笔画面大小

        // DOWN hit-tests and selects a canvas, counts double taps and records the start points. UP
        // ends swipes in single or grid mode. A second finger going down and then lifting compares
        // the finger distance to change the layout. The second switch reads the masked action, so
        // pointer events reach it after the first switch has run.
        VideoCanvas canvas = this.canvas[CurrentSelectPlayer];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // In portrait the title area sits above rlCanvas, so dis is taken off Y to reach
                // canvas coordinates. In landscape (isLandscape) that area is hidden and Y is used as
                // it is.
                int i = getCanvasIndex((int) event.getX(),
                        isLandscape ? (int) event.getY() : (int) event.getY() - dis);
                Log.i("position", "x,y:" + event.getX() + "," + (isLandscape ? (int) event.getY() : (int) event.getY() - dis));
                // -1 means the touch missed every canvas rectangle, so nothing is selected.
                if (i == -1) {
                    return true;
                }

                // Tapping the already selected canvas while it is neither playing (1) nor
                // connecting (4) opens the device list instead.
                if (CurrentSelectPlayer == i) {
                    if (GetPlayerState(CurrentSelectPlayer) != 1
                            && GetPlayerState(CurrentSelectPlayer) != 4) {
                        Intent DeviceListview = new Intent(AcVideoView.this, AcDeviceList.class);
                        IsinPlayerView = false;
                        startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
                        return true;
                    }
                }
                // selectCanvas runs first, so isDoubleClick sees CurrentSelectPlayer equal to i.
                selectCanvas(i);
                // ==============重复点击的方法===================
                isDoubleClick(i);

                // 拖动画面
                cx = event.getX();
                cy = event.getY();

                pointfour0.x = (int) event.getX();
                pointfour1.y = (int) event.getY();
                // 云台状态
                if (isSinglePlayView) {
                    point0.x = (int) event.getX();
                    point0.y = (int) event.getY();
                    Log.i("point", "point0.x =" + point0.x + "; point0.y =" + point0.y);
                    if (isCOTState) {
                        this.canvas[CurrentSelectPlayer].setCloudState(true);
                        isCOTState = false;
                    } else {
                        this.canvas[CurrentSelectPlayer].setCloudState(false);
                        isCOTState = true;
                    }
                } else {
                    this.canvas[CurrentSelectPlayer].setCloudState(false);
                    isCOTState = false;
                }
                UpGroupChannel();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // A move of more than 4 px on both axes returns here. Smaller moves go on to the
                // pinch switch, which ignores them.
                if (Math.abs(event.getX() - cx) > 4 && Math.abs(event.getY() - cy) > 4) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 左右移动(画面切换)
                if (isSinglePlayView) {
                    System.out.println(event.getX() + "x坐标。");
                    point1.x = (int) event.getX();
                    point1.y = (int) event.getY();
                    // A horizontal travel of more than 250 px changes the slot. Swiping right goes
                    // to the nearest lower slot with an address, wrapping from slot 0 to the
                    // highest addressed slot: from slot 3, with slot 2 empty and slot 1 addressed,
                    // it lands on 1. Swiping left goes to the next slot if it has an address,
                    // otherwise to slot 0; from slot 31 it goes to 0.
                    if (Math.abs(point1.x - point0.x) > 250) {
                        for (int j = 0; j < this.canvas.length; j++) {
                            this.canvas[j].setCloudState(false);
                        }
                        int i = 0;
                        isCOTState = false;
                        if (point1.x > point0.x) {
                            System.out.println("滑屏进入上一个");
                            boolean isFound = false;
                            i = CurrentSelectPlayer;
                            while (!isFound) {
                                if (CurrentSelectPlayer <= 0) {
                                    // 到达开头时从尾部查找有地址的画面
                                    for (int j = this.canvas.length - 1; j >= 0; j--) {
                                        if (!TextUtils.isEmpty(this.canvas[j].player.myAdrress)) {// 如果当前画面存在url取值
                                            CurrentSelectPlayer = j;
                                            isFound = true;
                                            break;
                                        }
                                    }
                                } else {
                                    CurrentSelectPlayer--;
                                    if (!TextUtils.isEmpty(this.canvas[CurrentSelectPlayer].player.myAdrress)) {
                                        break;
                                    }
                                }
                            }
                            myAnimation = AnimationUtils.loadAnimation(this,
                                    R.anim.push_right_in);
                            rlCanvas.setAnimation(myAnimation);
                            selectCanvas(CurrentSelectPlayer);
                            nextPlay(CurrentSelectPlayer);

                        } else {
                            System.out.println("滑屏进入下一个");
                            boolean isFound = false;
                            i = CurrentSelectPlayer;
                            if (!isFound) {
                                if (CurrentSelectPlayer < this.canvas.length - 1) {
                                    // 下一个画面无地址时回到开头
                                    CurrentSelectPlayer++;
                                    if (TextUtils.isEmpty(this.canvas[CurrentSelectPlayer].player.myAdrress)) {
                                        CurrentSelectPlayer = 0;
                                    }
                                } else {
                                    CurrentSelectPlayer = 0;
                                }
                            }
                            myAnimation = AnimationUtils
                                    .loadAnimation(this, R.anim.push_left_in);
                            rlCanvas.setAnimation(myAnimation);
                            selectCanvas(CurrentSelectPlayer);
                            nextPlay(CurrentSelectPlayer);
                        }
                        UpGroupChannel();
                        return true;
                    }
                }
                pointfour1.x = (int) event.getX();
                pointfour1.y = (int) event.getY();
                // In four mode, a swipe moves changeindex one page within the current half,
                // bounded by fourgroup. In half 0 at page 2, a left swipe goes to page 3, which is
                // slots 12 to 15. At either bound nothing changes, but the touch is still
                // consumed.
                if (isFour && Math.abs(pointfour1.x - pointfour0.x) > 250) {// 四画面左右滑动
                    if (pointfour1.x > pointfour0.x) {
                        System.out.println("滑屏进入上一个");
                        int oldSelect = changeindex;
                        if (changeindex > fourgroup[groupindex][0]) {
                            changeindex--;
                            myAnimation = AnimationUtils.loadAnimation(this,
                                    R.anim.push_right_in);
                            rlCanvas.setAnimation(myAnimation);
                            XNextPlay(changeindex, four);
                        } else {
                            changeindex = oldSelect;
                        }
                    } else {
                        System.out.println("滑屏进入下一个");
                        int oldSelect = changeindex;
                        if (changeindex < fourgroup[groupindex][1]) {
                            changeindex++;
                            myAnimation = AnimationUtils.loadAnimation(this,
                                    R.anim.push_left_in);
                            rlCanvas.setAnimation(myAnimation);
                            XNextPlay(changeindex, four);
                        } else {
                            changeindex = oldSelect;
                        }
                    }
                    return true;
                } else if (isEight && Math.abs(pointfour1.x - pointfour0.x) > 250) {// 8画面左右滑动
                    if (pointfour1.x > pointfour0.x) {
                        System.out.println("滑屏进入上一个");
                        int oldSelect = changeindex;
                        if (changeindex > eightgroup[groupindex][0]) {
                            myAnimation = AnimationUtils.loadAnimation(this,
                                    R.anim.push_right_in);
                            rlCanvas.setAnimation(myAnimation);
                            changeindex--;
                            XNextPlay(changeindex, eight);
                            selectCanvas(0);
                        } else {
                            changeindex = oldSelect;
                        }
                    } else {
                        System.out.println("滑屏进入下一个");
                        int oldSelect = changeindex;
                        if (changeindex < eightgroup[groupindex][1]) {
                            myAnimation = AnimationUtils.loadAnimation(this,
                                    R.anim.push_left_in);
                            rlCanvas.setAnimation(myAnimation);
                            changeindex++;
                            XNextPlay(changeindex, eight);
                        } else {
                            changeindex = oldSelect;
                        }
                    }
                    return true;
                } else if (isSixteen && Math.abs(pointfour1.x - pointfour0.x) > 250) {// 16画面左右滑动
                    if (pointfour1.x > pointfour0.x) {
                        System.out.println("滑屏进入上一个");
                        int oldSelect = groupindex;
                        if (groupindex > 0) {
                            myAnimation = AnimationUtils.loadAnimation(this,
                                    R.anim.push_right_in);
                            rlCanvas.setAnimation(myAnimation);
                            groupindex--;
                            XNextPlay(groupindex, sixteen);
                            selectCanvas(0);
                        } else {
                            groupindex = oldSelect;
                        }
                    } else {
                        System.out.println("滑屏进入下一个");
                        int oldSelect = groupindex;
                        if (groupindex < 1) {
                            myAnimation = AnimationUtils.loadAnimation(this,
                                    R.anim.push_left_in);
                            rlCanvas.setAnimation(myAnimation);
                            groupindex++;
                            XNextPlay(groupindex, sixteen);
                            selectCanvas(16);
                        } else {
                            groupindex = oldSelect;
                        }
                    }

                    return true;
                }
                // =======================放置拖动画面======================
                if (isMoved) {
                    isMoved = false;
                    float centerX = event.getX();
                    float centerY = event.getY();
                    int id = getCanvasIndex((int) centerX, (int) centerY);
                    if (id != -1) {
                        canvas.setPosition(ci[id].left, ci[id].top);
                        selectCanvas(CurrentSelectPlayer);
                        System.out.println(CurrentSelectPlayer + "放置到" + id + "位置");
                    }
                    canvas();
                }
                break;
            default:
                break;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN: // 多点触控
                // The distance is sampled when the second finger goes down and again when one of
                // the two fingers lifts.
                if (event.getPointerCount() == 2) {
                    // 当触屏幕上已有一个触控点时，再有触控点按下时会触发本事件
                    beforeLength = getDistance(event);// 获取两点的距离
                    System.out.println(" beforeLength: " + beforeLength);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // 手指放开屏幕时触发，尚有一个触摸点
                    afterLength = getDistance(event);// 获取两点的距离
                    System.out.println(" afterLength: " + afterLength);
                    // A positive gap means the fingers closed by more than 100 px: sixteen goes to
                    // eight, eight to four and four back to sixteen. A gap below -100 means they
                    // spread: sixteen goes to four, eight to sixteen and four to eight.
                    // Single-picture mode ignores pinches. changeindex moves to the first page of
                    // the current half, for example fourindex[1] = 4.
                    float gapLength = beforeLength - afterLength;// 变化的长度
                    System.out.println(" gapLength: " + gapLength);
                    if (gapLength > 100 && !isSinglePlayView) {
                        System.out.println(" 缩小 ");
                        if (isSixteen) {
                            sixteenToEight();
                            changeindex = eightindex[groupindex];
                        } else if (isEight) {
                            eightToFour();
                            changeindex = fourindex[groupindex];
                        } else if (isFour) {
                            fourToSixteen();
                        }
                    } else if (gapLength < -100 && !isSinglePlayView) {
                        System.out.println(" 放大 ");
                        if (isSixteen) {
                            sixteenToFour();
                            changeindex = fourindex[groupindex];
                        } else if (isEight) {

                            eightToSixteen();
                        } else if (isFour) {
                            fourToEight();
                            changeindex = eightindex[groupindex];
                        }
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Shows the group that holds the selected slot's channel. Channel 10 gives group 1, so the
     * buttons are labelled 9 to 16, and button 2, labelled 11, is highlighted along with the
     * slot's title.
     */
    public void UpGroupChannel() {
        // 重新定义分组显示索引，修改回该坐标
        mGroupNbr[CurrentSelectPlayer] = Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup;
        for (int j = 0; j < ChannelNumEveryGroup; j++) {
            mCHChanel[j].setText((mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1) + "");
            mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
            if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup) {
                if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {
                    mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                    mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
                    mTitle.setText(Player_Title[CurrentSelectPlayer]);
                } else {
                    mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }


    public float getDistance(MotionEvent event) {// 计算两点间距离
        // Distance between the first two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Each mode transition sets the three flags and lays the grid out again through nPlayCanvas.
     * groupindex and changeindex are left to the caller.
     */
    public void sixteenToEight() {
        isFour = false;
        isEight = true;
        isSixteen = false;
        nPlayCanvas(ROW_TOTAL_8);
    }

    public void eightToFour() {
        isFour = true;
        isEight = false;
        isSixteen = false;
        nPlayCanvas(ROW_TOTAL_4);
    }

    public void fourToEight() {
        isFour = false;
        isEight = true;
        isSixteen = false;
        nPlayCanvas(ROW_TOTAL_8);
    }

    public void eightToSixteen() {
        isFour = false;
        isEight = false;
        isSixteen = true;
        nPlayCanvas(ROW_TOTAL_16);
    }

    public void fourToSixteen() {
        isFour = false;
        isEight = false;
        isSixteen = true;
        nPlayCanvas(ROW_TOTAL_16);
    }

    public void sixteenToFour() {
        isFour = true;
        isEight = false;
        isSixteen = false;
        nPlayCanvas(ROW_TOTAL_4);
    }

    public void oneToFour() {
        // Leaves single-picture mode for the four-picture grid.
        isSinglePlayView = false;
        isFour = true;
        isEight = false;
        isSixteen = false;
        nPlayCanvas(ROW_TOTAL_4);
    }

    /**
     * initCanvas(ROW_TOTAL_1) sets isSinglePlayView, and all three grid flags are cleared here.
     */
    public void fourToOne() {
        isFour = false;
        isEight = false;
        isSixteen = false;
        nPlayCanvas(ROW_TOTAL_1);
    }

    public int getCanvasIndex(float x, float y) {
        // Returns the first slot, in index order, whose rectangle contains the point. A point on a
        // shared edge goes to the lower index.
        for (int i = 0; i < canvas.length; i++) {
            if (x >= ci[i].left && x <= ci[i].right) {
                if (y >= ci[i].top && y <= ci[i].bottom) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean isDoubleClick(int n) {
        // The reset posted at 200 ms sets count back to 0, so although the check allows 500 ms, a
        // second tap counts only within 200 ms. Taps at 0 and 150 ms open single view; taps at 0
        // and 300 ms start a new count. A double tap in single view returns to the four or eight
        // page in use, or to the full grid.
        if (count == 0 && CurrentSelectPlayer == n) {
            count++;
            fTime = System.currentTimeMillis();
            clickHandler.postDelayed(new InitCount(), 200);
        } else if (count == 1 && CurrentSelectPlayer == n) {
            boolean isDouble = System.currentTimeMillis() - fTime < 500;
            if (isDouble) {
                Log.i("count", "click~~~~~~!!!count is " + count);
                if (!isSinglePlayView) {
                    // 放大
                    canvasToOne(n);
                } else {// 缩小，恢复分屏显示
                    isSinglePlayView = false;
                    if (isFour) {
                        XNextPlay(changeindex, four);
                    } else if (isEight) {
                        XNextPlay(changeindex, eight);
                    } else {
                        canvas();
                    }
                }
                return false;
            } else {
                count = 0;
            }
        }
        return true;
    }

    public void nextPlay(int position) {
        // Gives the whole measured area to one slot and zero size to all the others.
        int h = playHeight;
        int w = playWidth;
        for (int i = 0; i < canvas.length; i++) {
            if (i == position) {
                canvas[i].setPosition(0, 0);
                canvas[i].setSize(w, h);
                ci[i].left = 0;
                ci[i].right = w;
                ci[i].top = 0;
                ci[i].bottom = h;
            } else {
                canvas[i].setPosition(0, 0);
                canvas[i].setSize(0, 0);
                ci[i].left = 0;
                ci[i].right = 0;
                ci[i].top = 0;
                ci[i].bottom = 0;
            }
        }
    }

    /**
     * The picture takes the full width and the measured height of rlCanvas. m centres it
     * vertically: playHeight 800 and h 800 give m 0.
     */
    public void canvasToOne(int index) {
        isSinglePlayView = true;
        int h = 0;
        int w = playWidth;
        if (isLand) {
            h = rlCanvas.getHeight();
        } else {
            h = rlCanvas.getHeight();
        }
        int m = playHeight / 2 - h / 2;

        for (int i = 0; i < canvas.length; i++) {
            if (i == index) {
                canvas[i].setPosition(0, m);
                canvas[i].setSize(w, h);
                ci[i].left = 0;
                ci[i].right = w;
                ci[i].top = m;
                ci[i].bottom = h + m;
            } else {
                canvas[i].setPosition(0, 0);
                canvas[i].setSize(0, 0);
                ci[i].left = 0;
                ci[i].right = 0;
                ci[i].top = 0;
                ci[i].bottom = 0;
            }
        }
    }

    public void XNextPlay(int position, int[][] number) {
        // Lays out one page of number as row columns by total / row rows. In four mode, page 1
        // (slots 4 to 7) on a 1080 by 1600 area gives 540 by 800 cells: slot 4 at (0,0) and 5 at
        // (540,0), then (5 + 1) % 2 starts a new row, with 6 at (0,800) and 7 at (540,800). The
        // row break tests the slot number, so each page must start at a multiple of row. m centres
        // the rows.
        int h = playHeight / (total / row);
        int w = playWidth / row;
        int j = 0;
        int k = 0;
        int m = playHeight / 2 - (total / row) * h / 2;
        for (int i = 0; i < canvas.length; i++) {
            for (int n = 0; n < number[position].length; n++) {
                if (i == number[position][n]) {
                    canvas[i].setPosition(j * w, k * h + m);
                    canvas[i].setSize(w, h);
                    ci[i].left = j * w;
                    ci[i].right = j * w + w;
                    ci[i].top = k * h + m;
                    ci[i].bottom = k * h + h + m;
                    j++;
                    if ((i + 1) % row == 0) {
                        k++;
                        j = 0;
                    }
                    break;
                } else {
                    canvas[i].setPosition(0, 0);
                    canvas[i].setSize(0, 0);
                    ci[i].left = 0;
                    ci[i].right = 0;
                    ci[i].top = 0;
                    ci[i].bottom = 0;
                }
            }
        }
    }

    /**
     * Sets rows and total and then places the canvases. Before rlCanvas is measured, playWidth and
     * playHeight are 0 and every canvas gets size 0 until the pre-draw listener lays them out
     * again.
     */
    public void nPlayCanvas(int style) {
        initCanvas(style);
        canvas(); // 修改画布状态

    }

    /**
     * Only the single-picture style sets isSinglePlayView; the others leave it as it is. Any other
     * style value keeps the previous row and total. Each call reinstalls the pre-draw listener
     * through setLand.
     */
    public void initCanvas(int style) {
        switch (style) {
            case ROW_TOTAL_1:
                row = 1;
                total = 1;
                isSinglePlayView = true;
                break;

            case ROW_TOTAL_4:
                row = 2;
                total = 4;
                break;
            case ROW_TOTAL_8:
                row = 2;
                total = 8;
                break;
            case ROW_TOTAL_9:
                row = 3;
                total = 9;
                break;
            case ROW_TOTAL_12:
                row = 3;
                total = 12;
                break;
            case ROW_TOTAL_16:
                row = 4;
                total = 16;
                break;
        }

        setLand(isLand);

    }

    public void canvas() {
        if (canvas[0] == null) {
            Toast.makeText(con, "请先初始化播放", Toast.LENGTH_SHORT).show();
        } else {
            // Portrait uses row columns and total / row rows; landscape swaps them to row rows and
            // total / row columns. Sixteen pictures in portrait on a 1080 by 1600 area gives 270
            // by 400 cells and m 0.
            int x, y, w, h;
            int row2;
            if (isLand) {
                h = playHeight / row;
                row2 = total / row;
                w = playWidth / row2;
                Log.d("hmaaaa", "land , w:" + playWidth + ",h" + playHeight + ",rows:" + row2);

            } else {
                row2 = row;
                w = playWidth / row2;
                h = playHeight / (total / row2);
                Log.d("hmaaaa", "potrat , w:" + playWidth + ",h" + playHeight + ",rows:" + row2);

            }
            int j = 0;
            int n = 0;
            int m = playHeight / 2 - total / row2 * h / 2;
            for (int i = 0; i < canvas.length; i++) {
                // Half 0 places canvases 0 to total−1. Half 1 places canvases 16 to 16+total−1.
                if (groupindex == 0) {
                    if (i < total) {
                        x = j * w;
                        y = n * h + m;
                        canvas[i].setPosition(x, y);
                        canvas[i].setSize(w, h);
                        ci[i].left = x;
                        ci[i].right = x + w;
                        ci[i].top = y;
                        ci[i].bottom = y + h;
                        j++;
                        if ((i + 1) % row2 == 0) {
                            n++;
                            j = 0;
                        }
                    } else {
                        canvas[i].setPosition(0, 0);
                        canvas[i].setSize(0, 0);
                    }
                } else {
                    if (i > 15 && i < 16 + total) {
                        x = j * w;
                        y = n * h + m;
                        canvas[i].setPosition(x, y);
                        canvas[i].setSize(w, h);
                        ci[i].left = x;
                        ci[i].right = x + w;
                        ci[i].top = y;
                        ci[i].bottom = y + h;
                        j++;
                        if ((i + 1) % row2 == 0) {
                            n++;
                            j = 0;
                        }
                    } else {
                        canvas[i].setPosition(0, 0);
                        canvas[i].setSize(0, 0);
                    }
                }
            }
        }

    }

    /**
     * Kept so that setLand can remove the listener it installed before.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * Every call replaces the pre-draw listener. It lays out again only when both the measured
     * width and the measured height differ from the stored ones, which covers the first draw when
     * both are still 0.
     */
    public void setLand(boolean isLand) {
        this.isLand = isLand;
        ViewTreeObserver vto = rlCanvas.getViewTreeObserver();
        vto.removeOnPreDrawListener(preDrawListener);
        vto.addOnPreDrawListener(preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = rlCanvas.getMeasuredHeight();
                int width = rlCanvas.getMeasuredWidth();
                if (width != playWidth && playHeight != height) {
                    playHeight = height;
                    playWidth = width;
                    canvas();
                    selectCanvas(CurrentSelectPlayer);
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    public void selectCanvas(int index) {
        // Highlights the chosen canvas and raises it above the others in rlCanvas. With audio on,
        // among canvases that have played, only this slot opens audio and the rest close it.
        CurrentSelectPlayer = index;
        ResetCanvasBackground();
        canvas[index].setHightLight(true);
        canvas[index].getView().bringToFront();
        if (mTitle != null) {
            mTitle.setText(Player_Title[CurrentSelectPlayer]);
        }
        if (optionInfo.IsAudio) {
            for (int i = 0; i < canvas.length; i++) {
                if (canvas[i] != null && canvas[i].isPlayed()) {
                    if (i == index && isSound[index] == false) {
                        canvas[i].player.OpenAudio();
                        isSound[index] = false;
                    } else {
                        canvas[i].player.CloseAudio();
                    }
                }
            }
        }
    }

    public void ResetCanvasBackground() {
        for (int i = 0; i < canvas.length; i++) {
            canvas[i].setHightLight(false);
        }
    }

    // **************横屏旋转监听***********************
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides every bar and panel so the canvases get the whole screen, and sets
        // isLandscape so touch Y is no longer shifted by dis. Both orientations leave single-picture
        // mode and hide the direction overlay.
        super.onConfigurationChanged(newConfig);
        Log.w("config", "newConfig : " + newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // land
            StatusLinear.setVisibility(View.GONE);

            if (rlTitle != null) {
                rlTitle.setVisibility(View.GONE);
            }

            if (llChannelPanel != null) {
                llChannelPanel.setVisibility(View.GONE);
            }

            if (mBottomLinear != null) {
                mBottomLinear.setVisibility(View.GONE);
            }
            if (rlPanel != null)
                rlPanel.setVisibility(View.GONE);
            if (playerone != null)
                playerone.setVisibility(View.GONE);
            isLandscape = true;
            isSinglePlayView = false;
            canvas[CurrentSelectPlayer].setCloudState(false);
        } else {// port
            StatusLinear.setVisibility(View.VISIBLE);
            if (rlTitle != null) {
                rlTitle.setVisibility(View.VISIBLE);
            }

            if (llChannelPanel != null) {
                llChannelPanel.setVisibility(View.VISIBLE);
            }

            if (mBottomLinear != null) {
                mBottomLinear.setVisibility(View.VISIBLE);
            }
            if (rlPanel != null)
                rlPanel.setVisibility(View.VISIBLE);
            if (playerone != null)
                playerone.setVisibility(View.VISIBLE);
            isLandscape = false;
            isSinglePlayView = false;
            canvas[CurrentSelectPlayer].setCloudState(false);

        }
    }

    // ------------------点击监听---------------------

    public void switchCH() {
        // Advances the selected slot's group by one and wraps: with GroupNum 3, group 2 becomes 0.
        // A device with one group stays at 0, and with GroupNum 0 nothing changes. The buttons are
        // relabelled, and the playing channel is highlighted when its group is shown.
        for (int i = 0; i < GroupNum[CurrentSelectPlayer]; i++) {
            if (GroupNum[CurrentSelectPlayer] == 1) {
                mGroupNbr[CurrentSelectPlayer] = 0;
            }
            if (i == mGroupNbr[CurrentSelectPlayer]) {
                mGroupNbr[CurrentSelectPlayer] = (mGroupNbr[CurrentSelectPlayer] + 1) % GroupNum[CurrentSelectPlayer];
                if (mGroupNbr[CurrentSelectPlayer] > GroupNum[CurrentSelectPlayer] - 1) {
                    mGroupNbr[CurrentSelectPlayer] = 0;
                }

                for (int j = 0; j < ChannelNumEveryGroup; j++) {
                    mCHChanel[j].setText((mGroupNbr[CurrentSelectPlayer] * ChannelNumEveryGroup + j + 1) + "");
                    mCHChanel[j].setBackgroundResource(R.drawable.ch_new2);
                    mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                    if (mGroupNbr[CurrentSelectPlayer] == Player_Chanel[CurrentSelectPlayer] / ChannelNumEveryGroup) {
                        if (j == Player_Chanel[CurrentSelectPlayer] % ChannelNumEveryGroup) {
                            mCHChanel[j].setBackgroundResource(R.drawable.ch_new1);
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.green));
                            mTitle.setText(Player_Title[CurrentSelectPlayer]);
                        } else {
                            mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        mCHChanel[j].setTextColor(getResources().getColor(R.color.white));
                    }
                }
                break;
            }
        }
    }

    private void mSnap() {
        // Only a playing slot can take a snapshot, and only while external storage is mounted.
        // SetSnapPicture(true) sets the player's snap flag.
        int ret = GetPlayerState(CurrentSelectPlayer);
        if (ret == 1) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                canvas[CurrentSelectPlayer].player.SetSnapPicture(true);
                Toast.makeText(this, R.string.savetips, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.nopictips, Toast.LENGTH_SHORT).show();
        }
    }

    public int GetPlayerState(int i) {
        // A slot without a player reports 0, the same code the handler treats as idle.
        if (canvas[i].player != null) {
            return canvas[i].player.GetPlayerState();
        } else {
            return 0;
        }
    }

    /**
     * Silences an active alarm tone first. When the slot is not already stopped (2), recording
     * ends on every slot marked in isrecord before the player stops.
     */
    private void mPause() {
        // 判断告警是否还在播放
        if (hadShowAlarm) {
            hadShowAlarm = false;
            if (mediaPlayerAlarm != null && mediaPlayerAlarm.isPlaying()) {
                mediaPlayerAlarm.stop();
            }
        }

        int ret = canvas[CurrentSelectPlayer].player.GetPlayerState();
        if (ret != 2) {
            if (canvas[CurrentSelectPlayer].player.GetIsSnapVideo()) {
                stopRecord(true);
            }
            canvas[CurrentSelectPlayer].player.Stop();
        }
    }

    private void mPlay() {
        // A slot without a serial opens the device list instead of playing.
        if (CurrentRecord[CurrentSelectPlayer].Series.length() < 1) {
            Intent DeviceListview = new Intent(this, AcDeviceList.class);
            IsinPlayerView = false;
            startActivityForResult(DeviceListview, RESULT_MangerDeviceList);
        } else {
            canvas[CurrentSelectPlayer].Play(Player_Chanel[CurrentSelectPlayer]);
            System.out.println("播放点信息--->"
                    + "序列号：" + CurrentRecord[CurrentSelectPlayer].Series
                    + ",用户名：" + CurrentRecord[CurrentSelectPlayer].UserName
                    + ",通道：" + Player_Chanel[CurrentSelectPlayer]);
        }
    }

    /**
     * Stops the tone, then turns the pending alarm frame into a dialog. Clearing Address marks the
     * frame as handled: the alarm button resets, and later presses show no_alarm until a new frame
     * arrives.
     */
    private void Alarm() {
        // 停止告警音频
        if (hadShowAlarm == true) {
            hadShowAlarm = false;
            if (mediaPlayerAlarm != null && mediaPlayerAlarm.isPlaying()) {
                mediaPlayerAlarm.stop();
            }
        }
        if (PlayerCore.LastAlarmFrame.Address != null) {
            String AlarmDeviceName = PlayerCore.LastAlarmFrame.Address;
            PlayerCore.LastAlarmFrame.Address = null;
            String haverecivealarm = getResources().getString(R.string.haverecivealarm);
            String descriptions = getResources().getString(R.string.descriptions);
            String info_channel = getResources().getString(R.string.channel);
            String info_alarmtype = getResources().getString(R.string.alarmtype);
            String info_AlarmType = "";
            String info_message = "";
            if (PlayerCore.LastAlarmFrame.nAlarmType == 2) {
                info_AlarmType = getResources().getString(R.string.alarm_motion_detect);
            } else if (PlayerCore.LastAlarmFrame.nAlarmType == 3) {
                info_AlarmType = getResources().getString(R.string.alarm_video_loss);
            } else if (PlayerCore.LastAlarmFrame.nAlarmType == 4) {
                info_AlarmType = getResources().getString(R.string.alarm_hdd_space);
            } else if (PlayerCore.LastAlarmFrame.nAlarmType == 5) {
                info_AlarmType = getResources().getString(R.string.alarm_hideAlarm);
            } else if (PlayerCore.LastAlarmFrame.nAlarmType == 20) {
                info_AlarmType = getResources().getString(R.string.alarm_ioalarm);
            } else if (PlayerCore.LastAlarmFrame.nAlarmType == 7) {
                info_AlarmType = getResources().getString(R.string.alarm_hdd_loss);
            } else {
                info_AlarmType = PlayerCore.LastAlarmFrame.nAlarmType + "";
            }
            // The device is named by the slot whose player address and port match the frame. With
            // no match, slot 0's title is used.
            int AlarmPlayer = 0;
            for (int i = 0; i < canvas.length; i++) {
                if (canvas[i].player.myAdrress.equals(AlarmDeviceName) &&
                        canvas[i].player.myPort == PlayerCore.LastAlarmFrame.Port) {
                    AlarmPlayer = i;
                    break;
                }
            }
            // Channel is zero-based and is shown with two digits: 0 becomes CH01 and 11 becomes
            // CH12.
            if ((PlayerCore.LastAlarmFrame.Channel + 1) > 9) {
                info_message = descriptions + Player_Title[AlarmPlayer] + "\n" + info_channel + ":CH"
                        + (PlayerCore.LastAlarmFrame.Channel + 1) + "\n" + info_alarmtype + ":" + info_AlarmType;
            } else {
                info_message = descriptions + Player_Title[AlarmPlayer] + "\n" + info_channel + ":CH0"
                        + (PlayerCore.LastAlarmFrame.Channel + 1) + "\n" + info_alarmtype + ":" + info_AlarmType;
            }
            openOptionsDialog(haverecivealarm, info_message);
            mAlarm.setBackgroundResource(R.drawable.alarm_normal);

        } else {
            Toast.makeText(this, R.string.no_alarm, Toast.LENGTH_SHORT).show();
        }
    }

    // --------------开启本地录象-------------------------------

    private void RecordVideo() {
        // Without an SD card nothing happens but a toast. Otherwise each press toggles recording
        // on the selected slot.
        if (!Utility.isSDCardAvaible()) {
            Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
        } else {
            if (canvas[CurrentSelectPlayer].player.GetIsSnapVideo()) {
                stopRecord();
            } else {
                startRecord();
            }
        }
    }

    /**
     * Marks the slots where startRecord switched recording on. stopRecord(boolean) switches
     * recording off for every marked slot.
     */
    private boolean[] isrecord;// 各画面是否已开始录像

    // 启动录象
    private void startRecord() {
        // Refused unless the selected slot has a player, is playing and is not already recording.
        if (canvas[CurrentSelectPlayer].player == null || canvas[CurrentSelectPlayer].player.GetPlayerState() != 1
                || canvas[CurrentSelectPlayer].player.GetIsSnapVideo()) {
            Toast.makeText(this, R.string.only_play_record, Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < Player_Chanel.length; i++) {
                if (i == CurrentSelectPlayer) {
                    canvas[i].player.SetSnapVideo(true);
                    System.out.println("录像中！！！！！！！！！！！" + i + "当前的"
                            + CurrentSelectPlayer);
                    isrecord[i] = true; //录像的正式的开始
                    Toast.makeText(this, R.string.start_record, Toast.LENGTH_SHORT).show();
                    mRecord.setBackgroundResource(R.drawable.live_record_selected);
                }
            }
        }
    }

    // 停止录象
    private void stopRecord() {
        // Ends recording on the selected slot only and leaves isrecord unchanged.
        canvas[CurrentSelectPlayer].player.SetSnapVideo(false);
        mRecord.setBackgroundResource(R.drawable.live_record_normal);
        Toast.makeText(this, getString(R.string.saverecords) + Config.ReadyVideo, Toast.LENGTH_SHORT)
                .show();

    }


    // 停止录象
    private void stopRecord(boolean isClose) {
        // Ends recording on every slot marked in isrecord, with one toast per marked slot.
        for (int i = 0; i < isrecord.length; i++) {
            if (isrecord[i] == true) {
                System.out.println("MplayerCore{i}isRecord是真" + isrecord[i] + "得到相对应得I" + i);
                canvas[i].player.SetSnapVideo(false);
                mRecord.setBackgroundResource(R.drawable.live_record_normal);
                Toast.makeText(this,
                        getString(R.string.saverecords) + Config.ReadyVideo,
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    // --------------开启PPT语音-------------------------------
    private void PPTaudio() {
        // Only one slot may talk at a time. A running talk session on the selected slot is
        // stopped; otherwise talk starts only when this slot plays and no slot is talking.
        if (canvas[CurrentSelectPlayer].player.GetIsPPT()) {
            canvas[CurrentSelectPlayer].player.StopPPTAudio();
            mPPTaudio.setBackgroundResource(R.drawable.audioppt);
        } else {
            if (canvas[CurrentSelectPlayer].player.GetPlayerState() == 1) {
                boolean bHavingPPT = false;
                for (int i = 0; i < canvas.length; i++) {
                    if (canvas[i].player.GetIsPPT()) {
                        bHavingPPT = true;
                    }
                }
                if (!bHavingPPT) {
                    canvas[CurrentSelectPlayer].player.StartPPTAudio();
                    mPPTaudio.setBackgroundResource(R.drawable.audioppton);
                } else {
                    openOptionsDialog(getResources().getString(R.string.ppthaveopen));
                }
            } else {
                Toast.makeText(this, R.string.ppt, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Message dialog with one OK button that just closes it. Failures while showing it are printed
     * and dropped.
     */
    private void openOptionsDialog(String MessageTip) {
        try {

            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.message))
                    .setMessage(MessageTip)
                    .setPositiveButton(getResources().getString(R.string.Okao),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
        } catch (Exception e) {
            System.out.println("打开警告对话框出错");
            e.printStackTrace();
        }
    }

    /**
     * Same dialog with a title given by the caller, used for alarm details.
     */
    private void openOptionsDialog(String title, String MessageTip) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(MessageTip)
                .setPositiveButton(getResources().getString(R.string.Okao),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    /**
     * Works only while the selected picture plays. DOWN starts the repeat thread and UP raises the
     * stop flag. The thread first waits 300 ms, so a press shorter than DETECT_ACTION_TIME ends
     * before it sends anything, and UP sends one command followed 100 ms later by MD_STOP.
     */
    private void ExecuteCommand(ImageButton btn, int action, byte command) {
        PlayerCore player = canvas[CurrentSelectPlayer].player;
        int ret = player.GetPlayerState();
        if (ret == 1) {
        	if (action == MotionEvent.ACTION_DOWN) { // 开始新的方向键命令
                isStopCloudCommand = false;
                lastTime = System.currentTimeMillis();
                // The new thread replaces cloudThread, so an older thread still running ends its
                // loop at its next check.
                cloudThread = new CloudThread(command, CurrentSelectPlayer);
                cloudThread.start();
            } else if (action == MotionEvent.ACTION_UP) {
                isStopCloudCommand = true;
                long now = System.currentTimeMillis();
                // A release within 300 ms is a short press: one command, a 100 ms pause on this
                // touch thread, then MD_STOP.
                if ((now - lastTime) < DETECT_ACTION_TIME) {
                    // 短按时发送一次命令后停止
                    try {
                        player.SetPtzEx(command, 5);

                        System.out.println("云台命令:" + command);
                        Thread.sleep(100);
                        player.SetPtzEx(MD_STOP, 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public int gettotal() {
        return this.total;
    }

    public void settotal(int total) {
        this.total = total;
    }

    public boolean isRun() {
        return isRun;
    }

    public void stopRun() {
        isRun = false;
    }

    public boolean isLand() {
        return isLand;
    }

    private Button switchBtn;

    /**
     * Routes each PTZ touch by view id to ExecuteCommand with the matching command. Any
     * ACTION_MOVE raises the stop flag, so sliding a finger on a button ends the repeat. Returning
     * false leaves the button's own touch handling in place.
     */
    public class OnCloudClick implements View.OnTouchListener {// 点击事件
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            try {
                switch (v.getId()) {
                    case R.id.imgbtnUp://云台向上按钮
                        ExecuteCommand(mCHPtz[0], action, MD_UP);
                        break;
                    case R.id.imgbtnLeft://云台向左按钮
                        ExecuteCommand(mCHPtz[2], action, MD_LEFT);
                        break;
                    case R.id.imgbtnzoomIn: //云台变倍增大
                        ExecuteCommand(mCHPtz[4], action, ACTION_ZOOMADD);
                        break;
                    case R.id.imgbtnPullIn://云台聚焦增大
                        ExecuteCommand(mCHPtz[6], action, ACTION_FOCUSADD);
                        break;
                    case R.id.imgbtnAperTure: //云台光圈增大
                        ExecuteCommand(mCHPtz[8], action, ACTION_Circle_Add);
                        break;
                    case R.id.imgbtnDown://云台向下
                        ExecuteCommand(mCHPtz[1], action, MD_DOWN);
                        break;
                    case R.id.imgbtnRight://云台向右
                        ExecuteCommand(mCHPtz[3], action, MD_RIGHT);
                        break;
                    case R.id.imgbtnzoomOut://云台变倍减小
                        ExecuteCommand(mCHPtz[5], action, ACTION_ZOOMReduce);
                        break;
                    case R.id.imgbtnPullOut://云台聚焦减小
                        ExecuteCommand(mCHPtz[7], action, ACTION_FOCUSReduce);
                        break;
                    case R.id.imgbtnChanging://云台光圈减小
                        ExecuteCommand(mCHPtz[9], action, ACTION_Circle_Reduce);
                        break;
                    case R.id.eight_left_up://八方向控制
                        ExecuteCommand(canvas[CurrentSelectPlayer].getImgLeftUp(), action, MD_LEFT_UP);
                        break;
                    case R.id.eight_up:
                        ExecuteCommand(canvas[CurrentSelectPlayer].getImgUp(), action, MD_UP);
                        break;
                    case R.id.eight_right_up:
                        ExecuteCommand(canvas[CurrentSelectPlayer].getImgRightUp(), action, MD_RIGHT_UP);
                        break;
                    case R.id.eight_left:
                        ExecuteCommand(canvas[CurrentSelectPlayer].getImgLeft(), action, MD_LEFT);
                        break;
                    case R.id.eight_right:
                        ExecuteCommand(canvas[CurrentSelectPlayer].getImgRight(), action, MD_RIGHT);
                        break;
                    case R.id.eight_left_down:
                        ExecuteCommand(canvas[CurrentSelectPlayer].getImgLeftUp(), action, MD_LEFT_DOWN);
                        break;
                    case R.id.eight_down:
                        ExecuteCommand(canvas[CurrentSelectPlayer].getImgUp(), action, MD_DOWN);
                        break;
                    case R.id.eight_right_down:
                        ExecuteCommand(canvas[CurrentSelectPlayer].getImgRightUp(), action, MD_RIGHT_DOWN);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("云台按钮按下");
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                System.out.println("云台按钮移动");
                isStopCloudCommand = true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("云台按钮向上");
            }
            return false;
        }
    }

    /**
     * Click routes for the bottom bar and the channel panel. The settings screen is opened with
     * request code 100, which onActivityResult handles.
     */
    class OnClickBtn implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imgbtnMain:
                    Intent intent = new Intent(AcVideoView.this, AcMain.class);
                    startActivity(intent);
                    break;

                case R.id.btnplay:// 播放
                    mPlay();
                    break;
                case R.id.btnpause: // 暂停
                    mPause();
                    break;
                case R.id.btnsnap: // 拍照
                    mSnap();
                    break;

                case R.id.btnrecord:// 录像
                    RecordVideo();
                    break;

                case R.id.btnalarm:// 警告
                    Alarm();
                    break;
                case R.id.btnaudioppt:// ppt
                    PPTaudio();
                    break;
                case R.id.btnSet:
                    Intent it = new Intent(AcVideoView.this, AcOption.class);
                    startActivityForResult(it, 100);
                    break;
                case R.id.changeChannelbtn://切换通道
                    switchCH();
                    break;
                
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves and stops everything through Close, then opens the login screen and finishes
        // this one. The spinner is shown and dismissed within this one call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键：保存记录、停止播放后回到登录界面
            closeDialog = new ProgressDialog(this);
            closeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            closeDialog.setIndeterminate(false);
            closeDialog.show();
            StreamData.IsRefreshDeviceList = true;
            Close();
            closeDialog.dismiss();
            Intent intent = new Intent(this, AcLogin.class);
            if (islogin != 100) {
                intent.putExtra("isshow", true);
            }
            intent.putExtra("ispassword", false);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void Close() {
        // Rebuilds the history as one record per slot, 32 in all, which is the size InitPlayParam
        // requires when playlasttime is set.
        if (StreamData.PlayHistory != null) {
            StreamData.PlayHistory.clear();
        }
        StreamData.IsRefreshDeviceList = true;
        for (int i = 0; i < canvas.length; i++) {
            if (StreamData.PlayHistory != null) {
                StreamData.PlayHistory.add(i, CurrentRecord[i]);
            }
        }
        // The history file is written only while isNoSave is true; otherwise the list is emptied.
        if (isNoSave) {
            if (StreamData.PlayHistory != null) {
                SaveRecord.saveRecordXml(StreamData.HistoryXmlname, StreamData.PlayHistory);
            }
        } else if (StreamData.PlayHistory != null) {
            StreamData.PlayHistory.clear();
        }
        // ServicePlay must already exist; InitPlayParam loads it when isPlaylast is set.
        if (isPlaylast) {
            StreamData.ServicePlay.clear();
            for (int i = 0; i < canvas.length; i++) {
                StreamData.ServicePlay.add(i, CurrentRecord[i]);
            }
            SaveRecord.saveRecordXml(StreamData.ServicePlaybackXml, StreamData.ServicePlay);
        }
        // Stops every playing slot, ending recording first. A background thread then stops every
        // slot again, and the first four slots are stopped once more here if they still play.
        // Clearing ThreadisTrue ends the status loop.
        for (int i = 0; i < canvas.length; i++) {
            if (canvas[i].player.GetPlayerState() == 1) {
                if (canvas[i].player.GetIsSnapVideo()) {
                    stopRecord(true);
                }
                try {
                    canvas[i].Stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("画面" + i + "停止");
            }
        }
        Thread Threadplay = new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                for (int i = 0; i < canvas.length; i++) {
                    if (canvas[i].player.GetPlayerState() == 1
                            && canvas[i].player.GetIsSnapVideo()) {
                        stopRecord(true);
                    }
                    try {
                        canvas[i].Stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Threadplay.start();
        ThreadisTrue = false;
        for (int i = 0; i < 4; i++) {
            if (canvas[i].player.GetPlayerState() == 1) {
                try {
                    canvas[i].Stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initAppData() {
        // Runs only when IMEILicense is set. IsHavPay becomes true when the phone's IMEI equals an
        // entry of SupportPhoneImei, and false otherwise, including when the IMEI is null.
        if (IMEILicense == true) {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = mTelephonyMgr.getDeviceId();
            boolean Bfound = false;
            for (int i = 0; i < SupportPhoneImei.length; i++) {
                if (imei != null && imei.equals(SupportPhoneImei[i])) {
                    IsHavPay = true;
                    Log.e("11111111111111111", "已经付款用户");
                    Bfound = true;
                    break;
                }
            }
            if (!Bfound) {
                IsHavPay = false;
            }
        }
    }

    /**
     * Repeats one PTZ command while a button is held: after 300 ms it sends the command, waits 500
     * ms and sends MD_STOP, again and again until the stop flag is raised, a newer press starts its
     * own thread or the player stops playing. The player is captured once, at start.
     */
    class CloudThread extends Thread {
        private int cmd;
        private int index;

        public CloudThread(int cmd, int index) {
            this.cmd = cmd;
            this.index = index;
        }

        @Override
        public void run() {
            // The player is taken from the slot that is selected when the thread starts running.
            PlayerCore player = canvas[CurrentSelectPlayer].player;

			// 延迟后开始连续发送云台命令
			try {
				// This delay lets a short press finish first, and ExecuteCommand then sends that
				// command once itself.
				Thread.sleep(DETECT_ACTION_TIME);
			} catch (Exception e) {
				e.printStackTrace();
			}

            // Each round sends the command, waits 500 ms and sends MD_STOP, and a round that has
            // begun always ends with MD_STOP. A press held for 1.5 s starts rounds at 300, 800 and
            // 1300 ms, and the check at 1800 ms sees the stop flag.
            while (isStopCloudCommand == false && cloudThread == this
                    && player.GetPlayerState() == 1) {
                try {
                    player.SetPtzEx(cmd, 5);

                    System.out.println("云台命令:" + cmd);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    player.SetPtzEx(MD_STOP, 5);
                } catch (Exception e) {
                    System.out.println("发送云台命令：" + cmd + "出错");
                    e.printStackTrace();
                }

            }
        }
    }

    // ******************************触控监听***************************************************************************************************

    class OnPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Marks the dot of the selected page and clears the others.
            for (int i = 0; i < imgIndicators.length; i++) {
                imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
            }
            imgIndicators[arg0].setImageResource(R.drawable.page_indicator_0);
        }

    }

    public class OnPagerTouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any lift on the pager raises the PTZ stop flag, and returning false keeps paging
            // working.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("ViewPager面板Pannel-->DOWN");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                System.out.println("ViewPager面板Pannel-->UP");
                isStopCloudCommand = true;
            }
            return false;
        }
    }
}
