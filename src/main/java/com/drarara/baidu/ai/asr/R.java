package com.drarara.baidu.ai.asr;

public final class R {
  private R() {}
}
