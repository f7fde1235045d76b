/*
 * Holds a latitude and longitude and parcels them as two doubles, lat first; createFromParcel gets
 * them back in that order because the constructor arguments are evaluated left to right.
 */
package com.dalrelio.weza.data.model

import android.os.Parcel
import android.os.Parcelable

class WezaLocation(val lat: Double, val lon: Double) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(this.lat)
        out.writeDouble(this.lon)
    }

    companion object CREATOR : Parcelable.Creator<WezaLocation> {
        override fun createFromParcel(parcel: Parcel): WezaLocation {
            return WezaLocation(
                parcel.readDouble(), parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<WezaLocation?> {
            return arrayOfNulls(size)
        }
    }
}
