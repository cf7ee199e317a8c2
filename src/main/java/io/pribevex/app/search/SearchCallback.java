/*
 * Receives the results for a query together with the engine that produced them.
 */
package io.pribevex.app.search;

import java.util.List;

public interface SearchCallback
{
    public void onResult(Search s, String query, List<SearchResult> results);
}
