/*
 * Loads the value properties file into a map from key to an immutable name and value pair. Only
 * read can create instances. MultiDBWrapper uses the result to supply fallback rows for keys that
 * no database holds.
 */
package com.motorola.sprint.omadm.overlay.preload;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

/**
 * Class to read data.
 */
public class PriValueData {

    /** KEY string */
    private String name = null;

    /** VALUE string */
    private String value = null;

    /**
     * Private constructor --> please call read() method
     * 
     * @param key KEY char
     * @param value VALUE char
     */
    private PriValueData(String key, String value) {
        // Name and value are assigned once and have no setters.
        this.name = key;
        this.value = value;
    }

    /**
     * @return KEY char
     */
    public String getName() {
        return name;
    }

    /**
     * Static function to read config properties
     * @param in open file to read
     * @return PriValueData HashMap ,the key of hashMap is the KEY of each record
     * @throws OMAPriException
     */
    public static HashMap<String, PriValueData> read(
            final InputStream in)
            throws OMAPriException {
        HashMap<String, PriValueData> map = new HashMap<String, PriValueData>();
        try {
            Properties prop = new Properties();
            // The stream is read as ISO 8859-1 key=value lines. If a key is repeated, the last
            // occurrence wins.
            prop.load(in);
            Set<String> keys = prop.stringPropertyNames();
            for (String name : keys) {
                // Each entry's name is stored both as the map key and inside the object.
                map.put(name, new PriValueData(name, prop.getProperty(name)));
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so both branches wrap the cause
            // identically.
            throw new OMAPriException(e);
        } catch (IOException e) {
            throw new OMAPriException(e);
        }
        return map;
    }

    /**
     * @return VALUE char
     */
    public String getValue() {
        return value;
    }

}
