/*
 * Binds a list of letters to rows that show the letter type and a reformatted date. A tap on a
 * row's icon goes to LettersFragment.requestStoragePermission with that letter's content and type.
 * The adapter keeps the list by reference, so getItemCount and binding read its current contents.
 */
package com.valrivia.Hrfast.More.Letters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrivia.Hrfast.R;
import com.valrivia.Hrfast.util.DateUtilPojo;

import java.util.List;

public class LettersAdapter extends RecyclerView.Adapter<LettersAdapter.MyViewHolder> {
    List<LetterPojo> pojos;
    Context context;

    public LettersAdapter(List<LetterPojo> pojos, Context context) {
        this.context =context;
        this.pojos=pojos;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.letter_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LettersAdapter.MyViewHolder holder, int position) {
        // Final so the click listener below captures this row's letter; each rebind of a recycled
        // holder sets a fresh listener.
        final LetterPojo letterPojo = pojos.get(position);

        holder.letter_type.setText(letterPojo.getType());
        // Letter dates must arrive as yyyy-MM-dd. When getddMMYY returns null or empty, the date
        // view is cleared.
        DateUtilPojo dateUtilPojo = new DateUtilPojo(letterPojo.getDate1(),"yyyy-MM-dd");
        String date=  dateUtilPojo.getddMMYY();

        if(date != null && !date.isEmpty()){
            holder.date.setText(date);
        } else {
            holder.date.setText("");
        }

        holder.icon_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, so rows must be inflated under an
                // Activity context. The static call receives the letter HTML and its type.
                LettersFragment.requestStoragePermission((Activity) v.getContext(), letterPojo.getLetterdata(),
                        letterPojo.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pojos.size();
    }

    /**
     * Holds the three views, looked up once per inflated row so that binding does not search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView letter_type,date;
        RelativeLayout icon_container;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            letter_type = itemView.findViewById(R.id.letter_type);
            date = itemView.findViewById(R.id.date);
            icon_container = itemView.findViewById(R.id.icon_container);
        }
    }

}
