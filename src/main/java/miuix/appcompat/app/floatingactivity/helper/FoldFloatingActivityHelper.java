/*
 * Decides floating-mode support on a fold device. The result is true only when the smallest screen
 * width is at least 600dp and the free-form mode detected for the activity equals 8192 or 8195.
 */
package miuix.appcompat.app.floatingactivity.helper;

import miuix.appcompat.app.AppCompatActivity;
import miuix.core.util.screenutils.FreeFormModeHelper;

/**
 * floating activity helper of fold
 */
public class FoldFloatingActivityHelper extends TabletFloatingActivityHelper {
    public FoldFloatingActivityHelper(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public boolean isFloatingModeSupport() {
        final boolean supportByConfiguration = mActivity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        int mode = FreeFormModeHelper.detectFreeFormMode(mActivity);
        boolean supportByModel = mode == 8192 || mode == 8195;
        return supportByConfiguration && supportByModel;
    }
}
