package app.chat.ui;

import app.chat.GroupViewHolder;

import androidx.recyclerview.widget.RecyclerView;

public final class CalendarViewHolder extends RecyclerView.ViewHolder {
    public final app.binding.GroupRowBinding calendar;
    public final GroupViewHolder controller;

    /**
     * The item view passed up comes from the calendar object.
     */
    public CalendarViewHolder(app.binding.GroupRowBinding calendar, GroupViewHolder controller) {
        super(calendar.getRoot());
        this.calendar = calendar;
        this.controller = controller;
        this.binder = controller;
    }

    // Second name MixedListAdapter reads (first-commit name): the same controller, set once in the constructor
    public final GroupViewHolder binder;
}
