/*
 * Searches the locations of one cached floor plan by title or tag. The callback form runs the same
 * search in a SearchTask and delivers the results to the callback.
 */
package io.pribevex.app.search;

import android.content.Context;

import io.pribevex.app.floorplans.FloorPlanManager;
import io.pribevex.floorplan.FloorPlan;
import io.pribevex.floorplan.Location;
import io.pribevex.floorplan.tags.Tags;

import java.util.ArrayList;
import java.util.List;

public class LocationSearch implements AsyncSearch
{
    private String floorPlanId_;
    private Context context_;
    
    public LocationSearch(Context ctx, String fid)
    {
        floorPlanId_ = fid;
        context_ = ctx;
    }
    
    @Override
    public void updateSearch(String searchStr, SearchCallback callback) 
    {
        SearchTask task = new SearchTask(this, callback, searchStr);
        task.execute();
    }
    
    public List<SearchResult> updateSearch(String searchStr)
    {
        FloorPlanManager mgr = FloorPlanManager.get();
        FloorPlan fp = mgr.getFloorPlanFromCache(context_, floorPlanId_);
        
        boolean isDefault = Search.DEFAULT_SUGGESTIONS.equals(searchStr);
        List<SearchResult> results = new ArrayList<SearchResult>();
        
        // A floor plan that isn't in the cache, or a null query, gives an empty list.
        if (fp != null && searchStr != null)
        {
            for (Location location : fp.getLocations())
            {
                // Locations carrying the exact tag "hidden" are skipped, even for default
                // suggestions.
                if (Tags.HIDDEN_IN_SEARCH_TAG.getTag(location) != null)
                    continue;
                
                // Titles and tags are lowercased but the query is not, so only a lowercase query
                // can match.
                String title = location.getTitle() != null ? location.getTitle().toLowerCase() : null;

                if (isDefault || (title != null && title.contains(searchStr)))
                {
                    results.add(new SearchResult(SearchResult.Type.LOCATION, location, location.getTitle()));

                }
                else if (location.getTags() != null)
                {
                    // Tags are checked only when the title doesn't match, and break stops at the
                    // first matching tag, so each location is added at most once. For example, a
                    // location titled "Cafe" with tags "food" and "coffee" is added once for the
                    // query "co", through "coffee".
                    for (String tag : location.getTags())
                    {
                        if (tag != null && tag.toLowerCase().contains(searchStr))
                        {
                            results.add(new SearchResult(SearchResult.Type.LOCATION, location, location.getTitle()));
                            break;
                        }
                    }
                }
            }
        }
        
        return results;
    }
}
