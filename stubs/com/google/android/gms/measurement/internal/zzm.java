/*
 * Stand-in for the analytics SDK's app-info parcel (analytics is not rebuilt): it holds only the
 * package name that MeasurementService reads.
 */
package com.google.android.gms.measurement.internal;

public final class zzm {
    public final String packageName;

    public zzm(String packageName) {
        this.packageName = packageName;
    }
}
