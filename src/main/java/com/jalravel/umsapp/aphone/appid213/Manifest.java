/*
 * Defines custom permission names as string constants, grouped in a nested permission class; each
 * joins one application package prefix with a push-related permission suffix.
 */
package com.jalravel.umsapp.aphone.appid213;

public final class Manifest {
  /**
   * These are compile-time constants, so dependents inline them and need recompiling after
   * changes.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalravel.umsapp.aphone.appid305.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.jalravel.umsapp.aphone.appid305.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.jalravel.umsapp.aphone.appid305.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.jalravel.umsapp.aphone.appid305.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.jalravel.umsapp.aphone.appid305.permission.PUSH_WRITE_PROVIDER";
  }
}
