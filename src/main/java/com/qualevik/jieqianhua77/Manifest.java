package com.qualevik.jieqianhua77;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "com.qualevik.jieqianhua77.permission.JPUSH_MESSAGE";
  }
}
