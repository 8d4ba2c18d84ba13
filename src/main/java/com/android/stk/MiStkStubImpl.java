/*
 * Customizes SIM Toolkit behaviour per build type, carrier configuration and SIM slot for
 * StkAppService. init stores the service and context in static fields that almost every method
 * needs. Launch hooks may answer a command directly through sendResponse and return true.
 * handleMessage and onReceive work as a pair: onReceive starts the service with an op extra on SIM
 * load, and handleMessage acts on the opcodes. A private preferences file holds per-subscription
 * first-boot flags, which OP_BOOT_COMPLETED wipes. Dialog texts can also be reported as a
 * statistics broadcast sent through the service.
 */
package com.android.stk;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.internal.telephony.InternalTelephonyUtils;
import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;
import com.android.internal.telephony.cat.AppInterface;
import com.android.internal.telephony.cat.CatCmdMessage;
import com.android.internal.telephony.cat.CatLog;
import com.android.internal.telephony.cat.CatResponseMessage;
import com.android.internal.telephony.cat.Menu;
import com.android.internal.telephony.cat.ResultCode;
import com.android.internal.telephony.cat.TextMessage;
import com.android.internal.telephony.utils.MiuiCarrierConfigHelper;

import miui.os.Build;
import miui.telephony.DefaultSimManager;
import miui.telephony.ServiceProviderUtils;
import miui.telephony.TelephonyManager;

public class MiStkStubImpl implements IMiStkStub {

    /**
     * Values compared with StkContext.mMenuState.
     */
    private static final int MENU_ACTIVITY_NULL = 0;
    private static final int MENU_ACTIVITY_LAUNCHED = 2;

    /**
     * Response ids passed to sendResponse, or read from the "response id" argument in
     * handleCmdResponse.
     */
    private static final int RES_ID_CONFIRM = 13;
    private static final int RES_ID_TIMEOUT = 20;
    private static final int RES_ID_MENU_SELECTION = 21;

    /**
     * Opcodes read from msg.what in handleMessage. STK_APP_HIDDEN and STK_APP_CUSTOMIZE are also
     * the values onReceive puts in the op extra.
     */
    private static final int OP_BOOT_COMPLETED = 5;
    private static final int STK_APP_HIDDEN = 22;
    private static final int STK_APP_CUSTOMIZE = 23;

    /**
     * 120000 ms, which is two minutes of SystemClock.elapsedRealtime since boot.
     */
    private static final long STK_DIALOG_TIMEOUT_TLPH = 120000L;

    /**
     * Global setting written as 1 by installOrUpdate and 0 by uninstall.
     */
    private static final String STK_APP_NAME = "stk_app_is_install";

    private static final String INTENT_ACTION_STK_STATISTIC = "miui.intent.action.STK_STATISTIC";
    private static final String EVENT_NAME_STK_DIALOG = "event_stk_dialog";
    private static final String PARAM_KEY_STK_STATISTIC = "param_key_stk_statistic";
    private static final String KEY_STK_EVENT_NAME = "stk_event_name";
    private static final String KEY_STK_PARAM_NAME = "stk_param_name";

    private static StkAppService mStkAppService;
    private static Context mContext;
    /**
     * Kept so that CloudStkController's static context is set before updateCloudStk runs.
     */
    private static CloudStkController mCloudStkController;

    private static MiStkStubImpl sInstance;

    /**
     * Returns the last constructed instance, or null before the first construction.
     */
    public static MiStkStubImpl getInstance() {
        return sInstance;
    }

    private MiStkStubImpl() {
        sInstance = this;
    }

    @Override
    public void init(StkAppService stkAppService, Context context, Object... args) {
        mContext = context;
        mStkAppService = stkAppService;
        mCloudStkController = new CloudStkController(context);
    }

    @Override
    public boolean launchMenuActivity(Intent dialogIntent, Menu menu, int slotId) {
        if((mStkAppService == null) || (mContext == null) || (menu == null))
            return false;
        StkAppService.StkContext stkContext = mStkAppService.getStkContext(slotId);
        // Short-circuit order means the cloud lookup runs only when the other three conditions
        // hold. When all four hold, the menu state is reset and a menu-selection response is sent
        // at once, so no menu is shown.
        if (!StkApp.mIsAcceptUserCreate && stkContext.mMenuState == MENU_ACTIVITY_LAUNCHED && !Build.IS_INTERNATIONAL_BUILD
                && CloudStkController.updateCloudStk()) {
            CatLog.d("MiStkStubImpl", "Is Not Accept User Create. "+" mIsAcceptUserCreate: "+StkApp.mIsAcceptUserCreate);
            stkContext.mMenuState = MENU_ACTIVITY_NULL;
            mStkAppService.sendResponse(RES_ID_MENU_SELECTION, slotId, true);
            CatLog.d("MiStkStubImpl"," launchMenuActivity mMenuState:"+stkContext.mMenuState);
            return true;
        }
        return false;
    }

