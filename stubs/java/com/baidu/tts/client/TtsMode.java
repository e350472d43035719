// Stand-in for Baidu TTS's TtsMode: where synthesis runs (only the mode the app picks is used).
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX, OFFLINE
}
