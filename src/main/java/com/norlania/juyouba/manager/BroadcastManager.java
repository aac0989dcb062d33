/*
 * Lazily created singleton around the application context that registers receivers by action and
 * sends broadcasts limited to this app's package. Receivers are remembered per action so that
 * unregisterReceiver can find them later. Registering a second receiver for the same action
 * replaces the remembered entry. Parcelable payloads go under the extra "result" and string
 * payloads under "String".
 */
package com.norlania.juyouba.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class BroadcastManager {
	private static BroadcastManager instance;

	private Context context;

	private Map<String, BroadcastReceiver> receivers;

	/**
	 * Keeps the application context, so the singleton does not hold on to the context of whatever
	 * component first called it.
	 */
	private BroadcastManager(Context context) {
		this.context = context.getApplicationContext();
		receivers = new HashMap<String, BroadcastReceiver>();
	}

	/**
	 * Double-checked creation: only the first call's context is used, and contexts passed later
	 * are ignored.
	 */
	public static BroadcastManager getInstance(Context context) {
		if (instance == null) {
			synchronized (BroadcastManager.class) {
				if (instance == null) {
					instance = new BroadcastManager(context);
				}
			}
		}
		return instance;
	}

	public void registerReceiver(String action, BroadcastReceiver receiver) {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			context.registerReceiver(receiver, intentFilter);
			// Stored only after registration succeeds; on failure the stack trace is printed and
			// the receiver is not tracked.
			receivers.put(action, receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendAction(String action) {
		sendStringExtra(action, "");
	}

	public void sendParcelable(String action, Parcelable result) {
		Intent intent = new Intent();
		intent.setAction(action);
		// Setting the package limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		intent.putExtra("result", result);
		context.sendBroadcast(intent);
	}

	public void sendOrderedParcelable(String action, Parcelable result) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("result", result);
		// Ordered delivery with no required permission, so receivers run one at a time and can
		// pass results along or abort.
		context.sendOrderedBroadcast(intent, null);
	}

	public void sendStringExtra(String action, String value) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.setPackage(context.getPackageName());
		intent.putExtra("String", value);
		context.sendBroadcast(intent);
	}

	public void unregisterReceiver(String action) {
		if (receivers != null) {
			BroadcastReceiver receiver = receivers.remove(action);
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		}
	}
}
