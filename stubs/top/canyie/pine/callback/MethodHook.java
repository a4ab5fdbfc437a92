// Stand-in for Pine (top.canyie.pine, ART method hooks), which does not run on this runtime:
// no hook is ever installed; Pine.hook throws, as callers already handle.
package top.canyie.pine.callback;

import top.canyie.pine.Pine;

public abstract class MethodHook {
    public void beforeCall(Pine.CallFrame callFrame) throws Throwable {
    }
}
