/*
 * Holds one country's area code, telephony country code, primary and alternate names and a list of
 * extra names, and moves them through a Parcel so they can travel in an Intent extra.
 * writeToParcel and the CREATOR must keep the same field order: the four strings first, then the
 * string list. Adding or reordering a field on one side only shifts every later read.
 */
package com.daldenia.vm.application.setupwizard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.measurement.Concat;

import java.util.ArrayList;

public class CountryInfo implements Parcelable {
    /** Reads the fields back in the order writeToParcel wrote them. */
    public static final Parcelable.Creator<CountryInfo> CREATOR = new Parcelable.Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel parcel) {
            CountryInfo countryInfo = new CountryInfo();
            countryInfo.areaCode = parcel.readString();
            countryInfo.telephonyCountryCode = parcel.readString();
            countryInfo.countryName = parcel.readString();
            countryInfo.alternateCountryName = parcel.readString();
            countryInfo.extraNames = parcel.createStringArrayList();
            return countryInfo;
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
    public String areaCode;
    public String alternateCountryName;
    /**
     * Raw list that is written with writeStringList, so only String elements belong in it.
     */
    public ArrayList extraNames;
    public String countryName;
    public String telephonyCountryCode;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CountryInfo{mAreaCode='");
        sb.append(this.areaCode);
        sb.append("', mTelephonyCountryCode='");
        sb.append(this.telephonyCountryCode);
        sb.append("', mCountryName='");
        sb.append(this.countryName);
        sb.append("', mAlternateCountryName='");
        return Concat.m(sb, this.alternateCountryName, "'}");
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }


    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.areaCode);
        parcel.writeString(this.telephonyCountryCode);
        parcel.writeString(this.countryName);
        parcel.writeString(this.alternateCountryName);
        parcel.writeStringList(this.extraNames);
    }
}
