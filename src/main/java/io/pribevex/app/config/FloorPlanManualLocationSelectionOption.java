/*
 * Holds one manual location option read from config (title, location id, tag) and turns it into a
 * SearchResult for pick lists.
 */
package io.pribevex.app.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.pribevex.app.search.SearchResult;

/**
 * A place the user can pick as where they are: a title and the location it names, or the
 * category (tag) whose rooms the user then picks from.
 */
public class FloorPlanManualLocationSelectionOption {

    private String title;
    private String locationId;
    private String tag;

    public String getTitle() {
        return title;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * @return a result with the location id as value and the title as label; else one with the
     *         tag as a CATEGORY value; or null when the option names neither.
     */
    @JsonIgnore
    public SearchResult<String> getManualOptionAsSearchResult() {
        // JsonIgnore keeps Jackson from treating this getter as a property. A location id takes
        // precedence over a tag when both are set, so such an option routes directly instead of
        // opening the category's room list.
        if (locationId != null) {
            return new SearchResult<String>(SearchResult.Type.LOCATION_ID, locationId, title);
        }
        if (tag != null) {
            return new SearchResult<String>(SearchResult.Type.CATEGORY, tag, title);
        }
        return null;
    }
}
