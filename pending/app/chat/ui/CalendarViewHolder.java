package app.chat.ui;

import app.chat.GroupViewHolder;

import androidx.recyclerview.widget.RecyclerView;

public final class CalendarViewHolder extends RecyclerView.ViewHolder {
    public final com.google.android.material.datepicker.d_2 calendar;
    public final GroupViewHolder controller;

    /**
     * The item view passed up comes from the calendar object.
     */
    public CalendarViewHolder(com.google.android.material.datepicker.d_2 calendar, GroupViewHolder controller) {
        super(calendar.b());
        this.calendar = calendar;
        this.controller = controller;
    }
}
