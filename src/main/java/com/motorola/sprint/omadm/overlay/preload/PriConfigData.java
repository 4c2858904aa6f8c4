/*
 * Parses the config properties file into a map from key to per-key flags, which DeletePolicy
 * consults later. Each entry's value is six colon-separated fields: a TYPE name followed by five
 * boolean flags. read loads the stream with java.util.Properties and builds one object per
 * property through the private constructor. That constructor fills the fields through
 * readFromString. A malformed entry aborts the whole read.
 */
package com.motorola.sprint.omadm.overlay.preload;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

/**
 * Class to read config File.Those config file define each uri to delete.
 */
public class PriConfigData {

    /**
     * type of data
     */
    public static enum TYPE {
        /**
         * The first config field must match one of these names exactly, including case.
         */
        CHR, INT, B64
    };

    /** KEY of a record */
    private String name = null;

    /** update flag */
    private boolean updatePRI = false;

    /** flag to judge it is need delete when RTN */
    private boolean resetOnRTN = false;

    /** flag to judge it is need delete when FDR */
    private boolean resetOnFDR = false;

    /** flag to judge it is need delete when CLEAR */
    private boolean resetOnCLEAR = false;

    /** data type */
    private TYPE type;

    /** flag to judge it is need delete when SC_RTN */
    private boolean resetSCRTN = false;

    /**
     * @param key KEY char
     * @param value TYPE:updatePRI:resetOnRTN:resetOnCLEAR:resetOnFDR:resetSCRTN
     * @throws OMAPriException when format of properties file error
     */
    private PriConfigData(String key, String value) 
            throws OMAPriException {
        name = key;
        // Parsing happens inside the constructor, so an object is only returned when its value
        // string is valid.
        readFromString(value);
    }

    /**
     * static function to read config properties
     * 
     * @return PriConfigData HashMap, KEY is the hash key
     * @throws OMAPriException when format of properties file error
     */
    public static HashMap<String, PriConfigData> read(
            final InputStream in) throws OMAPriException {
        HashMap<String, PriConfigData> hash = new HashMap<String, PriConfigData>(); 
        try {
            Properties prop = new Properties();
            // Properties.load reads the stream as ISO 8859-1 key=value lines. If a key is
            // repeated, the last line wins.
            prop.load(in);
            Set<String> keys = prop.stringPropertyNames();
            for (String name : keys) {
                // One bad entry throws out of the loop, and the entries parsed so far are
                // discarded along with it.
                hash.put(name, new PriConfigData(name, prop.getProperty(name)));
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so both branches wrap the cause
            // in the same way.
            throw new OMAPriException(e);
        } catch (IOException e) {
            throw new OMAPriException(e);
        }
        return hash;
    }

    /**
     * Check values and fill values
     * 
     * @param value
     * @throws OMAPriException when format of properties file error
     */
    private void readFromString(final String value)
            throws OMAPriException {
        // Example: "INT:false:true:false:true:false" splits into six parts. String.split drops
        // trailing empty strings, so a value such as "CHR:true:false:false:false:" yields only
        // five parts and is rejected.
        String[] v = value.split(":");
        if (v.length != 6) {
            throw new OMAPriException("Read PriConfigData properties file error");
        }
        // Enum.valueOf throws IllegalArgumentException for an unknown name, for example "chr".
        // That error is not converted to OMAPriException.
        type = TYPE.valueOf(v[0]);
        // Boolean.valueOf gives true only for "true", ignoring case. Any other text, including
        // "yes" or "1", becomes false without an error.
        updatePRI = Boolean.valueOf(v[1]);
        resetOnRTN = Boolean.valueOf(v[2]);
        // Fields are read in file order (RTN, CLEAR, FDR, SC_RTN), which differs from the order in
        // which the fields are declared.
        resetOnCLEAR = Boolean.valueOf(v[3]);
        resetOnFDR = Boolean.valueOf(v[4]);
        resetSCRTN = Boolean.valueOf(v[5]);
    }

    /**
     * @return the updatePRI
     */
    public boolean isUpdatePRI() {
        return updatePRI;
    }

    /**
     * @return the resetOnRTN
     */
    public boolean isResetOnRTN() {
        return resetOnRTN;
    }

    /**
     * @return the resetOnFDR
     */
    public boolean isResetOnFDR() {
        return resetOnFDR;
    }

    /**
     * @return the resetOnCLEAR
     */
    public boolean isResetOnCLEAR() {
        return resetOnCLEAR;
    }

    /**
     * @return the resetSCRTN
     */
    public boolean isResetSCRTN() {
        return resetSCRTN;
    }

}
