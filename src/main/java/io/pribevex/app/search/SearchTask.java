/*
 * Runs an AsyncSearch's synchronous update off the UI thread through AsyncTask, then passes the
 * engine, the query and the result list to the callback on the UI thread.
 */
package io.pribevex.app.search;

import android.os.AsyncTask;

import java.util.List;

public class SearchTask extends AsyncTask<String, Void, List<SearchResult>>
{
    private SearchCallback callback_;
    private AsyncSearch search_;
    private String searchStr_;
    
    public SearchTask(AsyncSearch search, SearchCallback callback, String searchStr)
    {
        callback_ = callback;
        search_ = search;
        searchStr_ = searchStr;
    }
    
    @Override
    protected void onPostExecute(List<SearchResult> searchResults)
    {
        callback_.onResult(search_, searchStr_, searchResults);
    }
    
    @Override
    protected List<SearchResult> doInBackground(String... strings)
    {
        // The execute arguments are ignored; the query comes from the constructor.
        return search_.updateSearch(searchStr_);
    }
}
