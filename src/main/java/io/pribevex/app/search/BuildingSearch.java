/*
 * Combines several search engines for one floor plan behind a single AsyncSearch. The callback
 * form runs each synchronous engine inline and starts each asynchronous one, and all of them
 * report into one merging callback, so the caller gets a growing merged list after each engine
 * reports. The synchronous form only concatenates the results of the synchronous engines.
 */
package io.pribevex.app.search;

import android.content.Context;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class BuildingSearch implements AsyncSearch
{
    private String floorPlanId_;
    private List<AsyncSearch> asyncSearches_;
    private List<Search> syncSearches_;
    
    public BuildingSearch(Context ctx, String fid)
    {
        floorPlanId_ = fid;
        asyncSearches_ = Lists.newArrayList();
        syncSearches_ = Lists.newArrayList();
        
        syncSearches_.add(new DummySearch(ctx, floorPlanId_));
    }

    @Override
    public void updateSearch(String searchStr, SearchCallback callback) 
    {
        // A new merging callback is made for each call, so results from different queries are
        // never mixed in one merged list.
        GroupSearchResultMergingCallback delegatingCallback = new GroupSearchResultMergingCallback(callback);
        
        for (Search engine : syncSearches_)
        {
            List<SearchResult> results = engine.updateSearch(searchStr); 
            delegatingCallback.onResult(engine, searchStr, results);
        }
        
        for (AsyncSearch engine : asyncSearches_)
        {
            engine.updateSearch(searchStr, delegatingCallback);
        }
    }

    @Override
    public List<SearchResult> updateSearch(String searchStr)
    {
        List<SearchResult> results = new ArrayList<SearchResult>();
        for (Search engine : syncSearches_)
        {
            results.addAll(engine.updateSearch(searchStr));
        }
        
        return results;
    }
}
