/*
 * Holds the custom push-message permission name as a compile-time string constant.
 */
package com.calvivio.dangzheng.fjyx;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.calvivio.dangzheng.fjyx.permission.JPUSH_MESSAGE";
  }
}
