/*
 * Lazily loads two maps from the application's assets, a config map and a value map, both read
 * from a folder named after the current brand. Each public getter first calls
 * refreshIfBrandChanged, which reads both files again whenever the brand differs from the one last
 * loaded. The brand field doubles as a "loaded" marker: it is cleared when loading fails, so the
 * next getter call retries the load. Because getCurrentBrand always returns "default", a
 * successful load happens once and later calls reuse the cached maps.
 */
package com.motorola.sprint.omadm.overlay.preload;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Loads the preload config and value data of the current brand.
 */
public class DataFactory {

    /** config data HashMap */
    private HashMap<String, PriConfigData> mConfigMap = null;

    /** last /default data */
    private HashMap<String, PriValueData> mBrandValue = null;

    /** brand name */
    private String mBrand = null;

    /** context to open the brand assets */
    private Context mContext = null;

    /**
     * 
     * @throws OMAPriException
     */
    public DataFactory(Context ctx) throws OMAPriException {
        // Only the context is stored here; no file is read until the first getter call.
        mContext = ctx;
    }

    /**
     * 
     * @return PriConfigData HashMap
     * @throws OMAPriException
     */
    public HashMap<String, PriConfigData> getConfigMap()
            throws OMAPriException {
        // This may read both asset files before returning, so it can throw even after earlier
        // calls succeeded.
        refreshIfBrandChanged();
        return mConfigMap;
    }

    /**
     * @return PriValueData HashMap
     * @throws OMAPriException
     */
    public HashMap<String, PriValueData> getBrandValue()
            throws OMAPriException {
        refreshIfBrandChanged();
        return mBrandValue;
    }

    /**
     * Read config data from properties file
     * 
     * @throws OMAPriException
     */
    private void readConfigMap() throws OMAPriException {
        InputStream in = null;
        try {
            in = getFileIO("priConfig.prop");
            // On success this replaces the whole cached map. A parse error is thrown from
            // PriConfigData.read as an OMAPriException and is not wrapped here.
            mConfigMap = PriConfigData.read(in);
        } catch (IOException e) {
            throw new OMAPriException(e);
        } finally {
            close(in);
        }
    }

    /**
     * Read value data from properties file
     * 
     * @throws OMAPriException
     */
    private void readValueMap() throws OMAPriException {
        InputStream in = null;
        try {
            in = getFileIO("priValue.prop");
            // If this read fails after readConfigMap succeeded, mConfigMap keeps the newly read
            // config while mBrandValue keeps its old contents.
            mBrandValue = PriValueData.read(in);
        } catch (IOException e) {
            throw new OMAPriException(e);
        } finally {
            close(in);
        }
    }

    /**
     * Re-read data if the brand changed.
     * 
     * @throws OMAPriException
     */
    private void refreshIfBrandChanged() throws OMAPriException {
        String brand = getCurrentBrand();
        // A null mBrand means nothing is loaded yet, or the last load failed.
        if (mBrand == null || !mBrand.equals(brand)) {
            // mBrand must be set before reading, because getFileIO builds the asset path from it.
            mBrand = brand;
            try {
                readConfigMap();
                readValueMap();
            } catch (OMAPriException e) {
                // not loaded: read again on the next call
                mBrand = null;
                // Clearing mBrand before rethrowing forces a full reload of both files on the next
                // getter call.
                throw e;
            }
        }
    }

    /**
     * Open file
     * 
     * @param file properties file name
     * @return InputStream
     * @throws IOException
     */
    private InputStream getFileIO(String file) throws IOException {
        // The path is brand, separator, file name. With brand "default" this opens
        // "default/priConfig.prop" from the assets.
        return mContext.getAssets().open(mBrand + File.separator + file);
    }

    /**
     * Get current Brand
     * 
     */
    private String getCurrentBrand() {
        // The brand is a fixed value, so the brand check above only matters after a failed load.
        return "default";
    }

    /**
     * Close errors are swallowed so that they never replace an exception already propagating from
     * the read.
     */
    private void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ign) {
                // ignore
            }
        }
    }
}
