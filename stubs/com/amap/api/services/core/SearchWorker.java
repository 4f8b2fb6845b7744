// Part of the AMap search SDK stand-in: runs a look-up off the main thread and hands its result back on the
// main thread. The look-ups use the platform Geocoder, since AMap's web service can't be reached.
package com.amap.api.services.core;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

public final class SearchWorker {
    public interface Job<T> {
        T run() throws Exception;
    }

    public interface Done<T> {
        /** code is 1000 on success, 1804 when the look-up could not be made. */
        void done(T result, int code);
    }

    private SearchWorker() {
    }

    public static <T> void start(final Job<T> job, final Done<T> done) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = job.run();
                } catch (Exception e) {
                    code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
                }
                final T r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        done.done(r, c);
                    }
                });
            }
        }, "amap-search").start();
    }

    /** The address as one line: the Geocoder's first line, or its parts joined. */
    public static String line(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) return a.getAddressLine(0);
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare(), a.getFeatureName()}) {
            if (s != null) sb.append(s);
        }
        return sb.toString();
    }
}
