/*
 * Holds one search hit: its kind, the underlying object (an Event or a Location in the searches
 * shown), a display label, and an optional config Item.
 */
package io.pribevex.app.search;

import io.pribevex.app.config.Item;

public class SearchResult<T>
{
	public Item getConfigItem() {
		return configItem;
	}

	public void setConfigItem(Item configItem) {
		this.configItem = configItem;
	}

	public enum Type { EVENT, LOCATION, QUERY, CATEGORY, LOCATION_ID, ClosestSearch, SavedLocation, ExternalMap, SpecificLocation, RoomNumberSearch, CategoryLocationSearch, ListOfOptions};
    
    private Type type_;
    private T value_;
    private String label_;
    private Item configItem;
    public SearchResult(Type type, T v, String label, Item item)
    {
        type_ = type;
        value_ = v;
        label_ = label;
        configItem = item;
    }
    /**
     * This constructor leaves configItem null; a caller can attach one later with setConfigItem.
     */
    public SearchResult(Type type, T v, String label)
    {
        type_ = type;
        value_ = v;
        label_ = label;
    }
    
    public String getLabel()
    {
        return label_;
    }
    
    public T getValue()
    {
        return value_;
    }
    
    public Type getType()
    {
        return type_;
    }
}
