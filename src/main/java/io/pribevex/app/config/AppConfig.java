/*
 * Holds the app configuration read from the remote JSON service, whose Jackson converter fills
 * each field through its setter by matching property names. Apart from plain accessors,
 * getManualOptionList turns the configured manual location options into search results for
 * display. Collections are taken in and handed out as the same list and map objects, so a caller
 * that changes a returned list changes the configuration itself.
 */
package io.pribevex.app.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.pribevex.app.search.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application configuration. This class holds the configuration for this app,
 * such as the floor plan id, lists of menu items and their
 * search queries.
 */
public class AppConfig {

    private String id;
    private String beaconUUID;
    private String directionsEndpoint;
    private String directionsEndpointBase;

    private String updateUrl;
    private int version;

    private String closestDirectionsEndpoint;
    private String floorPlanId;
    private String positioningEndpoint;
    private String positioningEndpointBase;
    /**
     * Default used when the JSON has no positioningTimeoutInSec property, because Jackson calls a
     * setter only for properties that are present; a config that gives 0 replaces this default
     * with 0.
     */
    private int positioningTimeoutInSec = 5;
    private String positioningStrategy;

    private String pseudonymCreationEndpoint;
    private String pseudonymLookupEndpoint;
    private List<String> roomAreaCodes;
    private List<String> roomAreaNames;

    private String name;
    private String uriPrefix;
    private List<RootMenuOption> rootMenuOptions;

    private List<FloorPlanManualLocationSelectionOption> floorPlanManualLocationSelectionOptions;
    /**
     * Starts as an empty map so getRoomMapping returns a usable map when the JSON omits
     * roomMapping; an explicit null in the JSON still replaces it through setRoomMapping.
     */
    private Map<String, RoomMappingRecord> roomMapping = new HashMap<String, RoomMappingRecord>();
    private Map<String, List<String>> floorPlanLevelIds;

    /**
     * JsonIgnore keeps Jackson from mapping this computed getter to a manualOptionList JSON
     * property.
     */
    @JsonIgnore
    public List<SearchResult> getManualOptionList() {
    	// Builds a fresh list on each call, so changes to it do not reach the configuration.
    	// floorPlanManualLocationSelectionOptions must be set, since a null list makes the loop
    	// throw NullPointerException.
    	List<SearchResult> resList = new ArrayList<SearchResult>();
    	for (FloorPlanManualLocationSelectionOption fpOption : this.floorPlanManualLocationSelectionOptions) {
    		SearchResult<String> r = fpOption.getManualOptionAsSearchResult();
    		// Options whose conversion yields null are dropped. With three options of which one
    		// converts to null, the result holds two entries in the options' order.
    		if (r != null)
    			resList.add(r);
    	}
    	return resList;
    }

    // Setters and getters follow.

    public String getBeaconUUID() {
        return this.beaconUUID;
    }

    public void setBeaconUUID(String beaconUUID) {
        this.beaconUUID = beaconUUID;
    }

    public String getClosestDirectionsEndpoint() {
        return closestDirectionsEndpoint;
    }

    public void setClosestDirectionsEndpoint(
            String closestDirectionsEndpoint) {
        this.closestDirectionsEndpoint = closestDirectionsEndpoint;
    }

    public String getDirectionsEndpoint() {
        return directionsEndpoint;
    }

    public void setDirectionsEndpoint(String directionsEndpoint) {
        this.directionsEndpoint = directionsEndpoint;
    }

    public String getFloorPlanId() {
        return floorPlanId;
    }

    public void setFloorPlanId(String floorplanId) {
        this.floorPlanId = floorplanId;
    }

    public List<FloorPlanManualLocationSelectionOption> getFloorPlanManualLocationSelectionOptions() {
        // Returns the stored list itself, so edits through it also change what getManualOptionList
        // converts.
        return floorPlanManualLocationSelectionOptions;
    }

    public void setFloorPlanManualLocationSelectionOptions(
            List<FloorPlanManualLocationSelectionOption> floorPlanManualLocationSelectionOptions) {
        this.floorPlanManualLocationSelectionOptions = floorPlanManualLocationSelectionOptions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositioningEndpoint() {
        return positioningEndpoint;
    }

    public void setPositioningEndpoint(String positioningEndpoint) {
        this.positioningEndpoint = positioningEndpoint;
    }

    public String getPositioningStrategy() {
        return positioningStrategy;
    }

    public void setPositioningStrategy(String positioningStrategy) {
        this.positioningStrategy = positioningStrategy;
    }

    public String getPseudonymCreationEndpoint() {
        return pseudonymCreationEndpoint;
    }

    public void setPseudonymCreationEndpoint(String pseudonymCreationEndpoint) {
        this.pseudonymCreationEndpoint = pseudonymCreationEndpoint;
    }

    public String getPseudonymLookupEndpoint() {
        return pseudonymLookupEndpoint;
    }

    public void setPseudonymLookupEndpoint(String pseudonymLookupEndpoint) {
        this.pseudonymLookupEndpoint = pseudonymLookupEndpoint;
    }

    public List<String> getRoomAreaCodes() {
        return roomAreaCodes;
    }

    public void setRoomAreaCodes(List<String> roomAreaCodes) {
        this.roomAreaCodes = roomAreaCodes;
    }

    public List<String> getRoomAreaNames() {
        return roomAreaNames;
    }

    public void setRoomAreaNames(List<String> roomAreaNames) {
        this.roomAreaNames = roomAreaNames;
    }

    public Map<String, RoomMappingRecord> getRoomMapping() {
        // Returns the live map; each RoomMappingRecord value is itself a map from keys to integer
        // lists.
        return roomMapping;
    }

    public void setRoomMapping(Map<String, RoomMappingRecord> roomMapping) {
        this.roomMapping = roomMapping;
    }

    public List<RootMenuOption> getRootMenuOptions() {
        // AppConfigManager.getAppConfig walks this list and replaces the items of the option
        // titled Today's Events once events are fetched, so the list must be non-null by then.
        return rootMenuOptions;
    }

    public void setRootMenuOptions(List<RootMenuOption> rootMenuOptions) {
        this.rootMenuOptions = rootMenuOptions;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPositioningEndpointBase() {
        return positioningEndpointBase;
    }

    public void setPositioningEndpointBase(String positioningEndpointBase) {
        this.positioningEndpointBase = positioningEndpointBase;
    }

    public String getDirectionsEndpointBase() {
        return directionsEndpointBase;
    }

    public void setDirectionsEndpointBase(String directionsEndpointBase) {
        this.directionsEndpointBase = directionsEndpointBase;
    }

    public int getPositioningTimeoutInSec() {
        return positioningTimeoutInSec;
    }

    public void setPositioningTimeoutInSec(int positioningTimeoutInSec) {
        this.positioningTimeoutInSec = positioningTimeoutInSec;
    }

    public Map<String, List<String>> getFloorPlanLevelIds() {
        // Maps a key to a list of level ids; unlike roomMapping, this stays null unless the JSON
        // supplies it.
        return floorPlanLevelIds;
    }

    public void setFloorPlanLevelIds(Map<String, List<String>> floorPlanLevelIds) {
        this.floorPlanLevelIds = floorPlanLevelIds;
    }

}
