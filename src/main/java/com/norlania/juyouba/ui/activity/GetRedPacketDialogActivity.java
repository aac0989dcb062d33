/*
 * Shows a red-packet message passed in the "message" extra as a dialog with the sender's avatar
 * and name and the message text. Tapping the open icon spins it as a coin and, 100 ms later, sends
 * a bind request over the socket. Two broadcasts, registered in onResume and removed in onStop,
 * report back: one only marks the spin as done, the other also delivers the result. The animator
 * checks those two fields at each repeat, then either opens RedPacketDetailActivity with the
 * result or just closes.
 */
package com.norlania.juyouba.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norlania.juyouba.R;
import com.norlania.juyouba.api.SocketRequests;
import com.norlania.juyouba.manager.BroadcastManager;
import com.norlania.juyouba.model.entity.MessageEntity;
import com.norlania.juyouba.model.response.GetRedPacketResponse;
import com.norlania.juyouba.util.ClickUtils;
import com.norlania.juyouba.util.ImageLoader;
import com.norlania.juyouba.util.UIUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class GetRedPacketDialogActivity extends AppCompatActivity
{
	/**
	 * Required: bindData dereferences message.sendUser, so a missing extra fails in onCreate.
	 */
	private MessageEntity				message; // 红包消息
	@Bind(R.id.iv_close)
	ImageView							mIvClose;
	@Bind(R.id.iv_avatar)
	ImageView							mIvAvatar;
	@Bind(R.id.tv_name)
	TextView							mTvName;
	@Bind(R.id.tv_msg)
	TextView							mTvMsg;
	@Bind(R.id.iv_open)
	ImageView							mIvOpen;
	private ObjectAnimator				coinAnimator;
	private GetRedPacketResponse		redPacketResult;
	/**
	 * Set true by either broadcast and reset to false when a spin starts.
	 */
	private boolean						animFinished;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_red_packet_dialog);
		// Binding happens after setContentView so the ids resolve to inflated views.
		ButterKnife.bind(this);
		message = getIntent().getParcelableExtra("message");
		bindData();
		initListeners();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		registerReceivers();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		unregisterReceivers();
	}

	private void initListeners()
	{
		// Outside taps do not close the dialog. Only the close icon or the animation flow does.
		setFinishOnTouchOutside(false);
		mIvClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				stopCoinAnimation();
				finish();
			}
		});
		mIvOpen.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (ClickUtils.isValidClick())
				{
					if (NetworkUtils.isConnected())
					{
						// A spin already running means a request is in flight, so a repeat tap is
						// ignored.
						if (coinAnimator == null || !coinAnimator.isRunning())
						{
							startCoinAnimation();
							// RxJava's timer emits on its computation scheduler by default, so the
							// request is sent off the main thread 100 ms after the spin begins.
							Observable.timer(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>()
							{

								@Override
								public void call(Long tick)
								{
									onDelayElapsed(tick);
								}

								public void onDelayElapsed(Long tick)
								{
									SocketRequests.bindAccount(message.mid, message.groupid);
								}
							});
						}
					}
					else
					{
						ToastUtils.showShort(UIUtils.getString(R.string.please_check_net));
					}
				}
			}

		});
	}

	private void bindData()
	{
		ImageLoader.loadImage(this, message.sendUser.icon, mIvAvatar);
		mTvName.setText(message.sendUser.name);
		mTvMsg.setText(message.message);
	}

	// coin animation
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	private void startCoinAnimation()
	{
		// With a single value, the animation runs from the current rotationY to 179. 500 ms per
		// run times 11 runs, the first plus 10 repeats, gives at most 5.5 s.
		coinAnimator = ObjectAnimator.ofFloat(mIvOpen, "rotationY", 179f);
		coinAnimator.setDuration(500);
		// The flags are checked only at repeat boundaries, so a broadcast is acted on up to about
		// 500 ms after it arrives.
		coinAnimator.setRepeatCount(10);
		coinAnimator.setRepeatMode(ValueAnimator.RESTART);
		coinAnimator.setInterpolator(new LinearInterpolator());
		coinAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				if (!isFinishing() && !isDestroyed() && mIvOpen != null)
				{
					// Clears the flag so a broadcast from an earlier spin does not end this one at
					// once.
					animFinished = false;
					mIvOpen.setImageResource(R.drawable.ic_red_packet_coin_anim);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
				// If the activity is going away or its views are unbound, the dialog simply
				// closes.
				if (isFinishing() || isDestroyed() || mIvOpen == null)
				{
					finish();
				}
				else if (animFinished && redPacketResult != null)
				{
					stopCoinAnimation();
					finish();
					Intent intent = new Intent(GetRedPacketDialogActivity.this, RedPacketDetailActivity.class);
					intent.putExtra("content", redPacketResult);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				else if (animFinished)
				{
					stopCoinAnimation();
					finish();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});
		coinAnimator.start();
	}

	public void stopCoinAnimation()
	{
		// Cancels only a running animator but always drops the reference, so the next tap creates
		// a fresh one.
		if (coinAnimator != null && coinAnimator.isRunning())
		{
			coinAnimator.cancel();
		}
		coinAnimator = null;
	}

	// Broadcast receiving
	private void registerReceivers()
	{
		// 动画完成后的广播
		BroadcastManager.getInstance(this).registerReceiver("com.norlania.action_finish_coin_anim", new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				animFinished = true;
			}
		});
		// 通知跳转到下一界面
		BroadcastManager.getInstance(this).registerReceiver("com.norlania.action_go_to_redpacket_detail", new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				redPacketResult = intent.getParcelableExtra("result");
				animFinished = true;// 如果结果来了，确认动画也完成了，方便跳转
			}
		});
	}

	private void unregisterReceivers()
	{
		BroadcastManager.getInstance(this).unregisterReceiver("com.norlania.action_finish_coin_anim");
		BroadcastManager.getInstance(this).unregisterReceiver("com.norlania.action_go_to_redpacket_detail");
	}

	@Override
	public void finish()
	{
		super.finish();
		// Fades the dialog out. Stopping the animator here covers every finish path, and a repeat
		// call does nothing since the field is already null.
		overridePendingTransition(0, R.anim.fade_out);
		stopCoinAnimation();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unbinding after the base teardown nulls the view fields that the animator listener
		// checks.
		ButterKnife.unbind(this);
	}
}
