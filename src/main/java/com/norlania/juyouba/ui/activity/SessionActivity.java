/*
 * Runs the chat screen for one private or group conversation, plus a group "game mode" that is
 * used when the launch intent carries a non-empty message list. readIntentExtras sets sessionId,
 * sessionType and gameMode, and initView, initData, loadData and the refresh callbacks branch on
 * those values. Sending, history and list refreshes go to a SessionAtPresenter through casts of
 * mPresenter, while the activity handles the input panels, the token and read-marking tied to the
 * lifecycle, and the socket callbacks. The callbacks branch on sendBody.action to update labels,
 * play sounds, open dialogs or show a floating bomb animation. Broadcast receivers registered in
 * initListener are removed only in finish.
 */
package com.norlania.juyouba.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.constant.SessionType;
import com.norlania.juyouba.app.MyApp;
import com.norlania.juyouba.db.DBManager;
import com.norlania.juyouba.db.model.GroupEntity;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.manager.JsonManager;
import com.norlania.juyouba.model.cache.UserCache;
import com.norlania.juyouba.model.data.LocationData;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.entity.ReceiveEntity;
import com.norlania.juyouba.model.entity.UserInfo;
import com.norlania.juyouba.model.response.AccessGroupResponse;
import com.norlania.juyouba.model.response.BaseResponse;
import com.norlania.juyouba.model.response.GetRedPacketResponse;
import com.norlania.juyouba.model.response.GroupResponse;
import com.norlania.juyouba.model.response.MoneyChangeResponse;
import com.norlania.juyouba.model.response.NumChangeResponse;
import com.norlania.juyouba.model.response.RedPacketCleanResponse;
import com.norlania.juyouba.model.response.RewardPoolResponse;
import com.norlania.juyouba.socket.SendBody;
import com.norlania.juyouba.suspension.SuspensionService;
import com.norlania.juyouba.ui.RedPacketManager;
import com.norlania.juyouba.ui.base.BaseFragmentActivity;
import com.norlania.juyouba.ui.base.BaseFragmentPresenter;
import com.norlania.juyouba.ui.presenter.SessionAtPresenter;
import com.norlania.juyouba.ui.view.ISessionAtView;
import com.norlania.juyouba.util.FloatingManager;
import com.norlania.juyouba.util.FrameAnimation;
import com.norlania.juyouba.util.SoundPoolUtils;
import com.norlania.juyouba.util.UIUtils;
import com.norlania.juyouba.widget.SonnyJackDragView;
import com.lqr.emoji.EmotionKeyboard;
import com.lqr.emoji.EmotionLayout;
import com.lqr.emoji.IEmotionSelectedListener;
import com.lqr.recyclerview.LQRRecyclerView;

import java.io.File;
import java.util.ArrayList;

