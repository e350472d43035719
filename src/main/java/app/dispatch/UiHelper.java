/*
 * Groups stateless static helpers for logging, single-entry maps, string building, list lookup and
 * view sizing with a listener event whose invoke calls onRefresh. The helpers share no state and
 * can be called in any order.
 */
package app.dispatch;

import com.google.firebase.encoders.proto.Protobuf;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.material.textview.MaterialTextView;
import com.tencent.liteav.basic.log.TXCLog;
import com.drarara.record.data.model.TipWrapModel;
import com.weltevo.base.extension.NumberExtensionsKt;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class UiHelper implements com.google.android.exoplayer2.util.ListenerSet.Event {

    /**
     * Logs at debug level under the tag credits, with opSucces followed by n as the message; for
     * example ("v=", 1.5f, "T") logs "v=1.5" under tag "T".
     */
    public static void logFloat(String opSucces, float n, String credits) {
        TXCLog.d(credits, opSucces + n);
    }

    /**
     * Returns a new raw HashMap holding exactly one entry, from the class to the given Protobuf.
     */
    public static HashMap classMap(
            Class classType,
            Protobuf u) {
        HashMap hashMap = new HashMap();
        hashMap.put(classType, u);
        return hashMap;
    }

    public static HashMap taskClassMap(
            Class aClass,
            Protobuf cachedData) {
        HashMap<Class, Protobuf>
                hashMap = new HashMap<Class, Protobuf>();
        hashMap.put(aClass, cachedData);
        return hashMap;
    }


    /**
     * Appends the five values in argument order with no separators, so ("u", 1, " did ", 3, " x")
     * builds "u1 did 3 x".
     */
    public static StringBuilder buildLabel(String userName, int sex, String action,
                                    int times, String relation) {
        return new StringBuilder()
                .append(userName).append(sex).append(action)
                .append(times).append(relation);
    }


    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Reads the list at the model's handle index, so an index outside 0..size-1 throws. A null
     * element makes the Kotlin check throw, with tipStr as the reported expression.
     */
    public static Object pickHandleItem(TipWrapModel m7, ArrayList list, String tipStr) {
        Object tip = list.get(m7.getHandleIndex());
        Intrinsics.checkNotNullExpressionValue(tip, tipStr);
        return tip;
    }

    /**
     * Sets the text size first, then returns the view's context after a Kotlin null check that
     * names resFileName in its message.
     */
    public static Context applyTextSize(MaterialTextView textV, float size, String resFileName) {
        textV.setTextSize(size);
        Context context = textV.getContext();
        Intrinsics.checkNotNullExpressionValue(context, resFileName);
        return context;
    }

    /**
     * Only null-checks the layout params, reporting oInfo as the parameter name, and then returns
     * NumberExtensionsKt.getDp(n).
     */
    public static int layoutDp(LinearLayout.LayoutParams i, String oInfo, int n) {
        Intrinsics.checkNotNullParameter(i, oInfo);
        return NumberExtensionsKt.getDp(n);
    }

    public static String concatLong(String head, long num) {
        return head + num;
    }

    @Override
    public void invoke(Object p0) {
        ((EventListener) p0).onRefresh();
    }

    public UiHelper(EventListener.Origin origin,
            int value, long first, long second) {}

}
