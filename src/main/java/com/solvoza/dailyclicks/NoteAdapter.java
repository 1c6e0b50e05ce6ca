/*
 * Shows the stored notification times as a scrolling list, one text row per time. The
 * "scheduletext" setting is read once in the constructor, so a time added or removed later appears
 * only in a newly built adapter.
 */
package com.solvoza.dailyclicks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row per notification time stored in "scheduletext".
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteHolder> {
    private final Context mContext;
    private final String[] mTimes;

    public NoteAdapter(Context context) {
        mContext = context;
        String schedules = MyApplication.mysettings.getString("scheduletext", "");
        // An empty setting would split into one empty string, hence the explicit empty array;
        // split also drops trailing empty pieces, so "07:05,21:30," gives two rows.
        mTimes = schedules.isEmpty() ? new String[0] : schedules.split(",");
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteHolder(LayoutInflater.from(mContext).inflate(R.layout.note_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        holder.txtNote.setText(mTimes[position]);
    }

    @Override
    public int getItemCount() {
        return mTimes.length;
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final TextView txtNote;

        NoteHolder(View itemView) {
            super(itemView);
            txtNote = itemView.findViewById(R.id.txtNote);
        }
    }
}