public class SessionActivity extends BaseFragmentActivity implements BGARefreshLayout
    .BGARefreshLayoutDelegate, ISessionAtView, IEmotionSelectedListener {
  /**
   * These view fields stay non-private because the ViewBinder in this package assigns them
   * directly.
   */
  @Bind(R.id.ibToolbarMore) ImageButton mIbToolbarMore;
  @Bind(R.id.llRoot) LinearLayout mLlRoot;
  @Bind(R.id.llContent) LinearLayout mLlContent;
  @Bind(R.id.refreshLayout) BGARefreshLayout mRefreshLayout;
  @Bind(R.id.rvMsg) LQRRecyclerView mRvMsg;
  @Bind(R.id.ivAudio) ImageView mIvAudio;
  @Bind(R.id.btnAudio) Button mBtnAudio;
  @Bind(R.id.etContent) EditText mEtContent;
  @Bind(R.id.ivEmo) ImageView mIvEmo;
  @Bind(R.id.ivMore) ImageView mIvMore;
  @Bind(R.id.btnSend) Button mBtnSend;
  @Bind(R.id.flEmotionView) FrameLayout mFlEmotionView;
  @Bind(R.id.elEmotion) EmotionLayout mElEmotion;
  @Bind(R.id.llMore) LinearLayout mLlMore;
  @Bind(R.id.rlAlbum) RelativeLayout mRlBottomAlbum;
  @Bind(R.id.rlTakePhoto) RelativeLayout mRlBottomTakePhoto;
  @Bind(R.id.rlGameRedPacket) RelativeLayout mRlBottomGameRedPacket;
  @Bind(R.id.rlRedPacket) RelativeLayout mRlBottomRedPacket;
  @Bind(R.id.tv_redPacket) TextView mTvBottomRedPacket;
  @Bind(R.id.tv_coin) TextView mTvCoin;
  @Bind(R.id.tv_luck) TextView mTvLuck;
  @Bind(R.id.tv_reward) TextView mTvReward;
  @Bind(R.id.ll_gameInfo) LinearLayout mLlGameInfo;

  private EmotionKeyboard emotionKeyboard;
  /**
   * getStringExtra replaces this "" with null when the extra is missing, and the many
   * sessionId.equals(...) calls further down require a non-null value.
   */
  private String sessionId = "";
  /**
   * Compared against SessionType.PRIVATE and SessionType.GROUP values; readIntentExtras defaults
   * it to PRIVATE.
   */
  private int sessionType;
  private FrameAnimation bombAnimation;
  private ImageView bombImage;
  private WindowManager.LayoutParams bombLayoutParams;
  /**
   * Messages handed over by the launching intent; in game mode initData gives them to the
   * presenter in place of a normal refresh.
   */
  private ArrayList<MessageEntity> contentList;
  /**
   * True only for a group session whose intent list has at least one message. It hides history
   * loading, adds the game info bar and game red packet entry, and allows the bomb animation.
   */
  private boolean gameMode;
  /**
   * Text shown in mTvLuck at start; a later 1055 reply can overwrite that label.
   */
  private String luckText;
  // when set, the next onResume keeps the input focus
  private boolean skipFocusClear = false;

  /**
   * Read once from the "voiceSetting" preference, defaulting to true, and used to gate the red
   * packet and bomb sounds for this instance.
   */
  private boolean voiceEnabled;

  /**
   * Goes through the protected newPresenter so a subclass can supply another presenter.
   */
  @Override protected BaseFragmentPresenter createPresenter() {
    return newPresenter();
  }

  /**
   * Runs on every return to the foreground, so both the token set and the message list refresh are
   * repeated each time.
   */
  @Override protected void onResume() {
    super.onResume();
    // A set skipFocusClear is used once and then reset, so only a single resume keeps the focus.
    if (!skipFocusClear) {
      mEtContent.clearFocus();
    } else {
      skipFocusClear = false;
    }

    // Group sessions ask the presenter for session info, while private sessions hand sessionId to
    // MyApp as the token; onStop clears the token in both cases.
    if (SessionType.GROUP.getSessionType() == sessionType) { //群聊
      ((SessionAtPresenter) mPresenter).requestSessionInfo();
    } else {
      MyApp.setToken(sessionId);
    }
    ((SessionAtPresenter) mPresenter).refreshAndScroll();
  }

  @Override protected void onPause() {
    // Marks the conversation read each time the screen is paused, not only when it is closed.
    super.onPause();
    ((SessionAtPresenter) mPresenter).markConversationRead(sessionId);
  }

  @Override protected void onStop() {
    super.onStop();

    MyApp.clearToken();
  }

  /**
   * Receivers registered in initListener are removed here, on finish, and not in onDestroy.
   */
  @Override public void finish() {
    super.finish();
    unregisterReceivers();
  }

  /**
   * The floating bomb view and its animation are dropped here so a later showFloatingBomb on a
   * new instance builds fresh ones.
   */
  @Override protected void onDestroy() {
    // The bomb view, its animation and its window params are cleared so nothing keeps pointing at
    // this instance's view.
    super.onDestroy();
    bombImage = null;
    if (bombAnimation != null) {
      bombAnimation.stop();
      bombAnimation = null;
    }
    bombLayoutParams = null;
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so that later getIntent calls, such as the kfId lookup in
    // initView, read the newest extras; this method does not run readIntentExtras again.
    setIntent(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_session;
  }

  /**
   * Example: a group intent whose "content" list holds three messages sets gameMode true, while a
   * missing or empty list leaves it false, and private intents never read luck or content.
   */
  @Override public void readIntentExtras() {
    Intent intent = getIntent();
    sessionId = intent.getStringExtra("sessionId");
    sessionType = intent.getIntExtra("sessionType", SessionType.PRIVATE.getSessionType());//sessionType == 2 为群
    if (SessionType.GROUP.getSessionType() == sessionType) {
      luckText = intent.getStringExtra("luck");
      contentList = intent.getParcelableArrayListExtra("content");
      if (contentList != null && contentList.size() > 0) {
        gameMode = true;
      }
    }
    voiceEnabled = SPUtils.getInstance().getBoolean("voiceSetting", true);
  }

  /**
   * Sets up the bar, emotion keyboard and refresh header, sets the title, then shows or hides the
   * game and private-only entries based on gameMode and sessionType.
   */
  @Override public void initView() {
    mIbToolbarMore.setImageResource(R.mipmap.ic_session_info);
    mIbToolbarMore.setVisibility(View.VISIBLE);
    mElEmotion.attachEditText(mEtContent);
    initEmotionKeyboard();
    initRefreshLayout();
    refreshTitle();
    if (gameMode) {
      // Game mode stops SuspensionService when the screen is built.
      stopService(new Intent(SessionActivity.this, SuspensionService.class));
      mRlBottomGameRedPacket.setVisibility(View.VISIBLE);
      mLlGameInfo.setVisibility(View.VISIBLE);
      UserInfo userInfo = DBManager.getInstance().getUserInfo(UserCache.getId());
      if (userInfo != null) {
        // Appending "" turns wallet into a String, which keeps setText from treating an int as a
        // resource id.
        mTvCoin.setText(userInfo.wallet + "");
      }
      if (!TextUtils.isEmpty(luckText)) {
        mTvLuck.setText(luckText);
      }
    } else {
      mRlBottomGameRedPacket.setVisibility(View.GONE);
      mLlGameInfo.setVisibility(View.GONE);
    }
    // Private chats show album, take photo and the red_pack label; a group in game mode hides
    // album and take photo; a non-game group keeps the layout's own visibility.
    if (SessionType.PRIVATE.getSessionType() == sessionType) {
      mRlBottomAlbum.setVisibility(View.VISIBLE);
      mRlBottomTakePhoto.setVisibility(View.VISIBLE);
      mTvBottomRedPacket.setText(getString(R.string.red_pack));
    } else if (SessionType.GROUP.getSessionType() == sessionType && gameMode) {
      mRlBottomAlbum.setVisibility(View.GONE);
      mRlBottomTakePhoto.setVisibility(View.GONE);
    }
    if (gameMode) {
      // The floating service button exists only in game mode with a non-empty kfId; tapping it
      // opens a private session with that id.
      final String kfId = getIntent().getStringExtra("kfId");
      if (!TextUtils.isEmpty(kfId)) {
        serviceView = new TextView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          serviceView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_service,
              0, 0);
        }
        serviceView.setText("客服");
        serviceView.setGravity(Gravity.CENTER);
        serviceView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            openSession(kfId, view);
          }
        });
        // Posting delays showDragView until mLlGameInfo has been laid out, so its getTop and
        // getHeight are real values when the position is computed.
        mLlGameInfo.post(new Runnable() {
          @Override public void run() {
            showDragView();
          }
        });
      }
    }
  }

  /**
   * Starts a new private SessionActivity for the given id; FLAG_ACTIVITY_NO_HISTORY keeps it out
   * of the back stack once the user leaves it.
   */
  private void openSession(String sessionId, View v) {
    Intent intent = new Intent(mContext, SessionActivity.class);
    intent.putExtra("sessionId", sessionId);
    intent.putExtra("sessionType", SessionType.PRIVATE.getSessionType());
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    jumpToActivity(intent);
  }

  /**
   * Created in initView only when a kfId is present; showDragView uses it as the draggable view.
   */
  private TextView serviceView;

  /**
   * Puts serviceView in a 70dp square at the right edge, one square below the game info bar.
   * Example: with 70dp = 210px and a 1080px screen, left = 870, and with the bar ending at y =
   * 300, top = 510.
   */
  final void showDragView() {
    int size = ConvertUtils.dp2px(70);

    SonnyJackDragView.Builder builder = new SonnyJackDragView.Builder();
    builder.setActivity((Activity) mContext)
        .setDefaultLeft((ScreenUtils.getScreenWidth() - size))
        .setDefaultTop(mLlGameInfo.getTop() + mLlGameInfo.getHeight() + size)
        .setNeedNearEdge(false)
        .setSize(size)
        .setView(serviceView)
        .build();
  }

  /**
   * Private chats take the name from the stored user. A non-game group shows "name(count)", for
   * example "Team(12)", and only the name if reading the member count throws. An unknown group
   * triggers a detail request, and game mode leaves the title alone.
   */
  private void refreshTitle() {
    if (SessionType.PRIVATE.getSessionType() == sessionType) {
      UserInfo user = DBManager.getInstance().getUserInfo(sessionId);
      if (user != null) {
        setToolbarTitle(user.name);
      }
    } else if (SessionType.GROUP.getSessionType() == sessionType && !gameMode) {
      GroupEntity group = DBManager.getInstance().getGroup(sessionId);
      if (group != null) {
        try {
          setToolbarTitle(group.groupinfo.name + "(" + group.groupinfo.member.size() + ")");
        } catch (Exception e) {
          setToolbarTitle(group.groupinfo.name);
          LogUtils.e(e.getMessage());
        }
      } else {
        SocketRequests.requestGroupDetail(sessionId);
      }
    }
  }

  /**
   * Game mode shows only the messages from the intent; other sessions load through
   * presenter.refresh.
   */
  @Override public void initData() {
    if (gameMode) {
      ((SessionAtPresenter) mPresenter).addMessages(contentList);
    } else {
      ((SessionAtPresenter) mPresenter).refresh();
    }
  }

  @Override public void initListener() {
    // Registers receivers here, so a second initListener call would register the same action names
    // again.
    registerReceivers();

    mIbToolbarMore.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openSessionInfo(v);
      }
    });
    mElEmotion.setEmotionSelectedListener(this);
    mLlContent.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return onContentTouch(v, event);
      }
    });
    mRvMsg.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return onMessageListTouch(v, event);
      }
    });
    mIvAudio.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openGifDialog(v);
      }
    });

    mEtContent.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Trimming keeps whitespace-only input on the more button: "  " shows ivMore, while " a"
      // shows Send.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mEtContent.getText().toString().trim().length() > 0) {
          mBtnSend.setVisibility(View.VISIBLE);
          mIvMore.setVisibility(View.GONE);
        } else {
          mBtnSend.setVisibility(View.GONE);
          mIvMore.setVisibility(View.VISIBLE);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        onEditFocusChanged(v, hasFocus);
      }
    });
    mBtnSend.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onSendClick(v);
      }
    });
    mRlBottomAlbum.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onAlbumClick(v);
      }
    });
    mRlBottomTakePhoto.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onTakePhotoClick(v);
      }
    });
    // Location picks come back with request code 1002, which onActivityResult turns into a
    // location message.
    findViewById(R.id.rlLocation).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivityForResult(new Intent(SessionActivity.this, MyLocationActivity.class), 1002);
        hideAllPanels();
      }
    });

    mRlBottomGameRedPacket.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onGameRedPacketClick(v);
      }
    });
    mRlBottomRedPacket.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onRedPacketClick(v);
      }
    });
  }

  final void openSessionInfo(View v) {
    Intent intent = new Intent(this, SessionInfoActivity.class);
    intent.putExtra("sessionId", sessionId);
    intent.putExtra("sessionType", sessionType);
    jumpToActivity(intent);
  }

  /**
   * Any ACTION_DOWN on the content area closes the panels, and returning false leaves the touch
   * unconsumed for the child views.
   */
  final boolean onContentTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        hideAllPanels();
        break;
    }
    return false;
  }

  /**
   * Every touch event on the list, not just ACTION_DOWN, closes the panels; returning false still
   * lets the list scroll.
   */
  private boolean onMessageListTouch(View v, MotionEvent event) {
    hideAllPanels();
    return false;
  }

  final void openGifDialog(View v) {
    Intent intent = new Intent(mContext, GifDialogActivity.class);
  }

  /**
   * The 50ms delay gives the keyboard time to change the layout before the list scrolls to its
   * last item.
   */
  private void onEditFocusChanged(final View v, boolean hasFocus) {
    if (hasFocus) {
      UIUtils.postDelayed(new Runnable() {
        @Override public void run() {
          scrollToLatest();
        }
      }, 50);
    }
  }

  /**
   * Scrolls to the last index, item count minus one; for example, 20 messages scroll to position
   * 19.
   */
  final void scrollToLatest() {
    mRvMsg.smoothMoveToPosition(mRvMsg.getAdapter().getItemCount() - 1);
  }

  final void onSendClick(View v) {
    ((SessionAtPresenter) mPresenter).sendInputText();
  }

  /**
   * Multi-select of up to 9 images with a camera option; results come back under request code
   * 1000.
   */
  final void onAlbumClick(View v) {
    ImageSelector.builder()
        .useCamera(true)
        .setSingle(false)
        .setMaxSelectCount(9)
        .setViewImage(true)
        .start(this, 1000);
    hideAllPanels();
  }

  /**
   * The result under request code 1001 carries "path" and a "take_photo" flag that chooses between
   * an image message and a file message.
   */
  final void onTakePhotoClick(View v) {
    Intent intent = new Intent(this, TakePhotoActivity.class);
    startActivityForResult(intent, 1001);
    hideAllPanels();
  }

  /**
   * Always passes redtype 3, and the result returns under request code 1003 like the plain red
   * packet.
   */
  private void onGameRedPacketClick(View v) {
    Intent intent = new Intent(this, SendRedPacketActivity.class);
    intent.putExtra("sessionId", sessionId);
    intent.putExtra("sessionType", sessionType);
    intent.putExtra("redtype", 3);
    startActivityForResult(intent, 1003);
    hideAllPanels();
  }

  private void onRedPacketClick(View v) {
    Intent intent = new Intent(this, SendRedPacketActivity.class);
    intent.putExtra("sessionId", sessionId);
    intent.putExtra("sessionType", sessionType);
    // redtype is 0 for a private session and 1 for any other session type.
    intent.putExtra("redtype", sessionType == SessionType.PRIVATE.getSessionType() ? 0 : 1);
    startActivityForResult(intent, 1003);
    hideAllPanels();
  }

  /**
   * Game mode also asks the socket for group access and the reward pool, whose replies 1055 and
   * 1040 fill mTvLuck and mTvReward; every group session requests its group details.
   */
  @Override public void loadData() {
    if (gameMode) {
      SocketRequests.requestAccessGroup(sessionId);
      SocketRequests.requestRewardPool(sessionId);
    }
    if (SessionType.GROUP.getSessionType() == sessionType) {
      SocketRequests.requestGroupDetail(sessionId);
    }
  }

  @Override public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
    ((SessionAtPresenter) mPresenter).sendFile(new File(stickerBitmapPath));
  }

  @Override public void onEmojiSelected(String key) {

  }

  @Override public BGARefreshLayout getRefreshLayout() {
    return mRefreshLayout;
  }

  @Override public LQRRecyclerView getMessageRecyclerView() {
    return mRvMsg;
  }

  @Override public EditText getInputEdit() {
    return mEtContent;
  }

  /**
   * Game mode has no history to pull, so the refresh ends at once; otherwise the presenter loads
   * older messages.
   */
  @Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    if (gameMode) {
      refreshLayout.endRefreshing();
    } else {
      ((SessionAtPresenter) mPresenter).loadHistory();
    }
  }

  @Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // Returning false tells BGARefreshLayout there is nothing to load at the bottom.
    return false;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request codes match the launches above: 1000 album, 1001 camera, 1002 location, 1003 red
    // packet, and 300 the overlay settings screen.
    switch (requestCode) {
      case 1000:
        // The album result checks only for non-null data, not resultCode, so a returned empty list
        // sends nothing.
        if (data != null) {
          //用户选择完图片资源后回调过来的资源list
          ArrayList<String> paths = data.getStringArrayListExtra("select_result");
          if (paths != null && paths.size() > 0) {
            ((SessionAtPresenter) mPresenter).sendImages(paths);
          }
        }
        break;
      case 1001:
        // A RESULT_OK result here is expected to carry data; a null data would throw at the
        // getStringExtra call.
        if (resultCode == RESULT_OK) {
          String path = data.getStringExtra("path");
          boolean isPhoto = data.getBooleanExtra("take_photo", true);
          if (isPhoto) {
            ((SessionAtPresenter) mPresenter).sendImage(path);
          } else {
            ((SessionAtPresenter) mPresenter).sendFile(new File(path));
          }
        }
        break;
      case 1002:
        if (resultCode == RESULT_OK) {
          LocationData locationData = (LocationData) data.getSerializableExtra("location");
          ((SessionAtPresenter) mPresenter).sendLocation(locationData);
        }
        break;
      case 1003:
        if (resultCode == RESULT_OK) {
          ((SessionAtPresenter) mPresenter).refreshAndScroll();
        }
        break;
      case 300:
        // Coming back from the overlay settings checks again, so the prompt returns while
        // permission is still missing.
        checkOverlayPermission();
        break;
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Both receivers are registered under action names, and unregisterReceivers removes them by
   * those same names.
   */
  private void registerReceivers() {
    BroadcastManager.getInstance(this)
        .registerReceiver("refresh_current_session", new BroadcastReceiver() {
          @Override public void onReceive(Context context, Intent intent) {
            ((SessionAtPresenter) mPresenter).refreshMessages();
          }
        });
    BroadcastManager.getInstance(this)
        .registerReceiver("update_current_session_name", new BroadcastReceiver() {
          @Override public void onReceive(Context context, Intent intent) {
            refreshTitle();
          }
        });
  }

  private void unregisterReceivers() {
    BroadcastManager.getInstance(this).unregisterReceiver("refresh_current_session");
    BroadcastManager.getInstance(this).unregisterReceiver("update_current_session_name");
  }

  /**
   * Parse or null-field errors anywhere below are caught and only logged.
   */
  @Override public void onMessageReceived(SendBody sendBody) {
    super.onMessageReceived(sendBody);
    try {
      ReceiveEntity receiveEntity = JsonManager.parseObject(sendBody.originateString, ReceiveEntity.class);
      // For actions 1028 and 1023, the parsed entity is sent as an ordered broadcast before
      // errcode is checked.
      if (1028 == sendBody.action || 1023 == sendBody.action) {
        BroadcastManager.getInstance(SessionActivity.this)
            .sendOrderedParcelable("com.norlania.action.RED_PACKET_SEND", receiveEntity);
      }
      // Only errcode 10000 reaches the message routing; any other code except 10028 shows errmsg
      // as a toast.
      if (receiveEntity.errcode == 10000) {
        // isCurrentActivity compares simple class names only, so any SessionActivity on top, even
        // for another chat, counts as current.
        String actName = ActivityUtils.getTopActivity().getClass().getSimpleName();
        boolean isCurrentActivity = actName.equals(this.getClass().getSimpleName());
        // Private chats accept only messages with no groupid whose targetId equals sessionId;
        // group chats need groupid equal to sessionId. Example: in private session "u1", groupid
        // "" with targetId "u1" is appended, while groupid "g9" is dropped.
        if (SessionType.PRIVATE.getSessionType() == sessionType && TextUtils.isEmpty(receiveEntity.body.groupid) && receiveEntity.body.targetId.equals(sessionId)) {
          ((SessionAtPresenter) mPresenter).appendMessage(receiveEntity.body, isCurrentActivity);
        } else if (SessionType.GROUP.getSessionType() == sessionType && !TextUtils.isEmpty(receiveEntity.body.groupid) && receiveEntity.body.groupid.equals(
            sessionId)) {
          ((SessionAtPresenter) mPresenter).appendMessage(receiveEntity.body, isCurrentActivity);
        }

        // These two actions also ask for fresh session info, whichever session the message
        // belonged to.
        if (1028 == sendBody.action || 1023 == sendBody.action) {
          ((SessionAtPresenter) mPresenter).requestSessionInfo();
        }
      } else if (10028 != receiveEntity.errcode) {
        ToastUtils.showShort(receiveEntity.errmsg);
      }
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    }
  }

  @Override public void onReplyReceived(SendBody sendBody) {
    super.onReplyReceived(sendBody);
    try {
      // Each branch parses originateString into the response type for its action, and unmatched
      // actions do nothing.
      if (1029 == sendBody.action) { //拆红包
        GetRedPacketResponse getRedPacketResponse;
        try {
          getRedPacketResponse = JsonManager.parseObject(sendBody.originateString, GetRedPacketResponse.class);
        } catch (Exception e) {
          LogUtils.e(e.getMessage());
          // A parse failure returns early, before the message is marked read.
          return;
        }
        ((SessionAtPresenter) mPresenter).markMessageRead(getRedPacketResponse.body.mid);
        // The message is marked read before errcode is checked, so it is marked whatever the
        // outcome.
        if (getRedPacketResponse.errcode == 10000) {
          if (sessionId.equals(getRedPacketResponse.body.targetId)) { //当前会话红包
            if (voiceEnabled) {
              SoundPoolUtils.getInstance().playRedPacketSound();
            }
          }
        } else if (getRedPacketResponse.errcode == 10025) {
          ToastUtils.showShort(getRedPacketResponse.errmsg);
          RedPacketManager.finishCoinAnimation();
          return;
        } else if (getRedPacketResponse.errcode == 10045) { //余额不足的弹框提示
          RedPacketManager.finishCoinAnimation();
          showMaterialDialog(getString(R.string.prompt),
              getRedPacketResponse.errmsg, getString(R.string.go_charge), getString(R.string.cancel), new View.OnClickListener() {
                @Override public void onClick(View view) {
                  //跳充值页面
                  jumpToActivity(WalletActivity.class);
                  hideMaterialDialog();
                }
              }, new View.OnClickListener() {
                @Override public void onClick(View view) {
                  hideMaterialDialog();
                }
              }).setOutsideCancelable(true);
          return;
        } else {
          ToastUtils.showShort(getRedPacketResponse.errmsg);
        }

        // Reached for 10000 and for unmatched codes; the detail opens only when the reply's
        // targetId is this session.
        if (sessionId.equals(getRedPacketResponse.body.targetId)) { //当前会话红包
          RedPacketManager.showRedPacketDetail(SessionActivity.this, getRedPacketResponse);
        }
      } else if (1031 == sendBody.action) {
      } else if (3031 == sendBody.action) { //钱包余额同步
        MoneyChangeResponse response = JsonManager.parseObject(sendBody.originateString, MoneyChangeResponse.class);
        // The label updates only when the balance belongs to the logged-in user.
        if (10000 == response.errcode && UserCache.getId().equals(response.body.userid)) {
          mTvCoin.setText(response.body.wallet);
        }
      } else if (2046 == sendBody.action) { //炸弹
        // Outside game mode the bomb action is ignored.
        if (gameMode) {
          showFloatingBomb();
        }
      } else if (2036 == sendBody.action) { //群人数变动
        NumChangeResponse numChangeResponse;
        try {
          numChangeResponse = JsonManager.parseObject(sendBody.originateString, NumChangeResponse.class);
        } catch (Exception e) {
          LogUtils.e(e.getMessage());
          return;
        }
        // The reply supplies both name and count, for example "Team(13)", and it is shown only
        // when the group is this one.
        if (numChangeResponse.errcode == 10000 && sessionId.equals(numChangeResponse.body.groupid)) {
          setToolbarTitle(numChangeResponse.body.groupname + "(" + numChangeResponse.body.peopleNum + ")");
        }
      } else if (2060 == sendBody.action) { //红包清退
        RedPacketCleanResponse redPacketCleanResponse;
        try {
          redPacketCleanResponse = JsonManager.parseObject(sendBody.originateString, RedPacketCleanResponse.class);
        } catch (Exception e) {
          LogUtils.e(e.getMessage());
          return;
        }
        if (10000 == redPacketCleanResponse.errcode) {
          ((SessionAtPresenter) mPresenter).markMessageRead(redPacketCleanResponse.body.mid);
        }
      } else if (1055 == sendBody.action) {
        AccessGroupResponse response = JsonManager.parseObject(sendBody.originateString, AccessGroupResponse.class);
        if (10000 == response.errcode) {
          mTvLuck.setText(response.body.luckyNum);
        }
      } else if (2029 == sendBody.action) {
        // On errcode 10000, confirming the dialog opens LotteryActivity.
        BaseResponse response = JsonManager.parseObject(sendBody.originateString, BaseResponse.class);
        if (10000 == response.errcode) {
          showMaterialDialog("", response.errmsg, getString(R.string.sure), getString(R.string.cancel), new View.OnClickListener() {
            @Override public void onClick(View view) {
              hideMaterialDialog();
              //跳抽奖页面
              jumpToActivity(LotteryActivity.class);
            }
          }, new View.OnClickListener() {
            @Override public void onClick(View view) {
              hideMaterialDialog();
            }
          });
        }
      } else if (1040 == sendBody.action) {
        RewardPoolResponse response = JsonManager.parseObject(sendBody.originateString, RewardPoolResponse.class);
        // Shows the pool's gold amount only when the reply's groupid is this session.
        if (10000 == response.errcode && sessionId.equals(response.body.groupid)) {
          mTvReward.setText(String.valueOf(response.body.gold));
        }
      } else if (2040 == sendBody.action) {
        jumpToActivity(GifDialogActivity.class);
      } else if (1032 == sendBody.action) { //刷新标题
        // The reply is checked only for errcode, and the title is rebuilt from the stored group in
        // the same format as refreshTitle.
        GroupResponse response = JsonManager.parseObject(sendBody.originateString, GroupResponse.class);
        if (10000 == response.errcode) {
          GroupEntity group = DBManager.getInstance().getGroup(sessionId);
          if (group != null) {
            try {
              setToolbarTitle(group.groupinfo.name + "(" + group.groupinfo.member.size() + ")");
            } catch (Exception e) {
              setToolbarTitle(group.groupinfo.name);
              LogUtils.e(e.getMessage() + "");
            }
          }
        }
      }
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    }
  }

  /**
   * Adds a centred floating ImageView to the window, plays the bomb sound when voice is on, and
   * runs the frame animation from frame 0; when the animation ends the view is removed.
   */
  private void showFloatingBomb() {
    // A missing overlay permission only opens the prompt dialog; the method then goes on to add
    // the view.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {
        checkOverlayPermission();
      }
    }
    // The view, params and animation are created on first use and reused for later bombs until
    // onDestroy clears them.
    if (bombImage == null) {
      bombImage = new ImageView(this);
      bombImage.setBackgroundResource(R.drawable.boomb_0);
    }
    if (bombLayoutParams == null) {
      bombLayoutParams = new WindowManager.LayoutParams();
      bombLayoutParams.gravity = Gravity.CENTER;
      bombLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      bombLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      // TYPE_SYSTEM_ALERT places the view in a window outside this activity, which is why overlay
      // permission is checked first.
      bombLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
      bombLayoutParams.format = PixelFormat.TRANSLUCENT;
    }
    FloatingManager.getInstance().addFloatingView(bombImage, bombLayoutParams);
    if (voiceEnabled) {
      SoundPoolUtils.getInstance().playBombSound();
    }
    if (bombAnimation == null) {
      // The animation is built once, and its end listener removes the same bombImage that
      // addFloatingView added.
      bombAnimation =
          new FrameAnimation(bombImage, bombFrames, 125, false, true);
      bombAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
        @Override public void onStart() {

        }

        @Override public void onEnd() {
          //Animation结束 移除炸弹弹窗
          FloatingManager.getInstance().removeFloatingView(bombImage);
        }

        @Override public void onRepeat() {

        }

        @Override public void onStop() {
        }
      });
    }
    bombAnimation.startFrom(0);
  }

  /**
   * Frames play in array order, starting from the boomb_0 image that also serves as the view's
   * initial background.
   */
  private int[] bombFrames =
      { R.drawable.boomb_0, R.drawable.boomb_1, R.drawable.boomb_2, R.drawable.boomb_3, R.drawable.boomb_4, R.drawable.boomb_6, R.drawable.boomb_7,
          R.drawable.boomb_8, R.drawable.boomb_9, R.drawable.boomb_10, R.drawable.boomb_11 };

  /**
   * Empty texts leave the pull-down header without labels, and this activity receives the refresh
   * callbacks.
   */
  private void initRefreshLayout() {
    mRefreshLayout.setDelegate(this);
    BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
    refreshViewHolder.setRefreshingText("");
    refreshViewHolder.setPullDownRefreshText("");
    refreshViewHolder.setReleaseRefreshText("");
    mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
  }

  // 创建表情键盘
  private void initEmotionKeyboard() {
    // Ties the emotion keyboard to the input, content area and emoji panel container, with ivEmo
    // and ivMore as its toggle buttons.
    emotionKeyboard = EmotionKeyboard.with(this);
    emotionKeyboard.bindToEditText(mEtContent);
    emotionKeyboard.bindToContent(mLlContent);
    emotionKeyboard.setEmotionLayout(mFlEmotionView);
    emotionKeyboard.bindToEmotionButton(mIvEmo, mIvMore);
    emotionKeyboard.setOnEmotionButtonOnClickListener(new EmotionKeyboard.OnEmotionButtonOnClickListener() {
      @Override public boolean onEmotionButtonOnClickListener(View v) {
        return onEmotionButtonClick(v);
      }
    });
  }

  /**
   * ivEmo: if the emoji panel is hidden and the more panel is showing, it swaps them and returns
   * true. If only the emoji panel is showing, it resets the icon and returns false. Any other case
   * shows emojis and returns false. ivMore always shows the more panel, and returns true only when
   * switching from emojis.
   */
  private boolean onEmotionButtonClick(View v) {
    switch (v.getId()) {
      case R.id.ivEmo:
        UIUtils.postDelayed(new Runnable() {
          @Override public void run() {
            scrollToLatestNow();
          }
        }, 50);
        mEtContent.clearFocus();
        if (!mElEmotion.isShown()) {
          if (mLlMore.isShown()) {
            showEmotionPanel();
            hideMorePanel();
            showTextInput();
            return true;
          }
        } else if (!mLlMore.isShown()) {
          //表情显示状态
          // 隐藏表情
          mIvEmo.setImageResource(R.mipmap.ic_cheat_emo);
          return false;
        }
        showEmotionPanel();
        hideMorePanel();
        showTextInput();
        break;
      case R.id.ivMore:
        UIUtils.postDelayed(new Runnable() {
          @Override public void run() {
            scrollToLatestDelayed();
          }
        }, 50);
        mEtContent.clearFocus();
        // Switching from emoji to more: hideEmotionPanel also resets the emoji icon.
        if (!mLlMore.isShown() && mElEmotion.isShown()) { //移除表情 显示更多
          showMorePanel();
          hideEmotionPanel();
          showTextInput();
          return true;
        }
        showMorePanel();
        hideEmotionPanel();
        showTextInput();
        break;
    }
    return false;
  }

  /**
   * Does the same as scrollToLatest: both scroll to the last item when the emoji or more button
   * runs them after its 50ms delay.
   */
  final void scrollToLatestNow() {
    mRvMsg.smoothMoveToPosition(mRvMsg.getAdapter().getItemCount() - 1);
  }

  final void scrollToLatestDelayed() {
    mRvMsg.smoothMoveToPosition(mRvMsg.getAdapter().getItemCount() - 1);
  }

  /**
   * Brings back the text field in place of the hold-to-talk button and resets the voice icon.
   */
  private void showTextInput() {
    mBtnAudio.setVisibility(View.GONE);
    mEtContent.setVisibility(View.VISIBLE);
    mIvAudio.setImageResource(R.mipmap.ic_cheat_voice);
  }

  private void showEmotionPanel() {
    mElEmotion.setVisibility(View.VISIBLE);
    mIvEmo.setImageResource(R.mipmap.ic_cheat_keyboard);
  }

  /**
   * Also resets the emoji button icon, so the two can't get out of step.
   */
  @Override public void hideEmotionPanel() {
    mElEmotion.setVisibility(View.GONE);
    mIvEmo.setImageResource(R.mipmap.ic_cheat_emo);
  }

  public void showMorePanel() {
    mLlMore.setVisibility(View.VISIBLE);
  }

  @Override public void hideMorePanel() {
    mLlMore.setVisibility(View.GONE);
  }

  // 隐藏所有面板
  private void hideAllPanels() {
    mElEmotion.setVisibility(View.GONE);
    mLlMore.setVisibility(View.GONE);
    if (emotionKeyboard != null) {
      emotionKeyboard.interceptBackPress();
      mIvEmo.setImageResource(R.mipmap.ic_cheat_emo);
    }
  }

  @Override public void onBackPressed() {
    // While a panel is showing, back closes it; only with both panels hidden does back leave the
    // screen.
    if (mElEmotion.isShown() || mLlMore.isShown()) {
      emotionKeyboard.interceptBackPress();
      mIvEmo.setImageResource(R.mipmap.ic_cheat_emo);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Builds the presenter from the sessionId and sessionType values held when it is called.
   */
  protected SessionAtPresenter newPresenter() {
    return new SessionAtPresenter(this, sessionId, sessionType);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Does nothing below Android M or when permission is granted. Otherwise the dialog opens the
   * system overlay setting under request code 300, whose result calls this method again.
   */
  private void checkOverlayPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {
        showMaterialDialog(getString(R.string.prompt), getString(R.string.set_draw_overlays), getString(R.string.go_set),
            null, new View.OnClickListener() {
              @Override public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResult(intent, 300);
                hideMaterialDialog();
              }
            }, null);
      }
    }
  }
}
