/*
 * Sets the launcher badge count through a manufacturer-specific Impl. The static block picks that
 * Impl once per process by comparing Build.MANUFACTURER without regard to case. create wraps a
 * Context, and setBadgeNumber passes that Context and the count to the shared Impl.
 */
package com.norlania.juyouba.badgenumberUtils;

import android.content.Context;
import android.os.Build;

public class BadgeNumberManager {

	private Context context;
	private static Impl impl;

	static {
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer.equalsIgnoreCase("Huawei")) {
			impl = new ImplHuaWei();
		} else if (manufacturer.equalsIgnoreCase("Xiaomi")) {
			impl = new ImplXiaoMi();
		} else if (manufacturer.equalsIgnoreCase("vivo")) {
			impl = new ImplVIVO();
		} else if (manufacturer.equalsIgnoreCase("OPPO")) {
			impl = new ImplOPPO();
		} else {
			impl = new ImplBase();
		}
	}

	private BadgeNumberManager(Context context) {
		this.context = context;
	}

	public static BadgeNumberManager create(Context context) {
		return new BadgeNumberManager(context);
	}

	public void setBadgeNumber(int num) {
		impl.updateBadge(context, num);
	}

	/**
	 * Each implementation receives the Context stored by create plus the raw count.
	 */
	interface Impl {
		void updateBadge(Context context, int num);
	}

	static class ImplBase implements Impl {

		@Override
		public void updateBadge(Context context, int num) {
			//no support
		}
	}

	static class ImplHuaWei implements Impl {

		@Override
		public void updateBadge(Context context, int num) {
			BadgeNumberManagerHuaWei.setBadgeNumber(context, num);
		}
	}

	static class ImplXiaoMi implements Impl {
		@Override
		public void updateBadge(Context context, int num) {
		}
	}

	static class ImplVIVO implements Impl {
		@Override
		public void updateBadge(Context context, int num) {
			BadgeNumberManagerVIVO.setBadgeNumber(context, num);
		}
	}
	static class ImplOPPO implements Impl {
		@Override
		public void updateBadge(Context context, int num) {
			BadgeNumberManagerOPPO.setBadgeNumber(context, num);
		}
	}

}
