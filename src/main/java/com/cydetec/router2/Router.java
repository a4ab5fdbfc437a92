package com.cydetec.router2;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cydetec.router2.annotation.Param;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens screens and calls methods by URL. The route tables (com.cydetec.router2.*RouteTable*) map
 * each URL, without its query, to a page class or a static method; a URL's query parameters and
 * the values given through with(...) reach the page as extras (and its @Param fields) or the
 * method as its @Param arguments. A URL with no route opens nothing: navigate returns false,
 * call and getFragment return null.
 */
public class Router {
    private static final String TAG = "Router";
    private static final Map<String, Object> sPages = new HashMap<>();
    private static final Map<String, Object> sMethods = new HashMap<>();
    private static final Map<String, String> sPlugins = new HashMap<>();

    private final String mUrl;
    private final Bundle mExtras = new Bundle();
    private final Map<String, Object> mArgs = new LinkedHashMap<>();
    private int mRequestCode = -1;
    private int mFlags;
    private String mPluginPackageName;

    private Router(String url) {
        mUrl = url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    with(name, uri.getQueryParameter(name));
                }
            }
        }
    }

    public static Router create(String url) {
        return new Router(url);
    }

    /**
     * Applies the generated ParamInjector of each activity as it is created (during its
     * super.onCreate), so its @Param fields hold the extras it was started with.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                inject(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Adds the routes of a route table: a legacy {@link RouteTable}, a
     * {@link com.cydetec.router2.table.RouteTableHelper} or a
     * {@link com.cydetec.router2.v2.RouteTableHelper}. Page and method routes are kept apart; a URL
     * registered again takes the later target.
     */
    public static void register(Object table) {
        if (table instanceof RouteTable) {
            Map<String, Class<?>> classes = new HashMap<>();
            Map<String, Method> methods = new HashMap<>();
            ((RouteTable) table).getClassMapping(classes);
            ((RouteTable) table).getMethodMapping(methods);
            sPages.putAll(classes);
            sMethods.putAll(methods);
        } else if (table instanceof com.cydetec.router2.table.RouteTableHelper) {
            ((com.cydetec.router2.table.RouteTableHelper) table).fillMapping(new com.cydetec.router2.table.RouteTable() {
                @Override
                public void insert(String url, Class<?> target) {
                    sPages.put(url, target);
                }

                @Override
                public void insert(String url, Method target) {
                    sMethods.put(url, target);
                }
            });
        } else if (table instanceof com.cydetec.router2.v2.RouteTableHelper) {
            ((com.cydetec.router2.v2.RouteTableHelper) table).fillMapping(new com.cydetec.router2.v2.RouteTable() {
                @Override
                public void insert(String url, Class<?> target, boolean flag, int type) {
                    sPages.put(url, target);
                }

                @Override
                public void insert(String url, Method target, boolean flag, int type) {
                    sMethods.put(url, target);
                }
            });
        }
    }

    /**
     * Records an installed plugin. No plugin code is loaded into this program, so a plugin's
     * routes are those of the tables registered here; a route aimed at a plugin
     * (setPluginPackageName) opens only once that plugin has been registered.
     */
    public static void registerPlugin(String pluginName, String apkPath) {
        sPlugins.put(pluginName, apkPath);
    }

    public Router with(Bundle bundle) {
        if (bundle != null) {
            mExtras.putAll(bundle);
            for (String key : bundle.keySet()) {
                mArgs.put(key, bundle.get(key));
            }
        }
        return this;
    }

    /**
     * Values that a Bundle cannot hold (a Context, a callback) reach routed methods only.
     */
    public Router with(String key, Object value) {
        mArgs.put(key, value);
        if (value instanceof Parcelable) {
            mExtras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof CharSequence) {
            mExtras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Serializable) {
            mExtras.putSerializable(key, (Serializable) value);
        }
        return this;
    }

    /**
     * A code of 0 or more starts the page for a result when the caller can receive one.
     */
    public Router requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Router addFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    public Router setPluginPackageName(String pluginPackageName) {
        mPluginPackageName = pluginPackageName;
        return this;
    }

    /**
     * Starts the activity of this URL. Returns false when the URL has no route or its target is
     * not an activity (a method route is reached through call()).
     */
    public boolean navigate(Context context) {
        Intent intent = intent(context);
        if (intent == null) {
            return false;
        }
        try {
            if (context instanceof Activity && mRequestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, mRequestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "not started: " + mUrl, e);
            return false;
        }
        return true;
    }

    /**
     * Like navigate(Context); the result of a request code comes back to the fragment.
     */
    public boolean navigate(Fragment fragment) {
        Intent intent = intent(fragment.getContext());
        if (intent == null) {
            return false;
        }
        try {
            if (mRequestCode >= 0) {
                fragment.startActivityForResult(intent, mRequestCode);
            } else {
                fragment.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "not started: " + mUrl, e);
            return false;
        }
        return true;
    }

    /**
     * Calls the static method of this URL with its @Param arguments and returns its result; null
     * when the URL has no method route or the method fails.
     */
    public Object call() {
        Object target = target(sMethods);
        if (!(target instanceof Method)) {
            return null;
        }
        Method method = (Method) target;
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object value = null;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param) {
                    value = mArgs.get(((Param) annotation).value());
                }
            }
            args[i] = convert(value, types[i]);
        }
        try {
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            Log.w(TAG, "call failed: " + mUrl, e);
            return null;
        }
    }

    /**
     * A new instance of the fragment class of this URL, its arguments holding the extras; null
     * when the URL has no class route.
     */
    public Object getFragment(Context context) {
        Object target = target(sPages);
        if (!(target instanceof Class)) {
            return null;
        }
        try {
            Object fragment = ((Class<?>) target).newInstance();
            fragment.getClass().getMethod("setArguments", Bundle.class).invoke(fragment, new Bundle(mExtras));
            inject(fragment);
            return fragment;
        } catch (Exception e) {
            Log.w(TAG, "no fragment: " + mUrl, e);
            return null;
        }
    }

    private Intent intent(Context context) {
        Object target = target(sPages);
        if (!(target instanceof Class) || !Activity.class.isAssignableFrom((Class<?>) target)) {
            return null;
        }
        Intent intent = new Intent(context, (Class<?>) target);
        intent.setData(Uri.parse(mUrl));
        intent.putExtras(mExtras);
        intent.addFlags(mFlags);
        return intent;
    }

    /**
     * The page class or method of this URL in the given routes: the route of the URL without query
     * and fragment, else the scheme's wildcard route (http://*).
     */
    private Object target(Map<String, Object> routes) {
        if (TextUtils.isEmpty(mUrl) || (mPluginPackageName != null && !sPlugins.containsKey(mPluginPackageName))) {
            Log.w(TAG, "no route: " + mUrl);
            return null;
        }
        String key = mUrl.split("[?#]", 2)[0];
        Object target = routes.get(key);
        if (target == null && key.contains("://")) {
            target = routes.get(key.substring(0, key.indexOf("://")) + "://*");
        }
        if (target == null) {
            Log.w(TAG, "no route: " + mUrl);
        }
        return target;
    }

    private static void inject(Object target) {
        try {
            Class<?> injector = Class.forName(target.getClass().getName() + "$$Router$$ParamInjector");
            ((ParamInjector) injector.newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // The screen has no @Param fields.
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "not injected: " + target.getClass().getName(), e);
        }
    }

    /**
     * A value for a parameter of the given type: query values are text, so text is parsed into
     * numbers and booleans; a missing value is null, or 0/false for a primitive.
     */
    private static Object convert(Object value, Class<?> type) {
        Class<?> boxed = box(type);
        if (value != null && boxed.isInstance(value)) {
            return value;
        }
        try {
            if (value instanceof String) {
                String text = (String) value;
                if (boxed == Integer.class) return Integer.valueOf(text);
                if (boxed == Long.class) return Long.valueOf(text);
                if (boxed == Boolean.class) return Boolean.valueOf(text);
                if (boxed == Double.class) return Double.valueOf(text);
                if (boxed == Float.class) return Float.valueOf(text);
            } else if (value != null && type == String.class) {
                return String.valueOf(value);
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "not a number: " + value);
        }
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }
}
