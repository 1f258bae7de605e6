/*
 * Declares one custom permission name string as a compile-time constant.
 */
package fund123.com.client2;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="fund123.com.client2.permission.JPUSH_MESSAGE";
  }
}
