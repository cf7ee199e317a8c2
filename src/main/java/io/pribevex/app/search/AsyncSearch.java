/*
 * A Search variant that delivers its results through a callback instead of returning them.
 */
package io.pribevex.app.search;

public interface AsyncSearch extends Search
{
    public void updateSearch(String searchStr, SearchCallback callback);
}
