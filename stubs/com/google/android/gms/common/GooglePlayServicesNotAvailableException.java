// Stand-in for Google Play services (device services): the checked exception for "Play services
// are not on this device", declared by AdvertisingIdClient.getAdvertisingIdInfo.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
