// Stand-in for AndroidTagView's TagView (co.lujun.androidtagview 1.1.x) on this JVM host (Robolectric); not the real library.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag: its text in a rounded box. A tap reports position and text to the container's
 * listener; a long press reports them as a long click.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    TagView(Context context, String text) {
        super(context);
        setText(text);
        setTextSize(13);
        setTextColor(Color.parseColor("#666666"));
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int h = (int) (12 * density), v = (int) (5 * density);
        setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F2F2F2"));
        bg.setStroke(Math.max(1, (int) density), Color.parseColor("#E5E5E5"));
        bg.setCornerRadius(14 * density);
        setBackground(bg);
    }
}
