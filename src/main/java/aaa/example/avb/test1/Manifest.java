/*
 * Holds the custom maps-receive permission name as a string constant.
 */
package aaa.example.avb.test1;

public final class Manifest {
  public static final class permission {
    public final static String MAPS_RECEIVE="aaa.example.avb.permission.MAPS_RECEIVE";
  }
}
