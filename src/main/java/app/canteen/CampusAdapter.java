/*
 * Feeds the static campus list into a ListView, one button per campus labelled with the campus
 * name. Rows are recycled through ItemViewHolder tags, and each bind attaches a new ClickHandler
 * that receives this adapter and the holder.
 */
package app.canteen;

import com.pritelor.android.team.cfm.R;

import handlers.ClickHandler;

public final class CampusAdapter extends android.widget.BaseAdapter {

    public java.lang.ref.WeakReference activityRef;
    public android.view.LayoutInflater inflater;

    /**
     * Static, so every adapter instance reads the same list; the campus list fragment assigns it
     * before attaching an adapter.
     */
    public static java.util.LinkedList<Campus> campuses;

    static {
        campuses = new java.util.LinkedList<>();
    }

    @Override
    public final int getCount() {
        return CampusAdapter.campuses.size();
    }

    @Override
    public final Object getItem(int index) {
        return CampusAdapter.campuses.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The row position doubles as the id, so an id matches the same campus only while the list
        // is unchanged.
        return index;
    }

    @Override
    public final android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.view.View view;
        ItemViewHolder holder;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.campus_item, null);
            holder = new ItemViewHolder();
            holder.button = (android.widget.Button)view.findViewById(R.id.button_campus);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder)convertView.getTag();
        }
        // Refreshed on every bind because a recycled holder still carries the position of the row
        // it showed before.
        holder.position = position;
        holder.button.setText(CampusAdapter.campuses.get(position).campusName);
        android.widget.Button view1 = holder.button;
        ClickHandler listener = new ClickHandler(this, 2, holder);
        view1.setOnClickListener(listener);
        return view;
    }
}
