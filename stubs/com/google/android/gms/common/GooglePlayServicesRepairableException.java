// Stand-in for Google Play services (device services): the checked exception for "Play services
// need an update or repair", declared by AdvertisingIdClient.getAdvertisingIdInfo.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
