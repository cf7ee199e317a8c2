package io.pribevex.app.config;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * REST API for the application configuration.
 */
public interface AppConfigSvc {

    public static final String DEFAULT_ENDPOINT = "https://app-config.example";

    /**
     * The endpoint of the config, floor plan and event services: the JVM system property
     * app.endpoint when it is set, else DEFAULT_ENDPOINT.
     */
    public static final String ENDPOINT = System.getProperty("app.endpoint", DEFAULT_ENDPOINT);
    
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
