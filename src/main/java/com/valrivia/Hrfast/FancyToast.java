/*
 * Builds custom-styled Toast objects from the fancytoast_layout view. The message goes into
 * toast_text, and a numeric type from 1 to 6 picks the background shape of toast_type and the icon
 * in toast_icon. Both static makeText overloads return a plain Toast with the view already set, so
 * callers still call show(). The first overload uses a built-in icon per type plus a flag for
 * imageView4; the second takes the icon as a drawable resource id.
 */
package com.valrivia.Hrfast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FancyToast extends Toast {

    /**
     * Type codes for the type argument. They are mutable, but makeText compares against the
     * literals 1 to 6, so reassigning a field does not change which style a call selects.
     */
    public static int SUCCESS = 1;
    public static int WARNING = 2;
    public static int ERROR = 3;
    public static int INFO = 4;
    public static int DEFAULT = 5;
    public static int CONFUSING = 6;

    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link android.app.Application}
     */
    public FancyToast(Context context) {
        super(context);
    }

    /**
     * Inflates with a null parent, so the root's XML layout params are not applied against any
     * container. A type outside 1 to 6 matches no branch and keeps the layout's own background and
     * icon.
     */
    public static Toast makeText(Context context, String msg, int duration, int type, boolean noicon) {
        Toast mtoast = new Toast(context);
        mtoast.setDuration(duration);

        View myview = LayoutInflater.from(context).inflate(R.layout.fancytoast_layout, null, false);

        TextView mtext = myview.findViewById(R.id.toast_text);
        LinearLayout mlayout = myview.findViewById(R.id.toast_type);
        ImageView mimage = myview.findViewById(R.id.toast_icon);
        ImageView mimagery = myview.findViewById(R.id.imageView4);

        mtext.setText(msg);
        // noicon true shows imageView4 and false hides it; the else-if always matches when the
        // first test fails.
        if(noicon)
            mimagery.setVisibility(View.VISIBLE);
        else if(!noicon)
            mimagery.setVisibility(View.GONE);

        if (type == 1) {
            mlayout.setBackgroundResource(R.drawable.success_shape);
            mimage.setImageResource(R.drawable.ic_check_black_24dp);
        } else if (type == 2) {
            mlayout.setBackgroundResource(R.drawable.warning_shape);
            mimage.setImageResource(R.drawable.ic_pan_tool_black_24dp);
        } else if (type == 3) {
            mlayout.setBackgroundResource(R.drawable.error_shape);
            mimage.setImageResource(R.drawable.ic_clear_black_24dp);
        } else if (type == 4) {
            mlayout.setBackgroundResource(R.drawable.info_shape);
            mimage.setImageResource(R.drawable.ic_info_outline_black_24dp);
        } else if (type == 5) {
            mlayout.setBackgroundResource(R.drawable.default_shape);
            // Type 5 hides the type icon instead of setting an image.
            mimage.setVisibility(View.GONE);
        } else if (type == 6) {
            mlayout.setBackgroundResource(R.drawable.confusing_shape);
            mimage.setImageResource(R.drawable.ic_refresh_black_24dp);
        }
        mtoast.setView(myview);
        return mtoast;
    }

    /**
     * Uses the same layout and type-to-background mapping as the first overload, but resId becomes
     * the icon for every type except 5, which still hides it. imageView4 keeps its inflated
     * visibility.
     */
    public static Toast makeText(Context context, String msg, int duration, int type, int resId) {
        Toast mtoast = new Toast(context);
        mtoast.setDuration(duration);

        View myview = LayoutInflater.from(context).inflate(R.layout.fancytoast_layout, null, false);

        TextView mtext = myview.findViewById(R.id.toast_text);
        LinearLayout mlayout = myview.findViewById(R.id.toast_type);
        ImageView mimage = myview.findViewById(R.id.toast_icon);

        mtext.setText(msg);

        if (type == 1) {
            mlayout.setBackgroundResource(R.drawable.success_shape);
            mimage.setImageResource(resId);
        } else if (type == 2) {
            mlayout.setBackgroundResource(R.drawable.warning_shape);
            mimage.setImageResource(resId);
        } else if (type == 3) {
            mlayout.setBackgroundResource(R.drawable.error_shape);
            mimage.setImageResource(resId);
        } else if (type == 4) {
            mlayout.setBackgroundResource(R.drawable.info_shape);
            mimage.setImageResource(resId);
        } else if (type == 5) {
            mlayout.setBackgroundResource(R.drawable.default_shape);
            mimage.setVisibility(View.GONE);
        } else if (type == 6) {
            mlayout.setBackgroundResource(R.drawable.confusing_shape);
            mimage.setImageResource(resId);
        }
        mtoast.setView(myview);
        return mtoast;
    }
}