    @Override
    public boolean launchTextDialog(Intent dialogIntent, int slotId, TextMessage msg) {
        if((mStkAppService == null) || (mContext == null) || (msg == null))
            return false;
        StkAppService.StkContext stkContext = mStkAppService.getStkContext(slotId);
        if (deviceIsProvisioned() &&
            (ActivityManager.getCurrentUser() == UserHandle.USER_OWNER) &&
            (Build.IS_CT_CUSTOMIZATION ||
            (!ServiceProviderUtils.isChinaUnicom(DefaultSimManager.getInstance().getSimImsi(slotId))) ||
             mStkAppService.isTopOfStack())) {
            StkAppService.InitiatedByUserAction dialogInitiatedAction =
                            StkAppService.InitiatedByUserAction.unknown;
            // Only one dialog is rejected after a modem reset, because the flag is cleared right
            // after the rejection.
            if (DefaultSimManager.getIsModemResetting() &&
              !stkContext.mMenuIsVisible && stkContext.mMenuState != MENU_ACTIVITY_LAUNCHED) {
                CatLog.d("MiStkStubImpl", "modem restart so launchTextDialog sendResponse false directly.");
                mStkAppService.sendResponse(RES_ID_CONFIRM, slotId, false);
                DefaultSimManager.setIsModemResetting(false);
                return true;
            }
            // Yields -1 when the slot has no subscription, which fails isValidSubscriptionId and
            // skips the welcome-text filter.
            int subId = getSubIdBySlotId(slotId);
            // Runs before filtering, so texts that are then rejected are still reported.
            stkDialogStatistic(slotId, msg.text);
            if (SubscriptionManager.isValidSubscriptionId(subId)) {
                if(filterDisplayText(msg.text)){
                    // Welcome texts are only shown shortly after boot, and once per SIM on domestic builds.
                    boolean rejectDialog = (SystemClock.elapsedRealtime() > STK_DIALOG_TIMEOUT_TLPH) ||
                             (!getSpBoolean("isFirstBoot_Sub" + subId, true) &&
                             !Build.IS_INTERNATIONAL_BUILD &&
                             !mStkAppService.isTopOfStack());
                    if (rejectDialog) {
                        mStkAppService.sendResponse(RES_ID_CONFIRM, slotId, false);
                        CatLog.d("MiStkStubImpl", "The domestic version only pops up the dialog once");
                        return true;
                    }
                    // The flag is per subscription id and is wiped by clearSpData on
                    // OP_BOOT_COMPLETED, so it resets on each boot.
                    saveSpBoolean("isFirstBoot_Sub" + subId, false);
                }
            }
            if(isCarrierDialogNotDisapperCustomized(slotId)){
                // setFlags replaces all flags the intent already had. The user-action flag is
                // computed from an action that is always unknown here.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        mStkAppService.getFlagActivityNoUserAction(dialogInitiatedAction, slotId));
            }
        } else {
            CatLog.d("MiStkStubImpl", "launchTextDialog sendResponse false directly.");
            mStkAppService.sendResponse(RES_ID_CONFIRM, slotId, false);
            return true;
        }
        // False means no response was sent here.
        return false;
    }

    @Override
    public void setOngoing(Notification.Builder builder) {
        // Domestic builds leave the builder untouched.
        if (Build.IS_INTERNATIONAL_BUILD) {
            builder.setOngoing(true);
        }
    }

