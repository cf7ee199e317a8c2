/*
 * A search engine that matches nothing. The synchronous update returns a new empty list, and the
 * callback form runs that same update through a SearchTask, so the callback still fires, with an
 * empty list.
 */
package io.pribevex.app.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DummySearch implements AsyncSearch
{
    private String floorPlanId_;
    private Context context_;
    
    public DummySearch(Context ctx, String fid)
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
        List<SearchResult> results = new ArrayList<SearchResult>();
        return results;
    }
}
