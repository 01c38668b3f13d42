/*
 * Loads paysdk.properties from the process working directory into a PropertyData as soon as an
 * instance is built. Four known keys are copied and the rest are ignored. getPropertyData returns
 * the result, which stays empty when the file is missing or unreadable.
 */
package com.ralvolix.sdk.utils;

import com.ralvolix.sdk.model.PropertyData;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * ReadProperties is a helper class to read application properties and fetch the result for local use.
 */
class ReadProperties {

    PropertyData propertyData;

    /**
     * Instantiates a new Read properties.
     */
    public ReadProperties() {
        readPropertiesData();
    }

    /**
     * Read properties data.
     */
    public void readPropertiesData() {
        // A fresh PropertyData is created before loading. Each call therefore discards earlier
        // values, and a failed load leaves an empty object rather than null.
        propertyData = new PropertyData();
        try {
            // A relative path resolves against the working directory, not the app's assets.
            File file = new File("paysdk.properties");
            FileInputStream fileInput = new FileInputStream(file);
            Properties properties = new Properties();
            try {
                properties.load(fileInput);
            } finally {
                // Closing in finally releases the stream even when the file is malformed; the load
                // exception still reaches the outer catch.
                fileInput.close();
            }
            Enumeration enuKeys = properties.keys();
            String key;
            while (enuKeys.hasMoreElements()) {
                key = (String) enuKeys.nextElement();
                String value = properties.getProperty(key);
                // Each key and value is echoed to standard output before it is matched.
                System.out.println(key + ": " + value);

                // Keys must match exactly and with the same case; e.g. "merchantId" falls to
                // default and leaves the merchant id unset.
                switch (key) {
                    case "MerchantId":
                        propertyData.setStrMerchantId(value);
                        break;
                    case "MerchantRSAKey":
                        propertyData.setStrMerchantRSAKey(value);
                        break;
                    case "GatewayLink":
                        propertyData.setStrGatewayLink(value);
                        break;
                    case "APIRSAKey":
                        propertyData.setStrAPIRSAKey(value);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PropertyData getPropertyData() {
        return propertyData;
    }
}
