package pp.plugin.localpush;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * Same permission string as the urlscheme package's Manifest.
     */
    public static final String C2D_MESSAGE="com.tornenor.pp.permission.C2D_MESSAGE";
  }
}
