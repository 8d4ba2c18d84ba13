/*
 * Stand-in for the device maker's activity task manager, which no registry serves. It hands on to
 * the platform's ActivityManager for the top activity of the running task.
 */
package android.app;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import java.util.List;

public class OplusActivityTaskManager {
    private static final OplusActivityTaskManager sInstance = new OplusActivityTaskManager();

    public static OplusActivityTaskManager getInstance() {
        return sInstance;
    }

    public ComponentName getTopActivityComponentName() throws RemoteException {
        ActivityManager am = (ActivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }
}
