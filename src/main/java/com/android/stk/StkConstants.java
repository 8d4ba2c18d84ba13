package com.android.stk;

/**
 * Used for define fields.
 *
 */
public class StkConstants {

    public enum IconShowMode {
        ALWAYS_SHOW, DEPENDS_ON_CARD_STATE, ALWAYS_HIDE;
    };

    public enum StkMode {
        UIM_SIM, SIM_ONLY, USIM_ONLY;
    }

    /**
     * Menu state: {@link StkConstants.MenuState#MENU_STATE_MAIN} or
     * {@link StkConstants.MenuState#MENU_STATE_SECONDARY}.
     *
     */
    public enum MenuState {
        MENU_STATE_MAIN, MENU_STATE_SECONDARY;
    }

}
