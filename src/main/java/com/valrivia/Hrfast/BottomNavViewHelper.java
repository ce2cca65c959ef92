/*
 * Forces every item of a BottomNavigationView to lay out without shifting mode. removeShiftMode
 * clears the private mShiftingMode flag on the menu view by reflection. For each item it then
 * turns shifting off, strips padding from the large label and pins it to bottom centre, and
 * re-applies the checked state so the item redraws.
 */
package com.valrivia.Hrfast;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavViewHelper {

    public static void removeShiftMode (BottomNavigationView view) {
            // Assumes the first child is a BottomNavigationMenuView; any other view there throws
            // ClassCastException, which is not caught.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

            try {
                // If this field does not exist, NoSuchFieldException jumps past the whole item
                // loop, so the per-item changes are skipped too and only a log line remains.
                Field shiftingField = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingField.setAccessible(true);
                shiftingField.setBoolean(menuView, false);
                shiftingField.setAccessible(false);

                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    //noinspection RestrictedApi
                    item.setShifting(false);

                    View label = item.findViewById(R.id.largeLabel);
                    if (label instanceof TextView) {
                        label.setPadding(0, 0, 0, 0);
                        ((TextView) label).setGravity(Gravity.CENTER | Gravity.BOTTOM);
                    }
                    // set once again checked value, so view will be updated
                    item.setChecked(item.getItemData().isChecked());
                }

            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }
