/*
 * Builds Glide requests from a SingleConfig: with() hands out the builder, and load, preload and
 * both loadBitmap forms each check the context with canLoad, take the model (file before url) and
 * turn the config into RequestOptions through options(). Drawable loads wrap the optional
 * ILoadListener in a Glide RequestListener, so its boolean return decides whether Glide still puts
 * the result or error image into the target. Bitmap loads deliver through a CustomTarget instead
 * of a view. The class holds no state and every method is static.
 */
package com.cydetec.imageloader2.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.imagei.ILoadListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

/**
 * The app's image loader, on Glide: {@code LJImageLoader.with(context).url(url)...into(view)}.
 */
public class LJImageLoader {
    private LJImageLoader() {
    }

    /**
     * Each call returns a fresh builder bound to the context, so settings from one chain never
     * carry over to another.
     */
    public static SingleConfig.ConfigBuilder with(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }

    public static void load(SingleConfig config, ImageView view) {
        // A null view or a context Glide would refuse ends the call silently; the listener is not
        // told either.
        if (view == null || !canLoad(config.context)) {
            return;
        }
        // model() yields a File or a String as Object, so Glide chooses its loader by the runtime
        // type.
        RequestBuilder<Drawable> request = Glide.with(config.context).load(model(config)).apply(options(config));
        if (config.listener != null) {
            // The listener gets the config's model name rather than Glide's model object; a null
            // name reaches it as an empty string.
            request = request.listener(drawableListener(config.listener, config.getModelName()));
        }
        request.into(view);
    }

    /**
     * Fetches with the same options but no target, so a later load with matching model and options
     * may be served from Glide's caches.
     */
    public static void preload(SingleConfig config) {
        if (!canLoad(config.context)) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(config.context).load(model(config)).apply(options(config));
        if (config.listener != null) {
            request = request.listener(drawableListener(config.listener, config.getModelName()));
        }
        request.preload();
    }

    /**
     * The listener may be null; the load still runs, and the bitmap then goes nowhere.
     */
    public static void loadBitmap(SingleConfig config, final SingleConfig.BitmapListener listener) {
        if (!canLoad(config.context)) {
            return;
        }
        Glide.with(config.context).asBitmap().load(model(config)).apply(options(config))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }

                    // Left empty because this target keeps no reference to the bitmap it handed
                    // on.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * Unlike the other overload, a null listener skips the load entirely, and every lifecycle
     * callback of the target is forwarded.
     */
    public static void loadBitmap(SingleConfig config, final SingleConfig.BitmapListenerEx listener) {
        if (!canLoad(config.context) || listener == null) {
            return;
        }
        // One-element array so the anonymous RequestListener can store the GlideException for the
        // target's onLoadFailed, which Glide calls after the request listener returns false.
        final Exception[] failure = new Exception[1];
        Glide.with(config.context).asBitmap().load(model(config)).apply(options(config))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        failure[0] = e;
                        // Returning false lets Glide go on to the target's onLoadFailed, which
                        // reads failure[0]; true would stop that call.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // False so the target below still receives the bitmap.
                        return false;
                    }
                })
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onStop() {
                        listener.onStop();
                    }

                    @Override
                    public void onDestroy() {
                        listener.onDestroy();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        listener.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        listener.onSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // failure[0] is whatever the request listener stored; Glide declares that
                        // exception nullable, so the listener can get null here.
                        listener.onLoadFailed(failure[0], errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        listener.onLoadCleared(placeholder);
                    }
                });
    }

    /**
     * Glide refuses loads for a destroyed activity; such loads are skipped.
     */
    private static boolean canLoad(Context context) {
        // A null context counts as not loadable.
        if (context == null) {
            return false;
        }
        // Contexts that are not activities always pass; an activity passes until it is destroyed,
        // even while finishing.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    private static Object model(SingleConfig config) {
        // A set file wins even when a url is also present.
        return config.file != null ? config.file : config.url;
    }

    private static RequestOptions options(SingleConfig config) {
        RequestOptions options = new RequestOptions();
        // A Drawable wins over a resource id, and id 0 means no placeholder; the error image
        // follows the same rule below.
        if (config.placeHolder != null) {
            options = options.placeholder(config.placeHolder);
        } else if (config.placeHolderResId != 0) {
            options = options.placeholder(config.placeHolderResId);
        }
        if (config.error != null) {
            options = options.error(config.error);
        } else if (config.errorResId != 0) {
            options = options.error(config.errorResId);
        }
        // MultiTransformation applies its members in list order: scale first, then square crop,
        // the custom transformation, circle crop and rounded corners last. Example: asCircle with
        // roundCornerDip 8 cuts the circle, then rounds the corners of the already circular
        // bitmap.
        List<Transformation<android.graphics.Bitmap>> transforms = new ArrayList<>();
        // At most one scale type is added; any other scale value adds none.
        if (config.scale == SingleConfig.SCALE_CENTER_CROP) {
            transforms.add(new CenterCrop());
        } else if (config.scale == SingleConfig.SCALE_FIT_CENTER) {
            transforms.add(new FitCenter());
        } else if (config.scale == SingleConfig.SCALE_CENTER_INSIDE) {
            transforms.add(new CenterInside());
        }
        if (config.asSquare) {
            transforms.add(new CropSquareTransformation());
        }
        if (config.transformation != null) {
            transforms.add(config.transformation);
        }
        if (config.asCircle) {
            transforms.add(new CircleCrop());
        }
        if (config.roundCornerDip > 0) {
            transforms.add(new RoundedCorners(dip(config.context, config.roundCornerDip)));
        }
        // An empty list sets no transformation at all.
        if (!transforms.isEmpty()) {
            options = options.transform(new MultiTransformation<>(transforms));
        }
        // Size is overridden only when both sides are positive; 100 by 0 dip leaves sizing to
        // Glide.
        if (config.widthDip > 0 && config.heightDip > 0) {
            options = options.override(dip(config.context, config.widthDip), dip(config.context, config.heightDip));
        }
        if (config.diskCacheStrategy != null) {
            options = options.diskCacheStrategy(config.diskCacheStrategy);
        }
        if (config.dontAnimate) {
            options = options.dontAnimate();
        }
        return options;
    }

    /**
     * Converts dip to px and rounds to nearest: 48 dip at density 2.0 gives 96 px, 1 dip at
     * density 1.5 gives 1.5, rounded to 2.
     */
    private static int dip(Context context, int dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    private static RequestListener<Drawable> drawableListener(final ILoadListener listener, final String modelName) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Glide may pass a null exception; a generic one naming the model replaces it, so
                // onException never receives null. Returning true keeps Glide from showing the
                // error image.
                return listener.onException(e != null ? e : new Exception("load failed: " + modelName),
                        modelName == null ? "" : modelName);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // Returning true means the listener has shown the drawable itself, and Glide
                // leaves the target alone.
                return listener.onResourceReady(resource, modelName == null ? "" : modelName);
            }
        };
    }
}
