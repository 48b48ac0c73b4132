package plugin.pp.urlscheme;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Same permission string as the constant in the localpush package's Manifest.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.tornenor.pp.permission.C2D_MESSAGE";
  }
}
