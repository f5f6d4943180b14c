/*
 * Campus list click handler: on a click it reads the clicked row's position from the view holder,
 * takes that campus from the adapter's static list, and shows a LocationPagerFragment in the main
 * activity under the campus name.
 */
package handlers;

import android.os.Bundle;
import android.view.View;

import com.pritelor.android.team.cfm.CUActivityMain;

import app.canteen.Campus;
import app.canteen.CampusAdapter;
import app.canteen.ItemViewHolder;
import app.canteen.LocationPagerFragment;
import locations.CampusLocations;

/**
 * Kind 2: a campus button of the campus list opens the day pager of that campus, under the
 * campus name as title.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Must be the CampusAdapter, and holder its ItemViewHolder.
     */
    public final Object owner;
    public final int kind;
    public final Object holder;

    public ClickHandler(Object owner, int kind, Object holder) {
        this.owner = owner;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CampusAdapter adapter = (CampusAdapter) this.owner;
        Campus campus = CampusAdapter.campuses.get(((ItemViewHolder) this.holder).position);
        CUActivityMain activity = (CUActivityMain) adapter.activityRef.get();
        LocationPagerFragment fragment = new LocationPagerFragment();
        Bundle args = new Bundle();
        // The campus id becomes its short location name, so id 2 gives "CVK"; an id outside 1 to 3
        // throws IllegalArgumentException.
        args.putSerializable("standort", CampusLocations.locationName(campus.campusId));
        fragment.setArguments(args);
        activity.setActiveFragment(fragment, campus.campusName);
    }
}
