package com.brilano.ad;

/**
 * One entry of the eCPM list: the price of an ad unit and the channel (partner) it belongs to.
 * Entries compare by identity.
 */
public class EcpmDataAdpter {
    /**
     * Stored as given; nothing checks its range or sign.
     */
    private final double mEcpmValue;
    private final String mUnitId;
    private final String mPartner;

    /**
     * No argument is checked, so a null unitId or partner is kept and returned as is.
     */
    public EcpmDataAdpter(double ecpmValue, String unitId, String partner) {
        mEcpmValue = ecpmValue;
        mUnitId = unitId;
        mPartner = partner;
    }

    public double getmEcpmValue() {
        return mEcpmValue;
    }

    public String getmUnitId() {
        return mUnitId;
    }

    public String getmPartner() {
        return mPartner;
    }
}
