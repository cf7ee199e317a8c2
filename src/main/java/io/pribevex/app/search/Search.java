/*
 * A synchronous search contract; the DEFAULT_SUGGESTIONS marker asks for unfiltered suggestions.
 */
package io.pribevex.app.search;

import java.util.List;

public interface Search
{
    public static final String DEFAULT_SUGGESTIONS = "__default";
    public List<SearchResult> updateSearch(String searchStr);
}
