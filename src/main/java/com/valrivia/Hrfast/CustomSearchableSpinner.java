package com.valrivia.Hrfast;

import android.content.Context;
import android.util.AttributeSet;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * A SearchableSpinner that opens its search dialog only once at a time. isSpinnerDialogOpen is
 * set when a tap opens the dialog; the screens clear it when a choice is made, and it is cleared
 * when the window gets its focus back from the closed dialog.
 */
public class CustomSearchableSpinner extends SearchableSpinner {

    public boolean isSpinnerDialogOpen = false;

    public CustomSearchableSpinner(Context context) {
        super(context);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A tap while the dialog is open is swallowed. Otherwise the dialog opens, and the flag
     * records whether it did (no adapter, no dialog).
     */
    @Override
    public boolean performClick() {
        if (isSpinnerDialogOpen) {
            return true;
        }
        isSpinnerDialogOpen = super.performClick();
        return isSpinnerDialogOpen;
    }

    /**
     * The dialog takes the window focus while it shows; getting it back means the dialog closed,
     * also without a choice (Close, Back, or the item already selected).
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            isSpinnerDialogOpen = false;
        }
    }
}
