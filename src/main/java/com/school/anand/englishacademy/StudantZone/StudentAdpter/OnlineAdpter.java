/*
 * Shows a list of online class sessions in a RecyclerView and lets the user narrow it with a text
 * search. The adapter keeps two lists: allItems holds the full data, and displayedItems is the
 * list that onBindViewHolder and getItemCount read. The Filter builds a new displayedItems from
 * allItems and then asks the RecyclerView to redraw. Each row shows subject, topic, date and time,
 * and shows a password row only when a password is set. Tapping the join area opens the class link
 * in an outside app.
 */
package com.school.anand.englishacademy.StudantZone.StudentAdpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.OnlineClassData;

import java.util.ArrayList;

public class OnlineAdpter extends RecyclerView.Adapter implements Filterable {

    /**
     * List the RecyclerView reads positions from. It starts as the same list object as allItems
     * and is replaced in publishResults after each filter run.
     */
    public ArrayList<OnlineClassData> displayedItems;
    /**
     * Full list that every search runs against. It is never reassigned, so clearing the search
     * brings every row back.
     */
    public ArrayList<OnlineClassData> allItems;
    public Context context;

    /**
     * Both fields are set to the caller's list object itself. Until a filter runs, changes the
     * caller makes to that list show up in both.
     */
    public OnlineAdpter(final Activity context, ArrayList<OnlineClassData> items) {
        this.context = context;
        this.displayedItems = this.allItems = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
        return createHolder(parent);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because createHolder is the only place holders are made, and it always
        // returns this adapter's ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        OnlineClassData data = displayedItems.get(position);

        holder.subjectView.setText(data.subject);
        holder.topicView.setText(data.topic);
        holder.dateView.setText(data.date);
        holder.timeView.setText(data.time);
        // An empty password hides the whole password row with GONE, so the row takes no space; any
        // other value is shown. Because equals is called on it, password must be non-null.
        if (!data.password.equals("")) {
            holder.pwdLayout.setVisibility(View.VISIBLE);
            holder.pwdView.setText(data.password);

        } else {
            holder.pwdLayout.setVisibility(View.GONE);
        }
        // On click the item is looked up again by the bound position, and its link is passed to an
        // ACTION_VIEW intent. If resolveActivity returns null, no installed app can open the link,
        // and the tap does nothing.
        holder.joinButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(displayedItems.get(position).link));
                if (i.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call. The Filter base class runs performFiltering on a
        // worker thread and publishResults on the UI thread, which is why displayedItems is only
        // replaced in publishResults.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();

                ArrayList<OnlineClassData> filteredList = new ArrayList<>();
                // An empty query hands back the allItems object itself, not a copy.
                if (charString.isEmpty()) {
                    //if searching charsequence is empty show the complete data
                    filteredList = allItems;
                } else {

                    for (OnlineClassData data : allItems) {
                        // A row matches when the query appears anywhere in subject or topic,
                        // ignoring case; for example, the query "eng" keeps a row whose subject is
                        // "English".
                        if (data.subject.toLowerCase().contains(charString.toLowerCase()) ||
                                data.subject.contains(constraint) ||
                                data.topic.toLowerCase().contains(charString.toLowerCase()) ||
                                data.topic.contains(constraint))
                        {
                            filteredList.add(data);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {

                // Replacing the list and then calling notifyDataSetChanged makes every visible row
                // rebind against positions in the new list.
                displayedItems = (ArrayList<OnlineClassData>) results.values;
                OnlineAdpter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * Inflates online_item with attachToRoot false. The RecyclerView adds the row itself, while
     * the parent's layout params still apply.
     */
    public ViewHolder createHolder(ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_item, parent, false);
        ViewHolder holder = new ViewHolder(row);
        return holder;
    }

    /**
     * Finds the row's child views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Title_Textview subjectView, topicView, dateView, timeView, pwdView;
        public LinearLayout joinButtonLayout,pwdLayout;

        public ViewHolder(View view) {
            super(view);

            subjectView = (Title_Textview) view.findViewById(R.id.subject_online);
            topicView = (Title_Textview) view.findViewById(R.id.topic_online);
            dateView = (Title_Textview) view.findViewById(R.id.date_online);
            timeView = (Title_Textview) view.findViewById(R.id.time_online);
            pwdView = (Title_Textview) view.findViewById(R.id.pwd_online);
            joinButtonLayout = (LinearLayout) view.findViewById(R.id.joinclass_btn_online);
            pwdLayout=(LinearLayout)view.findViewById(R.id.online_pwd_layout);
        }
    }

}
