package com.drarara.baidu.ai.tts;

public final class R {
  private R() {}
}
