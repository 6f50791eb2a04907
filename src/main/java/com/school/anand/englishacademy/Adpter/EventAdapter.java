/*
 * Binds event entries to cards showing category, note, a card colour and a short date. The colour
 * comes from the entry's color_code string, with white when it is null. The date text is parsed
 * with the pattern dd-MM-yyyy and reformatted as dd MMM, so a day of 05 and a month of 03 become
 * 05 followed by the default locale's short month name. Every branch writes both the colour and
 * the date on each bind, so a recycled card never keeps values from an earlier event.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.GetEventList;
import com.school.anand.englishacademy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Read by position in onBindViewHolder; its size is the item count.
     */
    public List<GetEventList> eventList;


    public EventAdapter(Context context, List<GetEventList> eventList) {
        this.context = context;
        this.eventList = eventList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
       return createViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        EventViewHolder holder = (EventViewHolder) viewHolder;
        GetEventList eventList_Data = eventList.get(i);
        holder.tvCategory.setText(eventList_Data.category);
        holder.tvEvent.setText(eventList_Data.note);

        String colorCode = eventList_Data.color_code;


        // A non-null color_code must be a string Color.parseColor accepts, such as #RRGGBB; any
        // other text makes parseColor throw IllegalArgumentException.
        if (colorCode != null) {
            holder.cardEvent.setCardBackgroundColor(Color.parseColor(colorCode));
        }

        else {
            holder.cardEvent.setCardBackgroundColor(Color.WHITE);
        }
        // Both formatters are created on each bind and use the default locale, which decides the
        // month abbreviation written by targetFormat.
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM");
        Date date = null;
        // A ParseException is printed and date stays null, so the else branch below clears the
        // date text.
        try {
            if (eventList_Data.date != null) {
                date = originalFormat.parse(eventList.get(i).date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // With no parsed date, tvDate is cleared, so a recycled card does not keep the previous date.
        if (eventList_Data.date != null && date != null) {
            String formattedDate = targetFormat.format(date);
            holder.tvDate.setText(formattedDate);
        } else {
            holder.tvDate.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * Inflates with the adapter's context rather than the parent's, and leaves attaching to
     * RecyclerView.
     */
    public EventViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_event, parent, false);
        return new EventViewHolder(view);
    }

    /**
     * Non-static inner class that caches the card, date, category and note views of one row.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview tvDate, tvCategory;
        public Desc_Textview tvEvent;
        public CardView cardEvent;


        public EventViewHolder(View view) {
            super(view);

            tvDate = (Title_Textview) view.findViewById(R.id.tvDate);

            tvEvent = (Desc_Textview) view.findViewById(R.id.tvEvent);

            tvCategory = (Title_Textview) view.findViewById(R.id.tvCategory);

            tvEvent = (Desc_Textview) view.findViewById(R.id.tvEvent);

            cardEvent = (CardView) view.findViewById(R.id.cardEvent);

        }
    }
}
