// Stand-in for Pine (top.canyie.pine, ART method hooks), which does not run on this runtime:
// no hook is ever installed; Pine.hook throws, as callers already handle.
package top.canyie.pine;

public final class PineConfig {
    public static boolean debug;
    public static boolean debuggable;
}
