/*
 * Holds the tag list that locations and edges share, read through one getter.
 */
package io.pribevex.floorplan;

import java.util.List;

/**
 * A floor plan element that carries tags: locations and edges both do, so a Tag reads either.
 */
public abstract class Tagged {

    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
