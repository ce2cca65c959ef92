/*
 * A clickable card that holds a text label and an image from its own layout and acts as a
 * Checkable. A click flips the checked flag through toggle and setChecked. setChecked recolors the
 * label and icon, may copy a saved address into fields elsewhere in the window, and refreshes the
 * drawable state. onCreateDrawableState then adds state_checked so the card's background color
 * state list can show a checked look.
 */
package com.valrivia.Hrfast.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.valrivia.Hrfast.R;

public class CheckableCardView extends CardView implements Checkable {
    /**
     * Merged into the drawable state while checked, so selectors such as the card background can
     * react to it.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    /**
     * Backing flag for Checkable; starts false and is changed only through setChecked.
     */
    private boolean isChecked;

    public CheckableCardView(Context context) {
        super(context);
        init(null);
    }

    public CheckableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CheckableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attaches the inflated layout to this card, so the text and image views become its
        // children and the findViewById calls in init and setChecked can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.checkable_card_view, this, true);
        setClickable(true);
        // A color state list rather than one color, so the refresh in setChecked can switch it
        // between its unchecked and checked entries.
        setCardBackgroundColor(ContextCompat.getColorStateList(getContext(), R.color.selector_card_view_background));

        if (attrs != null) {
            // Reads the custom attributes by position: index 1 is taken as the label text and
            // index 0 as the image, and each is applied only when set in XML.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CheckableCardView, 0, 0);
            try {
                String text = a.getString(1);
                Drawable drawable = a.getDrawable(0);
                TextView textView = findViewById(R.id.text);
                ImageView imageView = findViewById(R.id.image);

                if (text != null) {
                    textView.setText(text);
                }
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup or setter
                // throws.
                a.recycle();
            }
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the merge below has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Flips the state before super.performClick, so any click listener already sees the new
        // checked value.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Stored first because the refresh at the end reads it back through isChecked in
        // onCreateDrawableState.
        isChecked = checked;
        TextView textView = findViewById(R.id.text);
        ImageView imageView = findViewById(R.id.image);
        // The address fields are looked up in the bottom sheet that holds this card, whichever
        // screen opened it.
        EditText mbackaddresText = getRootView().findViewById(R.id.office_edittext);
        EditText mhomeaddresText = getRootView().findViewById(R.id.home_edittext);
        TextView mbackaddresparam = getRootView().findViewById(R.id.officeparameter);
        TextView mhomeaddresparam = getRootView().findViewById(R.id.homeparameter);
        if (isChecked) {
            textView.setTextColor(getResources().getColor(R.color.white)); // Change text color to white when checked
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN); // Change image color to white when checked
            // Labels are matched ignoring case; a label that matches none of the branches only
            // gets the color change.
            if (textView.getText().toString().equalsIgnoreCase("Back to Office")){
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                String mbackofficeAddress = sharedPreferences.getString("office_address", "");
                String mbackofficeLocation = sharedPreferences.getString("office_location", "");
                // The fields are overwritten only when both the saved address and its location are
                // non-empty; otherwise whatever is already in them stays. A matching label needs
                // the root view to hold both target views.
                if (!mbackofficeAddress.equalsIgnoreCase("")&&!mbackofficeLocation.equalsIgnoreCase("")) {
                    mbackaddresText.setText(mbackofficeAddress);
                    mbackaddresparam.setText(mbackofficeLocation);
                }
            }
            if (textView.getText().toString().equalsIgnoreCase("Back to Home")){
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                String mbackofficeAddress = sharedPreferences.getString("home_address", "");
                String mbackofficeLocation = sharedPreferences.getString("home_location", "");
                if (!mbackofficeAddress.equalsIgnoreCase("")&&!mbackofficeLocation.equalsIgnoreCase("")) {
                    mhomeaddresText.setText(mbackofficeAddress);
                    mhomeaddresparam.setText(mbackofficeLocation);
                }
            }
            if (textView.getText().toString().equalsIgnoreCase("Another Meeting")){

            }

        } else {
            textView.setTextColor(getResources().getColor(R.color.darkgray)); // Change text color back to default when unchecked
            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.darkgray), PorterDuff.Mode.SRC_IN);
            if (textView.getText().toString().equalsIgnoreCase("Back to Office")){

            }
            if (textView.getText().toString().equalsIgnoreCase("Back to Home")){

            }
            if (textView.getText().toString().equalsIgnoreCase("Another Meeting")){

            }

        }
        // Makes the framework call onCreateDrawableState again so the background selector picks up
        // the new state.
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so clicks also trigger the recolor and the address prefill.
        setChecked(!isChecked);
    }
    public void uncheck() {
        setChecked(false);
        // Also puts back the same background selector that init set.
        setCardBackgroundColor(ContextCompat.getColorStateList(getContext(), R.color.selector_card_view_background));
    }
}
