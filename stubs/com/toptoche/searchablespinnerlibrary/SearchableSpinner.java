// Stand-in for com.toptoche.searchablespinnerlibrary.SearchableSpinner (SearchableSpinner): a
// Spinner that, when tapped, shows a dialog listing the adapter's items under a search field; the
// list keeps the items containing the typed text, and choosing one selects it.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableSpinner extends AppCompatSpinner {
    private String title;

    public SearchableSpinner(Context context) {
        super(context, android.widget.Spinner.MODE_DIALOG);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.spinnerStyle);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, android.widget.Spinner.MODE_DIALOG);
    }

    /** The dialog's title; an empty one shows none. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** A tap (or a click) opens the search dialog in place of the spinner's own list. */
    @Override
    public boolean performClick() {
        // The library opens its dialog from onTouchEvent when the finger lifts; this stub opens it
        // from performClick instead.
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            texts.add(item == null ? "" : item.toString());
        }
        final List<Integer> shown = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        filter(texts, "", shown, listAdapter);

        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine();
        ListView list = new ListView(context);
        list.setAdapter(listAdapter);
        layout.addView(search);
        layout.addView(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout).setNegativeButton("Close", null);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        final AlertDialog dialog = builder.create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(texts, s.toString(), shown, listAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(shown.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    private static void filter(List<String> texts, String query, List<Integer> shown, ArrayAdapter<String> listAdapter) {
        String needle = query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        List<String> matches = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(i);
                matches.add(texts.get(i));
            }
        }
        listAdapter.clear();
        listAdapter.addAll(matches);
    }
}
