/*
 * Decides floating-mode support on a pad from the split-screen and free-form modes detected for
 * the host activity.
 */
package miuix.appcompat.app.floatingactivity.helper;

import miuix.appcompat.app.AppCompatActivity;
import miuix.core.util.screenutils.FreeFormModeHelper;
import miuix.core.util.screenutils.SplitScreenModeHelper;

/**
 * floating activity helper of pad
 */
public class PadFloatingActivityHelper extends TabletFloatingActivityHelper {
    public PadFloatingActivityHelper(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public boolean isFloatingModeSupport() {
        int splitMode = SplitScreenModeHelper.detectScreenMode(mActivity);
        int mode = FreeFormModeHelper.detectFreeFormMode(mActivity);
        // Free-form mode 8195 is enough on its own, while 8192 also needs split mode 4100 or 4099.
        // For example, 8192 with split mode 4100 gives true, but with any other split mode it
        // gives false.
        boolean supportByModel = (mode == 8192 && (splitMode == 4100
                || splitMode == 4099)) ||
                mode == 8195;
        return supportByModel;
    }
}
