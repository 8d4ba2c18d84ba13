/*
 * Reflection and system-resource lookups. The resource helpers map a name to an id in the
 * "android" package and return 0 when no such resource exists. The reflection helpers read a
 * public static int field or call a no-argument declared method by class name, logging any
 * exception and returning -1 or null.
 */
package com.android.stk.utils;

import android.content.res.Resources;

import com.android.internal.telephony.cat.CatLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static int getInternalColorId(String name) {
        return Resources.getSystem().getIdentifier(name, "color", "android");
    }

    public static int getInternalDrawableId(String name) {
        return Resources.getSystem().getIdentifier(name, "drawable", "android");
    }

    public static int getInternalBoolId(String name) {
        return Resources.getSystem().getIdentifier(name, "bool", "android");
    }

    /**
     * Uses getField, so only public fields (inherited ones included) are found, and the null
     * receiver means the field must be static. A real value of -1 cannot be told apart from
     * failure.
     */
    public static int getReflectField(String className, String fieldName) {
        int result = -1;
        try {
            Class cls = Class.forName(className);
            Field field = cls.getField(fieldName);
            field.setAccessible(true);
            result = field.getInt(null);
        } catch (Exception ex) {
            CatLog.e("ReflectUtils", "getReflectField exception caught : " + ex.getMessage());
        }
        return result;
    }

    /**
     * getDeclaredMethod finds only methods declared on the named class itself, not inherited ones,
     * and only those with no parameters. Null comes back both on failure and for a void method.
     */
    public static Object callDeclaredMethod(Object object, String className, String methodName) {
        CatLog.d("ReflectUtils", object + " callDeclaredMethod : " + className + "." + methodName);
        Object result = null;
        try {
            Class cls = Class.forName(className);
            Method method = cls.getDeclaredMethod(methodName);
            method.setAccessible(true);
            result = method.invoke(object);
        } catch (Exception e) {
            CatLog.e("ReflectUtils", "callDeclaredMethod exception caught : " + e.getMessage());
        }

        return result;
    }
}
