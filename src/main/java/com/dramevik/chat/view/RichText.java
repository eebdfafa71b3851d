/*
 * Renders an HTML string in a TextView, with inline images and faces re-spanned for centered
 * alignment and an optional colored pill over the leading characters. setHtml parses the HTML
 * through a fresh GlideImageGeter and builds a SpannableStringBuilder. It layers a
 * RoundedBackgroundSpan and FaceUtils spans onto it, then replaces every ImageSpan before setting
 * the text. setRichText is the same call without a pill. The getter from the latest setHtml is
 * kept so the detach callback can clear it.
 */
package com.dramevik.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.utils.CenterAlignImageSpan;
import com.dramevik.chat.utils.FaceUtils;
import com.dramevik.chat.utils.GlideImageGeter;

@SuppressLint("AppCompatCustomView")
public class RichText extends TextView implements Drawable.Callback, View.OnAttachStateChangeListener
{

    /**
     * Replaced on each setHtml call; only the most recent getter is cleared on detach.
     */
    private GlideImageGeter imageGetter;

    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * spanText must be non-null, since isEmpty is called on it; an empty spanText adds no pill.
     * The pill covers characters 0 to spanText.length(), and setSpan rejects a range past the end
     * of the parsed text.
     */
    public void setHtml(String html,String spanText) {
        imageGetter = new GlideImageGeter(getContext(), this);
        Spanned sequence = Html.fromHtml(html, imageGetter, null);
        SpannableStringBuilder strBuilder;
        if (sequence instanceof SpannableStringBuilder){
            strBuilder = (SpannableStringBuilder) sequence;
        }else{
            strBuilder = new SpannableStringBuilder(sequence);
        }
        if (!spanText.isEmpty()){
            //set a bg span
            RoundedBackgroundSpan bgSpan = new RoundedBackgroundSpan(spanText,getContext(), ContextCompat.getColor(getContext(),R.color.color_ff639a),ContextCompat.getColor(getContext(),R.color.white));
            strBuilder.setSpan(bgSpan,0,spanText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //set small images in the text
        FaceUtils.applyFaces(getContext(), strBuilder);

        // Every ImageSpan, from <img> tags or from FaceUtils.applyFaces, is swapped for a
        // CenterAlignImageSpan over the same range that reuses its drawable.
        ImageSpan[] imageSpans = strBuilder.getSpans(0, strBuilder.length(), ImageSpan.class);
        for (ImageSpan oldSpan : imageSpans) {
            Drawable d = oldSpan.getDrawable();
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(d,DynamicDrawableSpan.ALIGN_BASELINE);

            int spanStart = strBuilder.getSpanStart(oldSpan);
            int spanEnd = strBuilder.getSpanEnd(oldSpan);

            // getSpans returns every link overlapping the image's range, and each is removed
            // whole, even where it covers text beyond the image, so tapping an image inside an <a>
            // tag fires nothing.
            ClickableSpan[] clickSpans = strBuilder.getSpans(spanStart, spanEnd, ClickableSpan.class);
            if (clickSpans != null && clickSpans.length != 0) {
                for (ClickableSpan tempSpan : clickSpans) {
                    strBuilder.removeSpan(tempSpan);
                }
            }
            // The new span is set before the old one is removed. Both use the positions read
            // above, which stay valid because spans are only swapped and no text is edited.
            strBuilder.setSpan(imageSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strBuilder.removeSpan(oldSpan);

        }
        super.setText(sequence);
    }

    public void setRichText(String richText) {
        setHtml(richText,"");
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Outline refresh needs API 21; on older versions a drawable change triggers nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline();
        }
    }

    /**
     * Requests to schedule drawable frames are ignored here, as are unschedule requests below.
     */
    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {

    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {

    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    /**
     * Releases the getter from the latest setHtml; before any setHtml it is null and nothing
     * happens.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (imageGetter != null){
            imageGetter.clear();
        }
    }

}
