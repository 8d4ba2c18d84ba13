/*
 * Reads cloud-delivered configuration entries stored under the key StkUpdate and reduces them to
 * one yes/no answer through the static updateCloudStk. The constructor only stores the context in
 * a static field, and getCloudStkInfos reads that field, so an instance must be built first. If it
 * was not, getContentResolver throws inside the try, the error is logged, null is returned and
 * updateCloudStk answers true.
 */
package com.android.stk;

import android.content.Context;
import android.provider.MiuiSettings;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudStkController {

    private static String LOG_TAG = "CloudStkController";
    /**
     * Shared by every static method and replaced by each newly constructed instance.
     */
    private static Context mContext;

    public CloudStkController(Context context){
        mContext = context;
    }

    /**
     * Returns true unless the last entry carries a non-empty Accept_Create other than "true". For
     * example, entries {"Accept_Create":"false"} then {} give false, then true, so the result is
     * true. A null or empty list also gives true.
     */
    public static boolean updateCloudStk(){
        logd("updateCloudStk ");
        List<JSONObject> cloudStk = getCloudStkInfos();
        boolean update = true;
        if (cloudStk != null && cloudStk.size() != 0){
            // The last cloud entry decides the result.
            for (JSONObject obj : cloudStk) {
                if (obj == null){
                    update = true;
                    continue;
                }
                // optString yields an empty string when the key is absent, so a missing key counts
                // as true.
                String value = obj.optString("Accept_Create");
                if (!TextUtils.isEmpty(value) && !"true".equals(value)){
                    logd("updateCloudStk update = false");
                    update = false;
                }else{
                    logd("updateCloudStk update = true");
                    update = true;
                }
            }
        }else {
            logd("updateCloudStk cloudStk == null return. ");
        }
        return update;
    }

    /**
     * get cloud StkInfos.
     */
    private static List<JSONObject> getCloudStkInfos() {
        List<JSONObject> result = null;
        try {
            // Any failure here, including a null context, is caught below and turned into a null
            // result.
            List<MiuiSettings.SettingsCloudData.CloudData> cloudDataList =
                    MiuiSettings.SettingsCloudData.getCloudDataList(mContext.getContentResolver(),
                    "StkUpdate");
            if (cloudDataList == null || cloudDataList.size() == 0) {
                logd("get update stk no cloud dataList.");
                return null;
            }
            result = new ArrayList<JSONObject>();
            for (MiuiSettings.SettingsCloudData.CloudData cloudData : cloudDataList) {
                // Null items are skipped, so the returned list may be shorter than the cloud list.
                if (cloudData != null) {
                    result.add(cloudData.json());
                }
            }
            logd("getCloudStkInfos StkInfos =" + result.size());
        } catch (Exception e) {
            loge("get cloud StkInfos error!!!", e);
            return null;
        }
        return result;
    }

    private static void logd(String mensaje) {
        Log.d(LOG_TAG, mensaje);
    }

    private static void loge(String mensaje, Exception e) {
        Log.e(LOG_TAG, mensaje, e);
    }
}
