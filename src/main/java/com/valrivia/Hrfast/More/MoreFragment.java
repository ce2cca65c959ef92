/*
 * Shows the More screen's Trainings and Letters cards according to the menu and rights lists
 * stored in TinyDB, and opens the matching fragment when a card is tapped. Each tap replaces the
 * activity_content1 container and adds the change to the back stack, so Back returns to this
 * screen.
 */
package com.valrivia.Hrfast.More;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valrivia.Hrfast.More.Letters.LettersFragment;
import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.Training.TrainingFragment;
import com.valrivia.Hrfast.util.TinyDB;

import java.util.List;

public class MoreFragment extends Fragment {


    CardView training,letters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        training = view.findViewById(R.id.training);
        letters = view.findViewById(R.id.letters);

        // rights_menu lists menu entries and rights lists permissions. This code only ever makes a
        // card visible, so a card with no match keeps the visibility its layout gives it.
        TinyDB tinyDB = new TinyDB(getContext().getApplicationContext());
        List<String> arr = tinyDB.getListString("rights_menu");
        List<String> rights = tinyDB.getListString("rights");
        for(String str : arr){
            // Trainings needs both the menu entry, matched ignoring case, and the exact string
            // "traning" in rights, while Letters needs only its menu entry. For example,
            // rights_menu ["letters"] with empty rights shows only Letters.
            if(str.equalsIgnoreCase("Trainings") && rights.contains("traning")) {
                training.setVisibility(View.VISIBLE);
            }
            if(str.equalsIgnoreCase("Letters")) {
                letters.setVisibility(View.VISIBLE);
            }
        }

        training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrainingFragment fragment = new TrainingFragment();
                Bundle bundle = new Bundle();
                // Both targets get the same two arguments, differing only in the "frag" value,
                // which also matches the back-stack name.
                bundle.putString("frag","training");
                bundle.putBoolean("custom",true);
                fragment.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.activity_content1, fragment);
                ft.addToBackStack("training");
                ft.commit();
            }
        });

        letters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LettersFragment fragment = new LettersFragment();
                Bundle bundle = new Bundle();
                bundle.putString("frag","Letters");
                bundle.putBoolean("custom",true);
                fragment.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.activity_content1, fragment);
                ft.addToBackStack("Letters");
                ft.commit();
            }
        });

        return view;
    }
}
