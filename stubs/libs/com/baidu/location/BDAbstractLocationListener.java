// Stand-in for the Baidu location SDK (not served here): receiver of LocationClient's results.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Tells why a fix failed (locType) with a finer reason (diagnosticType). */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
