package com.ralvolix.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * AssetsPropertyReader is a helper class to read application properties and fetch the result for local use.
 */
public class AssetsPropertyReader {
    private final Context context;
    private final Properties properties;

    public AssetsPropertyReader(Context context) {
        this.context = context;
        properties = new Properties();
    }

    /**
     * This method is used to get the properties defined in a file of the application assets.
     * @param fileName The name of the file to open.
     * @return Properties Properties from the file
     */
    public Properties getProperties(String fileName) {
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            // Loads into the shared instance, so keys from earlier calls stay and same-named keys
            // are overwritten; a failed open returns the earlier content unchanged.
            properties.load(inputStream);
        } catch (IOException e) {
            e.getMessage();
        }
        return properties;
    }
}
