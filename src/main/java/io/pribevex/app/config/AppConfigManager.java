package io.pribevex.app.config;

import android.content.Context;
import android.util.Log;

import io.pribevex.app.data.DataLoader;
import io.pribevex.app.data.MultiLevelCache;
import io.pribevex.app.search.EventSearch;
import io.pribevex.app.search.Search;
import io.pribevex.app.search.SearchCallback;
import io.pribevex.app.search.SearchResult;
import io.pribevex.event.Event;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Manage the app configuration. Access to the configuration is cached
 * in memory and in disk.
 */
public class AppConfigManager extends MultiLevelCache<String, AppConfig> {

    private static final String TAG = AppConfigManager.class.getName();

    /**
     * Path segment for every remote fetch, and the floor plan whose events updateEvents searches.
     * The loader ignores its id argument, so this one floor plan is always requested.
     */
    private static final String FLOORPLAN_ID = "mccv4";
    
    /**
     * Cache key under which the configuration is stored in memory and on disk.
     */
    private final static String APP_CONFIG_ID = "android_app_config";
    
    private static AppConfigManager instance_;
    
    private AppConfigSvc svc = new RestAdapter.Builder().setConverter(new JacksonConverter())
            .setEndpoint(AppConfigSvc.ENDPOINT).build()
            .create(AppConfigSvc.class);

    
    private List<SearchResult> eventsResults;
    
    /**
     * Created on the first call. All callers share this instance, including the events list filled
     * by updateEvents.
     */
    public static AppConfigManager get() {
        if (instance_ == null) {
            instance_ = new AppConfigManager();
        }
        
        return instance_;
    }
    
    private AppConfigManager() {}

    @Override
    public DataLoader getRemoteLoader() {
        return new DataLoader<String, AppConfig>() {
            @Override
            public AppConfig load(Context ctx, String id, Class<? extends AppConfig> type) {
                return svc.getAppConfig(FLOORPLAN_ID);
            }
        };
    }
    
    public AppConfig getAppConfigFromCache(Context ctx) {
        return getFromCache(ctx, APP_CONFIG_ID, AppConfig.class);
    }

    public AppConfig getAppConfig(Context ctx) {
        AppConfig appConfig = get(ctx, APP_CONFIG_ID, AppConfig.class);
        // Events replace menu items only after updateEvents has delivered results. Until then, the
        // items loaded from the config are kept. Each call rebuilds the item list.
        if (eventsResults != null) {
	        List<Item> items = new ArrayList<Item>();
	        for (SearchResult r  : eventsResults){
	        	Item item = new Item();
	        	item.setTitle(r.getLabel());
	        	item.setType(SearchResult.Type.SpecificLocation.toString());
	        	// Each result value must be an Event; any other value throws ClassCastException.
	        	item.setTargetLocationId(((Event) r.getValue()).getLocationId());
	        	items.add(item);
	        }
	        // Requires getRootMenuOptions() to be non-null. The match is on the exact title text.
	        for (RootMenuOption r : appConfig.getRootMenuOptions()) {
	        	if (r.getTitle().equals("Today's Events")) {
	        		r.setItems(items); // replace the loaded items with the fetched events list
	        	}
	        }
        }
        return appConfig;
    }
    
    public void updateCacheAsync(Context ctx) {
        super.updateCacheAsync(ctx, APP_CONFIG_ID, AppConfig.class);
    }
    
	// fetch events search results, used to fill the "Today's Events" menu option
	  public void updateEvents(Context ctx) {
		  EventSearch eventSearch = new EventSearch(ctx, FLOORPLAN_ID);
		  // Results arrive asynchronously. getAppConfig calls made before this callback runs see
		  // the previous list, or none.
		  eventSearch.updateSearch("__default", new SearchCallback() {
	            @Override
	            public void onResult(Search s, String query, List<SearchResult> results) {
	            	Log.i("EVENTS","Get events: total " + results.size());
	            	eventsResults = results;
	            }
	        });
	        
	  }

}