    @Override
    public void handleCmdResponse(Bundle args, int slotId, CatResponseMessage resMsg) {
        if(mStkAppService == null) return;
        StkAppService.StkContext stkContext = mStkAppService.getStkContext(slotId);
        // Bundle.getInt returns 0 for a missing key, which never equals RES_ID_TIMEOUT, so the
        // result code is then left as is.
        int resId = args.getInt("response id");
        if(resId == RES_ID_TIMEOUT){
            CatLog.d("MiStkStubImpl", "MiStkStubImpl-handleCmdResponse:RES_ID_TIMEOUT");
            // A timeout counts as an auto-cleared success only for a DISPLAY_TEXT without
            // userClear. Every other timeout ends as user-terminated, or as no response for the
            // test SIM and the three carrier checks.
            if ((stkContext.mCurrentCmd.getCmdType().value() != AppInterface.CommandType.DISPLAY_TEXT.value()) ||
                    stkContext.mCurrentCmd.geTextMessage().userClear) {
                if (!isGCFTestSim(slotId)  && !isCarrierFrOrangeCustomized(slotId) && !TelephonyManager.isCustForTurkCell()) {
                    resMsg.setResultCode(ResultCode.UICC_SESSION_TERM_BY_USER);
                }else{
                    resMsg.setResultCode(ResultCode.NO_RESPONSE_FROM_USER);
                }
            }else {
                resMsg.setResultCode(ResultCode.OK);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        int opCode = msg.what;
        // The slot is carried in arg2, not arg1.
        int slotId = msg.arg2;
        if((mStkAppService == null) || (mContext == null))
            return;
        mStkAppService.getStkContext(slotId);
        CatLog.d("MiStkStubImpl", "handleMessage opcode["+opCode+"], sim id["+slotId+"]");
        switch (opCode) {
            case OP_BOOT_COMPLETED:
                CatLog.d("MiStkStubImpl", "OP_BOOT_COMPLETED");
                // Wipes the whole preferences file, including every first-boot flag.
                clearSpData();
                break; 
            case STK_APP_HIDDEN:
                if (isStkAppHiddenCustomized(slotId)){
                    CatLog.d("MiStkStubImpl", "stk hidden uninstall");
                    StkAppInstaller.uninstall(mContext);
                }
                break;
            case STK_APP_CUSTOMIZE:
                if (isStkAppNameCustomized(slotId)){
                    CatLog.d("MiStkStubImpl", "change stkapp name");
                    mStkAppService.addToMenuSystemOrUpdateLabel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void installOrUpdate(IPackageManager pm, ComponentName cName, String label) throws RemoteException{
        if(mContext == null)
            return;
        final int userId = mContext.getUserId();
        // The label and icon are overridden only when no label is given. The setting is written as
        // 1 in both cases.
        if(label == null){
            label = mContext.getResources().getString(R.string.app_name);
            CatLog.d("MiStkStubImpl", "label is null and set label to " + label);
            pm.overrideLabelAndIcon(cName, label, R.drawable.ic_launcher_sim_toolkit, userId);
         }
         Settings.Global.putInt(mContext.getContentResolver(), STK_APP_NAME, 1);
    }

    @Override
    public void uninstall(IPackageManager pm, ComponentName cName) throws RemoteException {
        if(mContext == null)
            return;
        // Records 0 in the setting and does nothing with the package manager arguments.
        Settings.Global.putInt(mContext.getContentResolver(), STK_APP_NAME, 0);
    }

    @Override
    public boolean setAppState(boolean state){
        // The carrier checks take precedence and force true, the hide-icon check forces false, and
        // otherwise the input is returned.
        if(TelephonyManager.isCustForMxTelcel()  ||
            TelephonyManager.isCustForLmClaro() ||
            TelephonyManager.isCustForMxAt()){
            CatLog.d("MiStkStubImpl", "mx telecel customization ,don't uninstall");
            state = true;
        }else if (InternalTelephonyUtils.isHideStkIcon()){
            CatLog.d("MiStkStubImpl", "customization , the domestic version hides the icon");
            state = false;
        }
        return state;
    }

    @Override
    public void onReceive(Context context, Intent intent){
        String action = intent.getAction();
        if (action == null) return;
        if (action.equals("android.intent.action.SIM_STATE_CHANGED")) {
            // A missing "phone" extra gives -1, which is rejected below.
            int slotId = intent.getIntExtra("phone", -1);
            if (slotId < 0) {
                CatLog.d("MiStkStubImpl", "Invalid slot id.");
                return;
            }
            String simStatus = intent.getStringExtra("ss");
            CatLog.d("MiStkStubImpl", "ACTION_SIM_STATE_CHANGED, simStatus: " + simStatus);
            // Acts only when the SIM reaches LOADED. Both customizations may apply, each starting
            // the service with its own op.
            if ("LOADED".equals(simStatus)) {
                if (isStkAppHiddenCustomized(slotId)){
                    CatLog.d("MiStkStubImpl", "Disable the STK of sim" + (slotId+1) + " because Operators ask to hide stk");
                    // Secondary users never start the service.
                    if(android.os.Process.myUserHandle().isSystem()){
                        Bundle args = new Bundle();
                        args.putInt("op", STK_APP_HIDDEN);
                        args.putInt("SLOT_ID", slotId);
                        context.startService(new Intent(context, StkAppService.class).putExtras(args));
                    } else {
                        CatLog.d("MiStkStubImpl", "secondary users, not start StkAppService");
                    }
                }
                if (isStkAppNameCustomized(slotId)){
                    CatLog.d("MiStkStubImpl", "custom the stkapp name of sim" + (slotId+1));
                    if(android.os.Process.myUserHandle().isSystem()){
                        Bundle args = new Bundle();
                        args.putInt("op", STK_APP_CUSTOMIZE);
                        args.putInt("SLOT_ID", slotId);
                        context.startService(new Intent(context, StkAppService.class).putExtras(args));
                    } else {
                        CatLog.d("MiStkStubImpl", "secondary users, not start StkAppService");
                    }
                }
            }
        }
    }

    @Override
    public boolean isCmdInteractive(CatCmdMessage cmdMsg, int slotId) {
        boolean isInteractive = true;
        // Only DISPLAY_TEXT can become non-interactive, which happens when the carrier keeps the
        // dialog on screen. Every other command type stays interactive.
        switch (cmdMsg.getCmdType()) {
            case DISPLAY_TEXT:
                isInteractive = !isCarrierDialogNotDisapperCustomized(slotId);
                break;
        }
        return isInteractive ;
    }

    @Override
    public boolean isStkMenuTitleCustomized(int slotId) {
        // Gives false when the slot has no phone, and otherwise the carrier config value with
        // false as its default.
        Phone phone = PhoneFactory.getPhone(slotId);
        if (phone == null) return false;

        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(),
                            "config_carrier_customize_for_stk_menu_title", false);
    }

    /* get app name*/
    public String getAppName(Context context, int slotId, String defaultAppName){
        // Uses the USIM or UIM name for the two provider checks on the slot's operator, and
        // otherwise keeps the given default.
        String appName = defaultAppName;
        String simOperator = TelephonyManager.getDefault().getSimOperatorForSlot(slotId);
        if(ServiceProviderUtils.isChinaUnicom(simOperator)){
            appName = context.getResources().getString(R.string.sim_type_usim_name);
        }else if(ServiceProviderUtils.isChinaTelecom(simOperator)){
            appName = context.getResources().getString(R.string.sim_type_uim_name);
        }
        return appName;
    }

    public void showTextToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    public boolean isGCFTestSim(int slotId) {
        Phone phone = PhoneFactory.getPhone(slotId);
        // Any missing link in the phone, card or records chain gives false.
        return  (phone != null)
                    && (phone.getIccCard() != null)
                    && (phone.getIccCard().getIccRecords() != null)
                    && ("00101".equals(phone.getIccCard().getIccRecords().getOperatorNumeric()));
    }

    public boolean isCarrierTimeoutCustomized(int slotId) {
        Phone phone = PhoneFactory.getPhone(slotId);
        if(((phone == null) || (phone.getIccCard() == null) || (phone.getIccCard().getIccRecords() == null))) return false;

        String operator = phone.getIccCard().getIccRecords().getOperatorNumeric();
        // Two fixed operator codes always count as customized, and other operators fall back to
        // carrier config.
        if("26002".equals(operator) || "28602".equals(operator)) return true;

        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(),
                "carrier_stk_dialog_timout_customized", false);
    }

    public boolean isCarrierFrOrangeCustomized(int slotId) {
        // The global customization check runs before the phone lookup, so it is true even when the
        // slot has no phone.
        if (TelephonyManager.isCustForFrOrange()) return true;
        Phone phone = PhoneFactory.getPhone(slotId);
        if (phone == null) return false;

        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(),
                "config_cota_carrier_customize_for_stk_feature", false);
    }

    public boolean isCarrierDialogNotDisapperCustomized(int slotId){
        Phone phone = PhoneFactory.getPhone(slotId);
        if (phone == null) return false;

        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(),
                "carrier_stk_dialog_not_disappear", false);
    }

    public boolean isCarrierDialogSetCancelableCustomized(int slotId) {
        Phone phone = PhoneFactory.getPhone(slotId);
        if (phone == null) return false;

        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(),
                "carrier_stk_dialog_set_cancelable", false);
    }

