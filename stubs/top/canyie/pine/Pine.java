// Stand-in for Pine (top.canyie.pine, ART method hooks), which does not run on this runtime:
// no hook is ever installed; Pine.hook throws, as callers already handle.
package top.canyie.pine;

import java.lang.reflect.Member;
import top.canyie.pine.callback.MethodHook;

public final class Pine {
    private Pine() {
    }

    /** What a hook callback sees of one call. */
    public static class CallFrame {
        private Object result;

        public Object getResult() {
            return result;
        }

        public void setResult(Object result) {
            this.result = result;
        }
    }

    public static void hook(Member method, MethodHook callback) {
        throw new UnsupportedOperationException("Pine: method hooks are not installed on this runtime (" + method + ")");
    }
}
