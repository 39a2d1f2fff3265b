package photography.video.tool.magicphotolab;

/**
 * Collects references to permissions defined in the AndroidManifest.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.vr.studio.mgicbrushrepix.permission.C2D_MESSAGE";
    }
}
