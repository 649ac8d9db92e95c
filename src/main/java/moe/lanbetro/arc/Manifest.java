/*
 * Holds one permission name as a compile-time string constant.
 */
package moe.lanbetro.arc;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="moe.lanbetro.arc.permission.C2D_MESSAGE";
  }
}
