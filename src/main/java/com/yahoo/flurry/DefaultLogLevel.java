package com.yahoo.flurry;

import com.yahoo.flurry.a6.a;

public final class DefaultLogLevel {
  public static final a.a_2 DEFAULT_LEVEL = a.a_2.NONE;
}