    /** Whether the user has completed the initial device set up. */
     private boolean deviceIsProvisioned() {
        // Reads Settings.Secure with the DEVICE_PROVISIONED name. A missing value counts as not
        // provisioned, and mContext must already be set.
        return Settings.Secure.getInt(mContext.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED,
                0) != 0;
    }

    private boolean filterDisplayText(String text){
        if(text == null)  return false;
        // matches() tests the whole string, so the surrounding .* turn this into a contains test
        // for any of the fixed phrases.
        return text.matches(".*(\u611f\u8c22\u60a8\u9009\u62e9\u4e2d\u56fd\u79fb\u52a8\u901a\u4fe1|\u6b22\u8fce\u60a8\u4f7f\u7528\u4e2d\u56fd\u8054\u901a\u4e1a\u52a1|\u6b22\u8fce\u4f7f\u7528\u5c0f\u7c73\u79fb\u52a8|\u8fdc\u7279\u901a\u4fe1\u6b22\u8fce\u60a8|\u8f7b\u677e\u7531\u6211\u795e\u5dde\u884c).*");
    }

    private boolean isStkAppNameCustomized(int slotId) {
        Phone phone = PhoneFactory.getPhone(slotId);
        if (phone == null) return false;

        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(),
                "config_carrier_customize_for_stk_app_name", false);
    }

    private boolean isStkAppHiddenCustomized(int slotId) {
        Phone phone = PhoneFactory.getPhone(slotId);
        if (phone == null) return false;

        return MiuiCarrierConfigHelper.getBooleanCarrierConfigForSubId(phone.getContext(), phone.getSubId(),
                "carrier_stk_icon_hidden_bool", false);
    }

    private int getSubIdBySlotId(int slotId) {
        int[] subId = SubscriptionManager.getSubId(slotId);
        int subid = -1;
        // Only the first subscription id of the slot is used.
        if ((subId != null) && (subId.length >= 1)) {
            subid = subId[0];
        }
        CatLog.d("MiStkStubImpl", "getSubIdBySlotId : subId = " + subid);
        return subid;
    }

    /**
     * All three preference helpers use the same private file. commit writes synchronously, so the
     * flag is stored before launchTextDialog continues.
     */
    private void saveSpBoolean(String key,boolean value){
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
        "com_android_stk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    private boolean getSpBoolean(String key,boolean value){
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
        "com_android_stk", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean(key,value);
    }

    private void clearSpData(){
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
        "com_android_stk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    private void stkDialogStatistic(int slotId, String msg) {
        // Nothing is reported for empty text or international builds, when the service is on top,
        // or when the phone, card or records are missing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Build.IS_INTERNATIONAL_BUILD) {
            return;
        }

        if (!mStkAppService.isTopOfStack()) {
             Phone phone = PhoneFactory.getPhone(slotId);
            if (phone != null) {
                if (phone.getIccCard() == null){
                    return;
                }
                if (phone.getIccCard().getIccRecords() == null){
                    return;
                }
                String mccmnc = " mccmnc: " + phone.getIccCard().getIccRecords().getOperatorNumeric();
                String elapsedRealtime = " elapsedRealtime(ms): " + SystemClock.elapsedRealtime();
                String content = " content: " + msg;
                Bundle bundle = new Bundle();
                // The payload is one string, for example " mccmnc: <numeric> elapsedRealtime(ms):
                // 5000 content: <text>".
                bundle.putString(PARAM_KEY_STK_STATISTIC, mccmnc + elapsedRealtime + content);
                trackEvent(INTENT_ACTION_STK_STATISTIC, EVENT_NAME_STK_DIALOG, bundle);
            }
        }
    }

    private void trackEvent(String action, String eventName, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.putExtra(KEY_STK_EVENT_NAME, eventName);
        // The bundle is attached only when it has entries, and the event name is always present.
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtra(KEY_STK_PARAM_NAME, bundle);
        }

        mStkAppService.sendBroadcast(intent);
        CatLog.d("MiStkStubImpl", "sendEvent: " + eventName);
    }
}
