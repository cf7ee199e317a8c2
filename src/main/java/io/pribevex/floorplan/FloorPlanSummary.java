/*
 * Wraps one floor plan and answers which of its locations carry a given tag, scanning every
 * location on each call.
 */
package io.pribevex.floorplan;

import io.pribevex.floorplan.tags.Tag;

import java.util.HashSet;
import java.util.Set;

/**
 * Looks up a floor plan's locations by tag.
 */
public class FloorPlanSummary {

    private FloorPlan floorPlan_;

    public FloorPlanSummary(FloorPlan fp) {
        floorPlan_ = fp;
    }

    public Set<Location> getLocationsWithTag(Tag tag) {
        Set<Location> locations = new HashSet<Location>();
        for (Location l : floorPlan_.getLocations()) {
            // What counts is that the tag is present, not its value.
            if (tag.getTag(l) != null) {
                locations.add(l);
            }
        }
        return locations;
    }
}
