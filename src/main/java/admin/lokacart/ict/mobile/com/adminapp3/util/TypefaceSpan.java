package admin.lokacart.ict.mobile.com.adminapp3.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.collection.LruCache;

/**
 * A style span that changes the typeface family
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface typeface;

    // Using LruCache to cache the typeface once introduced, keeping the recently cached objects
    // at the front of the LruCache
    private static LruCache<String, Typeface> typefaceLruCache = new LruCache<>(12);

    public TypefaceSpan(Context context, String typefaceName){
        // Looking for the file by name instead of calling it every time, which is expensive
        typeface = typefaceLruCache.get(typefaceName);

        // Checking if typeface is null -> then giving it a value
        if (typeface == null) {
            // Names resolve under assets/fonts, so "a.ttf" loads fonts/a.ttf. A missing file
            // throws here.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", typefaceName));

            // Add typeface to LruCache for later use
            typefaceLruCache.put(typefaceName, typeface);
        }
    }

    /**
     * Measuring and drawing set the same typeface, so text is laid out at the widths it is drawn
     * with.
     */
    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);

        // For accurate measurements and to support spacing and kerning.
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setTypeface(typeface);

        // For accurate measurements and to support spacing and kerning.
        textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

}
