/*
 * Describes one configurable menu entry read from the app configuration JSON and turns it into a
 * SearchResult that the rest of the app acts on. The type string decides which fields matter:
 * getItemAsSearchResult compares it with the SearchResult.Type names and takes the value and label
 * from the matching fields. For saved locations it also consults ParkingSpotManager.
 * getOptionsAsSearchResultList converts the nested manual location options the way AppConfig does
 * for its top-level ones.
 */
package io.pribevex.app.config;

import android.app.Activity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.pribevex.app.parking.ParkingSpotManager;
import io.pribevex.app.search.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Menu item in this app.
 * Each item stores its title, a search and a type.
 */
public class Item {

    /**
     * Query value for ClosestSearch items, and the fallback value for SavedLocation items when no
     * parking spot is stored.
     */
    private String search;
    private String title;
    /**
     * Must hold the exact name of a SearchResult.Type constant such as ClosestSearch; any other
     * text, including a different letter case, makes getItemAsSearchResult return null.
     */
    private String type;
    private String lat;
    private String lng;
    private String locationTypeName;
    private String placeTitle;
    private String savedTitle;
    private String unsavedTitle;
    private String saveId;
    /**
     * Value for SpecificLocation items; AppConfigManager sets it from each event's location id
     * when it builds the Today's Events entries.
     */
    private String targetLocationId;
    /**
     * Value for both RoomNumberSearch and CategoryLocationSearch items.
     */
    private String tag;
    private String requiredTag;
    private String msg;
    private String errorMsg;
    private Map<String,List<String>> textOptions;
    private List<FloorPlanManualLocationSelectionOption> options;
    
    
    
	@JsonIgnore
    public List<SearchResult> getOptionsAsSearchResultList() {
    	// Unlike AppConfig.getManualOptionList, null conversions are kept, so the result has one
    	// entry per option in order. options must be non-null or the loop throws
    	// NullPointerException.
    	List<SearchResult> res = new ArrayList<SearchResult>();
    	for (FloorPlanManualLocationSelectionOption f : this.options) {
    		res.add(f.getManualOptionAsSearchResult());
    	}
    	return res;
    	
    }
    
    /**
     * Create a SearchResult of this Item.
     * @param activity used to look up the saved parking spot.
     * @return An instance of SearchResult, or null for an unknown type.
     */
    @JsonIgnore
    public SearchResult getItemAsSearchResult(final Activity activity) {
        SearchResult result = null;
        // A null type throws NullPointerException here, because equals is called on the field.
        if (this.type.equals(SearchResult.Type.ClosestSearch.toString())) {
            result = new SearchResult(SearchResult.Type.ClosestSearch, this.search, this.title, this);
        } else if (this.type.equals(SearchResult.Type.SavedLocation.toString())){
        	// The stored parking spot decides both value and label: with none stored the value is
        	// search and the label unsavedTitle; otherwise the stored id is paired with
        	// savedTitle.
        	String locationId = ParkingSpotManager.getParkingSpot(activity);
        	if (locationId == null) {
                result = new SearchResult(SearchResult.Type.SavedLocation, this.search, this.unsavedTitle, this);
        	} else {
        		result = new SearchResult(SearchResult.Type.SavedLocation, locationId, this.savedTitle, this);
        	}
        } else if (this.type.equals(SearchResult.Type.ExternalMap.toString())) {
            // Map link to the item's coordinates, labelled with the place title
            String geoUri = "http://maps.google.com/maps?q=loc:" + this.lat + "," + this.lng + " (" + this.placeTitle + ")";
            // With lat 45.5, lng -73.6 and placeTitle Hall, the value ends in loc:45.5,-73.6
            // (Hall); a null field appears as the text null.
            result = new SearchResult(SearchResult.Type.ExternalMap, geoUri, this.title, this);
        } else if (this.type.equals(SearchResult.Type.SpecificLocation.toString())) {
            result = new SearchResult(SearchResult.Type.SpecificLocation, this.targetLocationId, this.title, this);
        } else if (this.type.equals(SearchResult.Type.RoomNumberSearch.toString())) {
            result = new SearchResult(SearchResult.Type.RoomNumberSearch, this.tag, this.title, this);
        } else if (this.type.equals(SearchResult.Type.CategoryLocationSearch.toString())) {
            result = new SearchResult(SearchResult.Type.CategoryLocationSearch, this.tag, this.title, this);
        } else if (this.type.equals(SearchResult.Type.ListOfOptions.toString())) {
            // The value here is the textOptions map rather than a string, so consumers must check
            // its type before reading it.
            result = new SearchResult(SearchResult.Type.ListOfOptions, this.getTextOptions(), this.title, this);
        } 
        
        		
        // Null when type matches none of the branches; every non-null result carries this Item as
        // its fourth argument.
        return result;
    }
    
    // Getters and setters follow.
    
    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLocationTypeName() {
        return locationTypeName;
    }

    public void setLocationTypeName(String locationTypeName) {
        this.locationTypeName = locationTypeName;
    }

    public String getPlaceTitle() {
        return placeTitle;
    }

    public void setPlaceTitle(String placeTitle) {
        this.placeTitle = placeTitle;
    }
    
    public String getSavedTitle() {
		return savedTitle;
	}

	public void setSavedTitle(String savedTitle) {
		this.savedTitle = savedTitle;
	}

	public String getSaveId() {
		return saveId;
	}
	
	public void setSaveId(String saveId) {
		this.saveId = saveId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTargetLocationId() {
		return targetLocationId;
	}

	public void setTargetLocationId(String targetLocationId) {
		this.targetLocationId = targetLocationId;
	}

	public String getUnsavedTitle() {
		return unsavedTitle;
	}

	public void setUnsavedTitle(String unsavedTitle) {
		this.unsavedTitle = unsavedTitle;
	}

	public String getRequiredTag() {
		return requiredTag;
	}

	public void setRequiredTag(String requiredTag) {
		this.requiredTag = requiredTag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public List<FloorPlanManualLocationSelectionOption> getOptions() {
		return options;
	}

	public void setOptions(List<FloorPlanManualLocationSelectionOption> options) {
		this.options = options;
	}

	public Map<String,List<String>> getTextOptions() {
		return textOptions;
	}

	public void setTextOptions(Map<String,List<String>> textOptions) {
		this.textOptions = textOptions;
	}
	
	
}
