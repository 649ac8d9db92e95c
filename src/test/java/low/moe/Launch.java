package low.moe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import nativegame.NativeGame;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the app as Android does and reads what the native game and the logs were told. */
final class Launch {
    private Launch() {}

    static ActivityController<AppActivity> appActivity() {
        // Each test is a new app process, but this JVM keeps the last process's monitor.
        new ReachabilityMonitor(RuntimeEnvironment.getApplication());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static List<String> engineCalls() {
        return logs(NativeGame.TAG);
    }
}
