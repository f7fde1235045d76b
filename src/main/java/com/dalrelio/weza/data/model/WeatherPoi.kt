/*
 * Carries one weather report at a place between Android components by flattening it into a Parcel
 * and rebuilding it in the same field order. writeToParcel and CREATOR.createFromParcel form a
 * matched pair. Each nullable nested object is preceded by an int flag, 0 for null and 1 for
 * present. The nested WezaLocation or PartnersPoi is then written inline through its own
 * writeToParcel, with no class name, so the reader calls that type's CREATOR directly.
 */
package com.dalrelio.weza.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class WeatherPoi(
    val location: WezaLocation?, val weather: Int, val picture: String?, val comment: String?,
    var userUid: String?, val poiUid: String?, var nbLike: Int = 0, val userPseudo: String?,
    var anonymousUser: Int = 1, val dateUTC: Date?, val partner: PartnersPoi?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Parcel holds no field names, so any change to this sequence of writes must be
        // mirrored in createFromParcel; one shifted int or string misreads every later field.
        if (this.location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.location.writeToParcel(out, flags)
        }
        out.writeInt(this.weather)
        out.writeString(this.picture)
        out.writeString(this.comment)
        out.writeString(this.userUid)
        out.writeString(this.poiUid)
        out.writeInt(this.nbLike)
        out.writeString(this.userPseudo)
        out.writeInt(this.anonymousUser)
        // The date is written as a Serializable, which accepts null and is cast back with as Date?
        // on reading.
        out.writeSerializable(this.dateUTC)
        if (this.partner == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.partner.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<WeatherPoi> {
        override fun createFromParcel(parcel: Parcel): WeatherPoi {
            // Kotlin evaluates these arguments left to right, so the constructor's parameter order
            // is what lines the reads up with the writes; a flag of 0 yields null without reading
            // any location bytes.
            return WeatherPoi(
                if (parcel.readInt() == 0) null else WezaLocation.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else PartnersPoi.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WeatherPoi?> {
            return arrayOfNulls(size)
        }
    }
}
