/*
 * Stateless helpers for building strings, setting up a text view, mixing hashes and naming modes.
 * The class also implements two interface hooks: invoke forwards a callback to a
 * dispatch.Listener's onEvent, and apply casts its argument to model.Item.
 */
package app.ui;

import android.content.Context;

import com.google.android.material.textview.MaterialTextView;

/**
 * Small string, view and hashing helpers; also serves as a callback action and as a cast function.
 */
public final class ViewUtils implements
        callback.CallbackList.Action,
        function.Function {
    /**
     * Logs the builder's entire content, including any text already in it, as a warning with tag
     * str2 and level i.
     */
    public static void logWarn(StringBuilder stringBuilder, String str, String str2, int i) {
        stringBuilder.append(str);
        com.tencent.rtmp.sharp.jni.QLog.w(str2, i, stringBuilder.toString());
    }

    public static StringBuilder concat(String str, String str2){
        return new StringBuilder().append(str).append(str2);
    }

    /**
     * Mutates the given builder; for a builder holding "x", id 7 and text "ab", the result is
     * "x7ab".
     */
    public static String appendIdAndText(StringBuilder stringBuilder, int id, String text) {
        stringBuilder.append(id);
        stringBuilder.append(text);
        return stringBuilder.toString();
    }

    /**
     * Returns the view's context after checkNotNull, using contextName as the label.
     */
    public static Context configureTextView(MaterialTextView title, int id, float size, String contextName) {
        title.setId(id);
        title.setTextSize(size);
        Context context = title.getContext();
        util.NullCheckUtil.checkNotNull(context, contextName);
        return context;
    }

    /**
     * Overflow wraps silently; for "a" (hash 97), b=3 and c=31, the result is (97+3)*31 = 3100.
     */
    public static int hashMix(String text, int b, int c) {
        return (text.hashCode() + b) * c;
    }

    /**
     * A ClassCastException is thrown if o is not a dispatch.Listener.
     */
    @Override
    public void invoke(final Object o) {
       ((dispatch.Listener) o).onEvent();
    }

    public ViewUtils(){}

    /**
     * All arguments are ignored.
     */
    public ViewUtils(dispatch.Listener.Options Appearance_function, events.Event event, int appearance){}

    /**
     * For example, 2 gives "INEXACT", while any value other than 1 to 3 gives the four-letter
     * string "null", not a null reference.
     */
    public static String modeToString(int mode) {
        if (mode == 1) {
            return "EXACT";
        } else if (mode == 2) {
            return "INEXACT";
        } else if (mode == 3) {
            return "AUTOMATIC";
        } else {
            return "null";
        }
    }

    /**
     * A null input passes through, and any other non-Item input throws ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return (model.Item) o;
    }
}
