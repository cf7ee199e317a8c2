package io.pribevex.app.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.pribevex.app.search.SearchResult;

/**
 * A place the user can pick as where they are: a title and the location it names.
 */
public class FloorPlanManualLocationSelectionOption {

    private String title;
    private String locationId;

    public String getTitle() {
        return title;
    }

    public String getLocationId() {
        return locationId;
    }

    /**
     * @return a result with the location id as value and the title as label, or null when the
     *         option names no location.
     */
    @JsonIgnore
    public SearchResult<String> getManualOptionAsSearchResult() {
        if (locationId == null) {
            return null;
        }
        return new SearchResult<String>(SearchResult.Type.LOCATION_ID, locationId, title);
    }
}
