package com.norlania.juyouba.suspension;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norlania.juyouba.util.FloatingManager;

/**
 * While it runs, the app icon floats over the screens (through FloatingManager); a tap on it opens
 * the app's start screen. Stopping the service removes the icon.
 */
public class SuspensionService extends Service {

    private ImageView mFloatingView;

    @Override
    public void onCreate() {
        super.onCreate();
        // 48dp in pixels, for example 144 px at density 3.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        mFloatingView = new ImageView(this);
        mFloatingView.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        mFloatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // NEW_TASK is required to start an activity from a service. RESET_TASK_IF_NEEDED
                // brings the existing task to the front rather than stacking a new start screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Pinned to the right edge, centred vertically.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.width = size;
        params.height = size;
        // TYPE_SYSTEM_ALERT needs the draw-over-other-apps permission on M and above; without it
        // FloatingManager fails to add the view and nothing floats.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Not focusable, so keys and the keyboard still go to the screen beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Translucent, so the icon's transparent parts show what lies under it.
        params.format = PixelFormat.TRANSLUCENT;
        FloatingManager.getInstance().addFloatingView(mFloatingView, params);
    }

    @Override
    public void onDestroy() {
        // This removes the same view that onCreate added. onCreate runs once per life of the
        // service.
        FloatingManager.getInstance().removeFloatingView(mFloatingView);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
