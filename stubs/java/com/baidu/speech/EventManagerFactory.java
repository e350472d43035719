// Stand-in for Baidu speech's EventManagerFactory: makes the recogniser ("asr") stand-in.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        if (!"asr".equals(name)) throw new IllegalArgumentException("unsupported event manager: " + name);
        return new AsrEventManager();
    }
}
