/*
 * Maps an archive type code to a newly built loader for that archive, bound to the given activity.
 * The factory is one shared instance reached through getInstance. Callers pass one of the code
 * constants here and then call load on the loader they get back.
 */
package com.talbeza.healson.archive.rebuild.data;

import com.talbeza.healson.archive.aqg.heart.LoadAqgHeartRateArchiveData;
import com.talbeza.healson.archive.aqg.pedometer.LoadAqgPedometerArchiveData;
import com.talbeza.healson.archive.bloodfat.LoadBloodFatArchiveData;
import com.talbeza.healson.archive.rebuild.ArchiveBaseActivity;
import com.talbeza.healson.archive.rebuild.body.LoadBodyArchiveData;
import com.talbeza.healson.archive.rebuild.glucose.LoadGlucoseArchiveData;
import com.talbeza.healson.archive.rebuild.pressure.LoadPressureArchiveData;
import com.talbeza.healson.archive.sp2.LoadSP2ArchiveData;
import com.talbeza.healson.archive.temperature.LoadTemperatureArchiveData;
import com.talbeza.healson.archive.urine.LoadUrineArchiveData;

public class LoaderFactory {

    /**
     * Codes accepted by getLoader, each mapped to exactly one loader class.
     */
    public static final String BODY_ARCHIVE = "archive_body";
    public static final String PRESSURE_ARCHIVE = "archive_pressure";
    public static final String GLUCOSE_ARCHIVE = "archive_glucose";
    public static final String SPO2_ARCHIVE = "archive_spo2";
    public static final String TEMPERATURE = "archive_temperature";
    public static final String BLOOD_FAT_ARCHIVE = "archive_blood_fat";
    public static final String URINE_ARCHIVE = "archive_urine";
    public static final String AQG_PEDOMETER_ARCHIVE = "archive_aqg_pedometer";
    public static final String AQG_HEARTRATE_ARCHIVE = "archive_aqg_heartrate";

    private LoaderFactory() {
    }

    public static final LoaderFactory getInstance() {
        return LoaderFactory.LoaderFactoryHolder.INSTANCE;
    }

    /**
     * equals is called on code itself, so a null code throws NullPointerException. An unknown code
     * returns null, and each call creates a new loader.
     */
    public LoadArchiveData getLoader(ArchiveBaseActivity activity, String code) {
        if (code.equals(BODY_ARCHIVE)) {
            return new LoadBodyArchiveData(activity);
        } else if (code.equals(PRESSURE_ARCHIVE)) {
            return new LoadPressureArchiveData(activity);
        } else if (code.equals(GLUCOSE_ARCHIVE)) {
            return new LoadGlucoseArchiveData(activity);
        } else if (code.equals(SPO2_ARCHIVE)) {
            return new LoadSP2ArchiveData(activity);
        } else if (code.equals(TEMPERATURE)) {
            return new LoadTemperatureArchiveData(activity);
        } else if (code.equals(BLOOD_FAT_ARCHIVE)) {
            return new LoadBloodFatArchiveData(activity);
        } else if (code.equals(URINE_ARCHIVE)) {
            return new LoadUrineArchiveData(activity);
        } else if (code.equals(AQG_PEDOMETER_ARCHIVE)) {
            return new LoadAqgPedometerArchiveData(activity);
        } else if (code.equals(AQG_HEARTRATE_ARCHIVE)) {
            return new LoadAqgHeartRateArchiveData(activity);
        }
        return null;
    }

    /**
     * INSTANCE is created when the JVM first initializes this holder, which happens on the first
     * getInstance call, and class initialization runs only once.
     */
    private static class LoaderFactoryHolder {
        private static final LoaderFactory INSTANCE = new LoaderFactory();
    }
}
