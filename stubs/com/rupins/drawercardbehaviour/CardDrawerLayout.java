// Stand-in for com.rupins.drawercardbehaviour.CardDrawerLayout (drawercardbehaviour): a
// DrawerLayout that, for the gravity given to useCustomBehavior, shrinks the content into a card
// and moves it aside as that drawer slides open.
package com.rupins.drawercardbehaviour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

public class CardDrawerLayout extends DrawerLayout {
    /**
     * The scale is fixed here, while the library lets it be set for each drawer gravity; this stub
     * also gives the content no rounded card corners or elevation.
     */
    private static final float CONTENT_SCALE = 0.85f;

    public CardDrawerLayout(Context context) {
        super(context);
    }

    public CardDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void useCustomBehavior(final int gravity) {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                int direction = getLayoutDirection();
                int drawerGravity = Gravity.getAbsoluteGravity(((LayoutParams) drawerView.getLayoutParams()).gravity, direction)
                        & Gravity.HORIZONTAL_GRAVITY_MASK;
                int wanted = Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
                View content = content();
                if (drawerGravity != wanted || content == null) {
                    return;
                }
                float scale = 1 - (1 - CONTENT_SCALE) * slideOffset;
                content.setScaleX(scale);
                content.setScaleY(scale);
                float shift = drawerView.getWidth() * slideOffset - content.getWidth() * (1 - scale) / 2;
                content.setTranslationX(wanted == Gravity.LEFT ? shift : -shift);
            }
        });
    }

    /** The child that is not a drawer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }
}
