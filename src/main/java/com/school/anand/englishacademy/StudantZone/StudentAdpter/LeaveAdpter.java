/*
 * Shows leave requests as cards with date range, reason, status, submit date and day count,
 * coloured by status. The edit and delete controls appear only on pending rows. Editing hands the
 * record to LeaveEditActivity through static fields on Constant, starts that activity and finishes
 * the current Activity, so the editor has to read those fields once it starts. Deleting passes the
 * record id to the listener given to the constructor and leaves the rest to it.
 */
package com.school.anand.englishacademy.StudantZone.StudentAdpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.LeaveBtnClickListener;
import com.school.anand.englishacademy.StudantZone.LeaveEditActivity;
import com.school.anand.englishacademy.StudantZone.StudentData.LeaveData;
import com.school.anand.englishacademy.Utility.Constant;

import java.util.ArrayList;

public class LeaveAdpter extends RecyclerView.Adapter {
    /**
     * Must be an Activity at run time because the edit handler casts it in order to finish it; the
     * constructor accepts only an Activity.
     */
    public Context context;
    public ArrayList<LeaveData> leaves;
    /**
     * Receives the leave id on each delete tap; a null listener throws at that point.
     */
    public LeaveBtnClickListener listener;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview leaveDate,status,submitDate,reason,totalDays;
        public ImageView editButton,deleteButton;
        public CardView card;
        public LinearLayout editDeleteLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            leaveDate = itemView.findViewById(R.id.leave_dd);
            status = itemView.findViewById(R.id.status_leave);
            submitDate = itemView.findViewById(R.id.leave_submit_dd);
            editButton = itemView.findViewById(R.id.l_edit);
            deleteButton = itemView.findViewById(R.id.l_delete);
            reason = itemView.findViewById(R.id.leave_reason);
            card = itemView.findViewById(R.id.leave_card_border);
            editDeleteLayout = itemView.findViewById(R.id.edit_delete_layout);
            totalDays = itemView.findViewById(R.id.leave_totalday);

        }
    }

    public LeaveAdpter(Activity context, ArrayList<LeaveData> leaves, LeaveBtnClickListener listener) {
        this.context = context;
        this.leaves = leaves;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public ViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_item, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder rowHolder = (ViewHolder) holder;
        final LeaveData data = leaves.get(position);
        // Joins the two dates with " to " into one line.
        rowHolder.leaveDate.setText(data.fromDate+" to "+data.toDate);
        rowHolder.reason.setText(data.reason);
        rowHolder.status.setText(data.status);
        rowHolder.submitDate.setText(data.submitDate);
        rowHolder.totalDays.setText(data.totalDays);
        // Status matching is exact and case-sensitive. Other values set no colours, so a recycled
        // card keeps its previous ones. The edit/delete row shows only for "Pending".
        rowHolder.editDeleteLayout.setVisibility(View.GONE);
        // A null status throws here, because equals is called on the status itself.
        if(data.status.equals("Pending")){
            // getColor(int) resolves the colour resource through the context's Resources and takes
            // no theme.
            rowHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.indictor_bg));
            rowHolder.status.setTextColor(context.getResources().getColor(R.color.indictor_bg));
            rowHolder.editDeleteLayout.setVisibility(View.VISIBLE);
        }else if(data.status.equals("Approved")){
            rowHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.Green_Color));
            rowHolder.status.setTextColor(context.getResources().getColor(R.color.Green_Color));
        }else if(data.status.equals("Rejected")){
            rowHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.Red_Color));
            rowHolder.status.setTextColor(context.getResources().getColor(R.color.Red_Color));
        }

        rowHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveData data = leaves.get(position);
                // These static fields outlive the adapter and keep their values until the next
                // edit tap overwrites them.
                Constant.startDate = data.fromDate;
                Constant.endDate = data.toDate;
                Constant.reason = data.reason;
                Constant.leaveId = data.id;
                // Finishing the host after starting the editor removes this list from the back
                // stack, so leaving the editor does not return to it.
                context.startActivity(new Intent(context,LeaveEditActivity.class));
                ((Activity)context).finish();
            }
        });
        rowHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads by the position captured at bind time; the listener receives only the id,
                // not the position.
                LeaveData data = leaves.get(position);
                listener.onLeaveClick(data.id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }
}
