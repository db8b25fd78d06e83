// Stand-in for the Baidu location SDK (not served here): there is no positioning hardware, so the
// position comes from the system properties "location.latitude" and "location.longitude". Each
// start() reports one result on the main thread to the registered listeners: a GPS fix when both
// properties hold numbers, otherwise a failure (TypeCriteriaException) plus its diagnostic.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String PROP_LATITUDE = "location.latitude";
    public static final String PROP_LONGITUDE = "location.longitude";
    /** Diagnostic for a failure with no usable positioning source. */
    public static final int DIAGNOSTIC_NO_SOURCE = 4;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        locOption = option;
    }

    public void start() {
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) return;
        BDLocation location = new BDLocation();
        Double latitude = readProperty(PROP_LATITUDE);
        Double longitude = readProperty(PROP_LONGITUDE);
        boolean fixed = latitude != null && longitude != null;
        if (fixed) {
            location.setLocType(BDLocation.TypeGpsLocation);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
        } else {
            location.setLocType(BDLocation.TypeCriteriaException);
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            if (!started) break;
            listener.onReceiveLocation(location);
            if (!fixed && started) {
                listener.onLocDiagnosticMessage(BDLocation.TypeCriteriaException, DIAGNOSTIC_NO_SOURCE,
                        "no position source is set");
            }
        }
    }

    private static Double readProperty(String name) {
        String value = System.getProperty(name);
        if (value == null || value.trim().isEmpty()) return null;
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
