/*
 * Finds today's events for one floor plan by matching their titles against the query. The callback
 * form runs the same lookup in a SearchTask and hands the results to the callback.
 */
package io.pribevex.app.search;

import android.content.Context;

import io.pribevex.app.events.EventManager;
import io.pribevex.event.Event;
import io.pribevex.event.EventList;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class EventSearch implements AsyncSearch
{

	private Context context_;
	private String floorPlanId_;
	
	public EventSearch(Context ctx, String fid)
    {
		context_ = ctx;
		floorPlanId_ = fid;
    }
	
	@Override
	public void updateSearch(String searchStr, SearchCallback callback) 
	{
		SearchTask task = new SearchTask(this, callback, searchStr);
        task.execute();
	}

	@Override
	public List<SearchResult> updateSearch(String searchStr) 
	{
		List<SearchResult> results = new ArrayList<SearchResult>();
		
		// The DEFAULT_SUGGESTIONS marker returns every event, with no title filtering.
		boolean isDefault = Search.DEFAULT_SUGGESTIONS.equals(searchStr);

        // Events are fetched for the current date and time; a null list or a null event collection
        // gives an empty result.
        EventList evtList = EventManager.get(floorPlanId_).getEventsOn(context_, new DateTime());
        if (evtList != null && evtList.getEvents() != null)
        {
        	for (Event evt : evtList.getEvents())
        	{
        		// Only the title is lowercased, so the query must already be lowercase: "Lunch
        		// Talk" matches "talk" but not "Talk".
        		if (isDefault || (evt.getTitle() != null && evt.getTitle().toLowerCase().contains(searchStr)))
            	{
            		results.add(new SearchResult(SearchResult.Type.EVENT, evt, evt.getTitle(), null));
            	}
        	}
        }
		
		return results;
	}

}
