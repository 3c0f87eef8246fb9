package aaa.example.avb;

public final class BuildConfig {
  public final static boolean DEBUG =  true;
}
