/*
 * Builds animation configs for floating activity switching. A private factory picks one of two
 * easing styles by type, and the public overload can attach a one-shot listener that runs a task
 * when the transition completes or is cancelled.
 */
package miuix.appcompat.app.floatingactivity;

import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;
import miuix.animation.utils.EaseManager;

public class FloatingSwitcherAnimHelper {
    public static AnimConfig getAnimConfig(int type, final Runnable completeTask) {
        final AnimConfig animConfig = getAnimConfig(type);
        // With a null task, the config comes back with no listener attached.
        if (completeTask != null) {
            animConfig.addListeners(new TransitionListener() {
                @Override
                public void onComplete(Object target) {
                    super.onComplete(target);
                    if (completeTask != null) {
                        completeTask.run();
                    }
                    // The listener removes itself after running the task, so it fires once even if
                    // the config is used again.
                    animConfig.removeListeners(this);
                }

                @Override
                public void onCancel(Object target) {
                    super.onCancel(target);
                    if (completeTask != null) {
                        completeTask.run();
                    }
                    animConfig.removeListeners(this);
                }
            });
        }
        return animConfig;
    }

    private static AnimConfig getAnimConfig(int type) {
        AnimConfig animConfig = null;
        switch (type) {
            case 0:
                animConfig = new AnimConfig();
                animConfig.setEase(EaseManager.getStyle(-2, 1f, 0.46f));
                break;
            case 1:
                animConfig = new AnimConfig();
                animConfig.setEase(EaseManager.getStyle(-2, 0.85f, 0.3f));
                break;
            // Any type other than 0 or 1 gets the type 0 easing.
            default:
                animConfig = getAnimConfig(0);
                break;
        }
        return animConfig;
    }
}
