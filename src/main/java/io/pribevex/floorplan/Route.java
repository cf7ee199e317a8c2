/*
 * The deserialized directions response; DirectionsGenerator turns its edges into steps.
 */
package io.pribevex.floorplan;

import java.util.List;

/**
 * A route as the directions server gives it: the edges to walk, in order.
 */
public class Route {

    private List<Edge> edges;

    public List<Edge> getEdges() {
        return edges;
    }
}
