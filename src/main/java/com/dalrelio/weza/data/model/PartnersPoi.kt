/*
 * Holds a partner point of interest as a Parcelable. writeToParcel writes the nested WezaLocation
 * first and then each field in a fixed order. The private Parcel constructor reads them back in
 * that same order, so adding or reordering a field needs the same change on both sides.
 */
package com.dalrelio.weza.data.model

import android.os.Parcel
import android.os.Parcelable

class PartnersPoi(
	val position: WezaLocation,
	val partnerUid: String,
	val name: String,
	val description: String?,
	var url: String?,
	val isVisible: Int,
	var type: Int = 0,
	var picture: String?,
): Parcelable {

	/**
	 * Android looks up the creator through a static field named CREATOR, which this named
	 * companion provides.
	 */
	companion object CREATOR : Parcelable.Creator<PartnersPoi> {
		override fun createFromParcel(parcel: Parcel): PartnersPoi {
			return PartnersPoi(parcel)
		}

		override fun newArray(size: Int): Array<PartnersPoi?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int = 0
	override fun writeToParcel(out: Parcel, i: Int) {
		out.run {
			position.writeToParcel(out,i)
			writeString(partnerUid)
			writeString(name)
			writeString(description)
			writeString(url)
			writeInt(isVisible)
			writeInt(type)
			writeString(picture)
		}
	}

	/**
	 * partnerUid and name are read with !!, so a parcel holding null in either slot throws
	 * NullPointerException.
	 */
	private constructor(parcel: Parcel) : this(
		position = WezaLocation.CREATOR.createFromParcel(parcel),
		partnerUid = parcel.readString()!!,
		name = parcel.readString()!!,
		description = parcel.readString(),
		url = parcel.readString(),
		isVisible = parcel.readInt(),
		type = parcel.readInt(),
		picture = parcel.readString(),
	)
}
