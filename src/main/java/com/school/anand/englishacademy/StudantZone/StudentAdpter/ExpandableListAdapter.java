/*
 * Feeds a weekly timetable to an expandable list: each group row draws a background and title
 * image chosen by group position, and each child row shows one period. Child rows and child counts
 * repeat the periodTime lookup into the map on every call. The group count comes from the map's
 * size while group data comes from days, so both collections must describe the same groups in the
 * same order. Rows whose subject is blank raise a warning toast held in a shared field that each
 * new warning replaces.
 */
package com.school.anand.englishacademy.StudantZone.StudentAdpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.TimeTableElement;
import com.school.anand.englishacademy.R;

import java.util.HashMap;
import java.util.List;

/**
 * Groups come from days. The children of a group are the list in timeTablesByDay keyed by that
 * group's periodTime string.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    public List<TimeTableElement> days;
    public HashMap<String, List<TimeTableElement>> timeTablesByDay;
    /**
     * Keeps the last warning so the next blank row can cancel it before showing its own.
     */
    public Toast toast;
    /**
     * Indexed by group position in getGroupView; it has six entries, so a seventh group throws
     * ArrayIndexOutOfBoundsException.
     */
    public int shortDayIcons[] = new int[]{R.drawable.mon ,R.drawable.tue , R.drawable.wed , R.drawable.thu , R.drawable.fri , R.drawable.sat};
    /**
     * Read with the same index as shortDayIcons, so the two arrays must keep the same length and
     * order.
     */
    public int dayIcons[] = new int[]{R.drawable.monday ,R.drawable.tuesday , R.drawable.wednesday , R.drawable.thursday , R.drawable.friday , R.drawable.saturday};


    public ExpandableListAdapter(Activity activity, HashMap<String, List<TimeTableElement>> timeTablesByDay, List<TimeTableElement> days)
    {
        this.activity = activity;
        this.timeTablesByDay = timeTablesByDay;
        this.days =  days;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group's periodTime must be a key in timeTablesByDay, or the lookup returns null and
        // the get call throws.
        return this.timeTablesByDay.get(days.get(groupPosition).periodTime).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child index alone is the id, so ids repeat across groups; hasStableIds returning
        // false keeps the list from relying on them.
        return childPosition;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout root's own layout_ parameters are
            // ignored.
            convertView = infalInflater.inflate(R.layout.expand_list_item, null);
           }


        LinearLayout lin_item = convertView.findViewById(R.id.lin_bg);
        // periodNo must not be a Java null, or equals throws; only the text "null" is treated as
        // blank.
        String periodNo = timeTablesByDay.get(days.get(groupPosition).periodTime).get(childPosition).periodNo;
        // An empty or literal "null" period number gets the highlight colour. Other rows alternate two
        // stripe colours by child position.
        if(periodNo.equals("") || periodNo.equals("null"))
        {
            lin_item.setBackgroundColor(Color.parseColor("#f37c76"));
        }
        else {
            // For example, child 3 with periodNo "4" gets the grey stripe, and child 2 gets the
            // light one.
            if(childPosition%2==0)
            {
                lin_item.setBackgroundColor(Color.parseColor("#f5eef8"));
            }
            else {
                lin_item.setBackgroundColor(Color.parseColor("#d0d0d0"));
            }

        }

        Title_Textview txt_child_subject =  convertView.findViewById(R.id.Txt_Item_Subject);
        Title_Textview txt_child_time =  convertView.findViewById(R.id.Txt_Item_Time);
        Title_Textview txt_child_period =  convertView.findViewById(R.id.Txt_Item_Period);
        // Which texts are printed depends on subject alone, so a row with a subject but a blank
        // periodNo keeps the highlight colour and still prints its texts.
        String subject = timeTablesByDay.get(days.get(groupPosition).periodTime).get(childPosition).subject;
        // An empty or literal "null" subject shows a toast and empty texts. The previous toast is
        // cancelled so repeated rows do not queue toasts.
        if(subject.equals("") || subject.equals("null")) {
            txt_child_period.setText("");
            txt_child_subject.setText("");
            txt_child_time.setText("");
            if (toast != null) toast.cancel();
            toast = Toast.makeText(activity, "Timetable not submitted !", Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            // Each of the three fields repeats the map lookup and reads the same element that
            // periodNo and subject came from above.
            txt_child_period.setText(timeTablesByDay.get(days.get(groupPosition).periodTime).get(childPosition).periodNo);
            txt_child_subject.setText(timeTablesByDay.get(days.get(groupPosition).periodTime).get(childPosition).subject);
            txt_child_time.setText(timeTablesByDay.get(days.get(groupPosition).periodTime).get(childPosition).periodTime);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same lookup as getChild, so both agree on the range of valid child positions.
        return this.timeTablesByDay.get(days.get(groupPosition).periodTime).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return  days.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The count is the map's size, so days must hold at least that many entries, or getGroup
        // and the lookups by position throw IndexOutOfBoundsException.
        return this.timeTablesByDay.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expand_list_group, null);
        }


        LinearLayout lout_group = convertView.findViewById(R.id.Lout_Group);
        lout_group.setBackground(ContextCompat.getDrawable(activity, shortDayIcons[groupPosition]));

        ImageView txt_group_title =  convertView.findViewById(R.id.Txt_Group_Title);
        txt_group_title.setImageDrawable(ContextCompat.getDrawable(activity,dayIcons[groupPosition]));

        ImageView img_group =  convertView.findViewById(R.id.Image_Group_Arrow);
        // Turns the arrow 90 degrees while the group is expanded and back to 0 when it is
        // collapsed; it is set on every bind so recycled views lose their old rotation.
        img_group.setRotation(isExpanded ? 90 : 0);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click listeners on the list receive taps.
        return true;
    }
}
