/*
 * Wraps a caller's callback so that several engines can report into it. Each report replaces that
 * engine's entry in a map, and the wrapped callback then receives the concatenation of every
 * engine's latest list. Both methods are synchronized on the instance, so reports arriving from
 * different threads don't interleave.
 */
package io.pribevex.app.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSearchResultMergingCallback implements SearchCallback
{

    private Map<Search, List<SearchResult>> groupedResults_ = new HashMap<Search, List<SearchResult>>();
    private SearchCallback callback_;
    
    public GroupSearchResultMergingCallback(SearchCallback callback)
    {
        callback_ = callback;
    }
    
    @Override
    public synchronized void onResult(Search s, String query, List<SearchResult> results) 
    {
        if (results != null)
        {
            groupedResults_.put(s, results);
        }
        else
        {
            // A null result is stored as an empty list, so the engine still counts as having
            // reported and any earlier results from it are cleared.
            groupedResults_.put(s, new ArrayList<SearchResult>());
        }
        
        List<SearchResult> mergedResults =  mergeResults();
        callback_.onResult(s, query, mergedResults);
    }
    
    private synchronized List<SearchResult> mergeResults()
    {
        ArrayList<SearchResult> results = new ArrayList<SearchResult>();
        // HashMap iteration order applies, so the groups from different engines come out in no
        // fixed order.
        for (Search s : groupedResults_.keySet())
        {
            List<SearchResult> localresults = groupedResults_.get(s);
            if (localresults != null)
                results.addAll(localresults);
        }
        
        return results;
    }
}
