/*
 * Holds a floor plan as deserialized lists of locations and edges, with a lookup of a location by
 * id.
 */
package io.pribevex.floorplan;

import java.util.List;

/**
 * The locations of a venue and the edges between them.
 */
public class FloorPlan {

    private List<Location> locations;
    private List<Edge> edges;

    public List<Location> getLocations() {
        return locations;
    }

    public List<Edge> getEdges() {
        return edges;
    }

    /**
     * @return the location with this id, or null.
     */
    public Location getLocation(String id) {
        // Scans in list order and returns the first match, so a repeated id resolves to the
        // earlier location.
        for (Location l : locations) {
            if (l.getId().equals(id)) {
                return l;
            }
        }
        return null;
    }
}
