/*
 * Turns activity types into icons. A type's custom image bytes are decoded and downsampled;
 * otherwise a named drawable resource is looked up and, unless its name marks it as multi-color,
 * recolored to the type's color. Two static LRU caches keyed by type id hold the resulting
 * drawables and bitmaps. Only ids above zero are cached, clear drops one id from both caches, and
 * trimMemory shrinks or empties both under memory pressure.
 */
package io.timetrack.timetrackapp.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Type;

public class ImageUtils {
    /**
     * The total budget is one eighth of the heap limit, split evenly between the two caches and
     * measured in bytes. For example, a 256 MB limit gives 32 MB in total, so 16 MB per cache.
     */
    private static final int MAX_BITMAP_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);
    private static LruCache<Long, Drawable> typeToImage = new LruCache<Long, Drawable>(MAX_BITMAP_CACHE_SIZE / 2) {
        @Override
        public int sizeOf(Long key, Drawable value) {
            // Bitmap-backed drawables count their pixel bytes, and any other drawable counts as 1,
            // so resource icons barely touch the byte budget.
            if (value instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
                if (bitmap != null)
                    return bitmap.getByteCount();
            }
            return 1;
        }
    };
    private static LruCache<Long, Bitmap> typeToBitmap = new LruCache<Long, Bitmap>(MAX_BITMAP_CACHE_SIZE / 2) {
        @Override
        public int sizeOf(Long key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * A null type, or a custom image that fails to decode, falls back to the default offer icon. A
     * decoded custom bitmap is also put in typeToBitmap so getTypeBitmap can reuse it.
     */
    public static Drawable getTypeImage(Context context, Type type) {
        Drawable result;
        if (type == null) {
            return context.getResources().getDrawable(R.drawable.ic_local_offer);
        }
        // Ids of zero or below are never looked up or stored, so such types are rebuilt on every
        // call.
        result = type.getId() > 0 ? typeToImage.get(type.getId()) : null;
        if (result == null) {
            if (type.getCustomImageData() != null) {
                Bitmap bitmap = type.getId() > 0 ? typeToBitmap.get(type.getId()) : null;
                if (bitmap == null) {
                    bitmap = getBitmap(type.getCustomImageData());
                    if (bitmap != null) {
                        // Tagging the bitmap with the screen density means drawableToBitmap sees
                        // equal densities for it and does not rescale it.
                        bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        if (type.getId() > 0) typeToBitmap.put(type.getId(), bitmap);
                    }
                }
                if (bitmap != null) {
                    result = new BitmapDrawable(context.getResources(), bitmap);
                    if (type.getId() > 0) typeToImage.put(type.getId(), result);
                }
            } else {
                result = getTypeImage(context, type.getImageId(), type.getColor());
                if (type.getId() > 0) typeToImage.put(type.getId(), result);
            }
        }
        if (result != null) {
            return result;
        }
        return context.getResources().getDrawable(R.drawable.ic_local_offer);
    }

    /**
     * Multi-color icons keep their own colors. Others are converted with a filter whose matrix
     * zeroes every source coefficient and puts constants derived from color in the offset column
     * for red, green and blue, keeping only alpha.
     */
    public static Bitmap getTypeBitmap(Context context, String id, int color) {
        if (isMultiColor(id)) {
            return drawableToBitmap(context.getResources(), getTypeImage(context, id, color), null);
        }
        float red = (color & 0x00FF0000) / 65535;
        float green = (color & 0x0000FF00) / 255;
        float blue = color & 0x000000FF;
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, red /* red */,
                0, 0, 0, 0, green /* green */,
                0, 0, 0, 0, blue /* blue */,
                0, 0, 0, 1, 0,});
        return drawableToBitmap(context.getResources(), getTypeImage(context, id, color), filter);
    }

    public static void clear(Long typeId) {
        typeToImage.remove(typeId);
        typeToBitmap.remove(typeId);
    }

    /**
     * Returns a new bitmap at the screen density rather than the drawable's own bitmap, and the
     * filter is applied only on the BitmapDrawable branch. A non-bitmap drawable whose intrinsic
     * width or height is zero or less gives null.
     */
    private static Bitmap drawableToBitmap(Resources res, Drawable drawable, ColorFilter filter) {
        int targetDensity = res.getDisplayMetrics().densityDpi;
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmapDrawable = ((BitmapDrawable) drawable).getBitmap();
            int bitmapDensity = bitmapDrawable.getDensity();
            if ((bitmapDensity > 0) && (bitmapDensity != targetDensity)) {
                // Example: a 100x100 bitmap at 160 dpi on a 480 dpi screen gives scale 3 and a
                // 300x300 result.
                float scale = (float) targetDensity / (float) bitmapDensity;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapDrawable,
                        (int) Math.round(bitmapDrawable.getWidth() * scale),
                        (int) Math.round(bitmapDrawable.getHeight() * scale), true);
                // createScaledBitmap can return the same object when the size does not change, so
                // a copy is made to leave the source bitmap, which may be cached, untouched.
                if (scaledBitmap == bitmapDrawable) {
                    bitmap = bitmapDrawable.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    bitmap = scaledBitmap;
                }
            } else {
                bitmap = bitmapDrawable.copy(Bitmap.Config.ARGB_8888, true);
            }
            bitmap.setDensity(targetDensity);
            if (filter != null) {
                Bitmap colorized = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                colorized.setDensity(targetDensity);
                Paint paint = new Paint();
                paint.setColorFilter(filter);
                Canvas canvas = new Canvas(colorized);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                return colorized;
            }
            return bitmap;
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                bitmap.setDensity(targetDensity);
                return bitmap;
            } else {
                return null;
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds; the second decodes with a
     * power-of-two sample size so that neither side exceeds 200 px. Example: for 1000x600 the
     * sample size doubles from 1 to 8, because 1000/4 is still 250, which gives about 125x75.
     * Empty, unreadable or out-of-memory input yields null.
     */
    private static Bitmap getBitmap(byte[] bytes) {
        try {
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int maxSize = 200;
            int inSampleSize = 1;
            while (options.outWidth / inSampleSize > maxSize || options.outHeight / inSampleSize > maxSize) {
                inSampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Recycled bitmaps can't be drawn, so they are dropped from both caches and reported as
     * missing.
     */
    public static Bitmap getCachedBitmap(Long id) {
        Bitmap bitmap = typeToBitmap.get(id);
        if (bitmap != null && bitmap.isRecycled()) {
            clear(id);
            return null;
        }
        return bitmap;
    }

    /**
     * If getBitmap returns null, the drawable is created without a bitmap.
     */
    public static BitmapDrawable getDrawable(Resources res, byte[] data) {
        return new BitmapDrawable(res, getBitmap(data));
    }

    /**
     * Bitmap counterpart of getTypeImage, and type must not be null. A custom image fills both
     * caches, while a resource icon caches only the bitmap. A cached bitmap that has been recycled
     * is cleared and rebuilt.
     */
    public static Bitmap getTypeBitmap(Context context, Type type) {
        Bitmap result = null;
        if (type.getId() > 0) {
            result = typeToBitmap.get(type.getId());
            if (result != null && result.isRecycled()) {
                clear(type.getId());
                result = null;
            }
        }
        if (result == null) {
            if (type.getCustomImageData() != null) {
                result = getBitmap(type.getCustomImageData());
                if (result != null) {
                    result.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                    if (type.getId() > 0) {
                        typeToBitmap.put(type.getId(), result);
                        typeToImage.put(type.getId(), new BitmapDrawable(context.getResources(), result));
                    }
                }
            } else {
                // With no image id, getTypeImage returns the default offer icon, which is
                // converted without a filter.
                result = type.getImageId() == null
                        ? drawableToBitmap(context.getResources(), getTypeImage(context, null, type.getColor()), null)
                        : getTypeBitmap(context, type.getImageId(), type.getColor());
                if (result != null && type.getId() > 0) {
                    typeToBitmap.put(type.getId(), result);
                }
            }
        }
        return result;
    }

    /**
     * Resolves the drawable by resource name. mutate gives this instance its own state, so setting
     * the color filter does not recolor other drawables from the same resource. A null or unknown
     * name gives the default offer icon.
     */
    public static Drawable getTypeImage(Context context, String imageId, int color) {
        if (imageId != null) {
            int resId = context.getResources().getIdentifier(imageId, "drawable", context.getPackageName());
            if (resId > 0) {
                Drawable drawable = context.getResources().getDrawable(resId).mutate();
                if (isMultiColor(imageId)) {
                    return drawable;
                }
                float red = (color & 0x00FF0000) / 65535;
                float green = (color & 0x0000FF00) / 255;
                float blue = color & 0x000000FF;
                drawable.setColorFilter(new ColorMatrixColorFilter(new float[]{
                        0, 0, 0, 0, red /* red */,
                        0, 0, 0, 0, green /* green */,
                        0, 0, 0, 0, blue /* blue */,
                        0, 0, 0, 1, 0,}));
                return drawable;
            }
        }
        return context.getResources().getDrawable(R.drawable.ic_local_offer);
    }

    /**
     * Names with these prefixes are drawn in their own colors and are never passed through the
     * recoloring filter.
     */
    private static boolean isMultiColor(String id) {
        return id.startsWith("swift_") || id.startsWith("flat_") || id.startsWith("ico");
    }

    /**
     * Higher levels mean more pressure, so checks run from the highest constant down. Moderate and
     * background empty both caches, UI hidden and running low cut each to half its maximum size,
     * and lower levels leave the caches as they are.
     */
    public static void trimMemory(int level) {
        if (level >= Application.TRIM_MEMORY_MODERATE) {
            typeToImage.evictAll();
            typeToBitmap.evictAll();
        } else if (level >= Application.TRIM_MEMORY_BACKGROUND) {
            typeToImage.evictAll();
            typeToBitmap.evictAll();
        } else if (level >= Application.TRIM_MEMORY_UI_HIDDEN) {
            typeToImage.trimToSize(typeToImage.maxSize() / 2);
            typeToBitmap.trimToSize(typeToBitmap.maxSize() / 2);
        } else if (level >= Application.TRIM_MEMORY_RUNNING_LOW) {
            typeToImage.trimToSize(typeToImage.maxSize() / 2);
            typeToBitmap.trimToSize(typeToBitmap.maxSize() / 2);
        }
    }
}
