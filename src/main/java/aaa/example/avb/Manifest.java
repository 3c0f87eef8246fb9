/*
 * Holds the app's maps-receive permission name as a string constant.
 */
package aaa.example.avb;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "aaa.example.avb.permission.MAPS_RECEIVE";
  }
}
