package io.pribevex.app.config;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * REST API for the application configuration.
 */
public interface AppConfigSvc {

    public static final String DEFAULT_ENDPOINT = "https://app-config.example";
    
    /**
     * Get the application configuration.
     * 
     * @param floorplan
     *            Floorplan ID.
     * @return Application configuration.
     */
    @GET("/{floorplan}/android_app_config.json")
    AppConfig getAppConfig(@Path("floorplan") String floorplan);
}
