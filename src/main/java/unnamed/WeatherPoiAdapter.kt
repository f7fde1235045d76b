/*
 * RecyclerView adapter that lists weather entries newest first, in two row kinds: partner rows for
 * entries that carry a partner and weather rows for the rest. updatePois replaces and sorts the
 * list, then redraws it. getItemViewType derives the kind from the partner field,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder to that
 * kind and binds it. Both holders load pictures through Glide with center-crop and rounded
 * corners, falling back to an error drawable, and forward clicks to the callback.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dalrelio.weza.R
import com.dalrelio.weza.data.model.PartnersPoi
import com.dalrelio.weza.data.model.WeatherPoi
import java.util.Comparator

class WeatherPoiAdapter(val context: Context, val callback: PoiClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled only by updatePois; the caller's list is copied into it, so sorting here never
     * reorders the caller's list.
     */
    private val pois = ArrayList<WeatherPoi>()
    /**
     * Only the partner value is tested; any type other than 0 is treated as a weather row.
     */
    private var partnerViewType = 0
    private val weatherViewType = 1

    fun updatePois(pois: ArrayList<WeatherPoi>) {
        this.pois.clear()
        this.pois.addAll(pois)
        // notifyDataSetChanged redraws every row because no diff is computed.
        this.pois.sortWith(DateComparator())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pois.size

    override fun getItemViewType(position: Int): Int {
        // For example, an entry with a non-null partner gives 0 and is inflated from the partner
        // layout.
        return if(pois[position].partner == null){
            weatherViewType
        } else {
            partnerViewType
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because the type comes from the same rule that chose the holder, and
        // partner!! follows from a partner type requiring a non-null partner.
        if (getItemViewType(position) == partnerViewType) {
            (viewHolder as PartnerViewHolder).bind(pois[position].partner!!)

        } else {
            (viewHolder as WeatherViewHolder).bind(pois[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == partnerViewType){
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_partner, parent, false)
            return PartnerViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_poi_list, parent, false)
            return WeatherViewHolder(itemView)
        }
    }

    inner class PartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.poi_name)
        val typeView: TextView = itemView.findViewById(R.id.poi_type)
        val pictureView: ImageView = itemView.findViewById(R.id.poi_picture)
        /**
         * Keeps the last partner bound to this holder.
         */
        var partner: PartnersPoi? = null

        fun bind(partner: PartnersPoi) {
            this.partner = partner
            nameView.text = partner.name
            // The category supplies both the title and the map icon, and that icon stands in for a
            // missing picture.
            val type = PoiCategory.fromCode(partner.type)
            typeView.setText(type.titleRes)
            if (partner.picture.isNullOrEmpty()) {
                pictureView.setImageDrawable(ContextCompat.getDrawable(context, type.mapIconRes))
            } else {
                loadPicture(partner.picture)
            }
            // The listener is replaced on each bind, so a recycled holder reports its current
            // partner.
            itemView.setOnClickListener {
                callback.onPartnersPoiClicked(partner)
            }
        }

        private fun loadPicture(imageUrl: String?) {
            // CenterCrop runs first, then RoundedCorners rounds the cropped image with a 10-pixel
            // radius.
            val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(10))
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(requestOptions)
                    .dontAnimate()
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                        ): Boolean {
                            pictureView.setImageDrawable(
                                    ContextCompat.getDrawable(
                                            context,
                                            R.drawable.ic_error_photo_default))
                            // Returning true marks the failure as handled, so Glide does not put
                            // its own error drawable into the view.
                            return true
                        }

                        override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                        ): Boolean {

                            // Returning false lets Glide set the loaded drawable on the view as
                            // usual.
                            return false
                        }
                    })
                    .into(pictureView)
        }
    }

    inner class WeatherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val creatorView: TextView = itemView.findViewById(R.id.poi_creator)
        private val timeView: TextView = itemView.findViewById(R.id.poi_time)
        private val weatherView: TextView = itemView.findViewById(R.id.poi_weather)
        private val weatherIconView: ImageView = itemView.findViewById(R.id.poi_weather_picture)
        private val pictureView: ImageView = itemView.findViewById(R.id.poi_picture)
        private val likeCountView: TextView = itemView.findViewById(R.id.nb_like)
        private val likeContainer: LinearLayout = itemView.findViewById(R.id.nb_like_container)
        private var weatherPoi: WeatherPoi? = null
        /**
         * Not reassigned in this class, so every click passes true.
         */
        private var likeEnabled = true

        fun bind(weatherPoi: WeatherPoi) {
            this.weatherPoi = weatherPoi

            // Only anonymousUser == 0 shows the pseudonym; any other value shows the anonymous
            // label. A null pseudonym reaches the format as null.
            creatorView.text =
                    if (weatherPoi.anonymousUser == 0) {
                        context.getString(R.string.posted_by, weatherPoi.userPseudo?.capitalize())
                    } else {
                        context.getString(R.string.anonymous)
                    }

            // Maps the weather value to a type that supplies the label and icon resources.
            val weatherState = PoiType.fromWeather(weatherPoi.weather)

            // Three cases: a picture shows the weather, time and picture; no picture with a night
            // type shows the weather and time without a picture; any other case shows the
            // deleted-photo message.
            if (!weatherPoi.picture.isNullOrEmpty()) {
                weatherView.text = context.getString(weatherState.labelRes)
                weatherIconView.setImageDrawable(
                        context.getDrawable(
                                weatherState.iconRes))
                // A null dateUTC passes null as the format argument.
                timeView.text = context.getString(R.string.time_at,
                        weatherPoi.dateUTC?.let { DateFormatter.formatTime(it) })
                // Visibility is restored explicitly because a recycled holder may have hidden
                // these views in another branch.
                weatherView.visibility = View.VISIBLE
                timeView.visibility = View.VISIBLE
                weatherIconView.visibility = View.VISIBLE
                pictureView.visibility = View.VISIBLE
                loadPicture(weatherPoi.picture)
            } else {
                if(weatherState == PoiType.NIGHT_MIST ||
                        weatherState == PoiType.NIGHT_CLEAR ||
                        weatherState == PoiType.NIGHT_STORM ||
                        weatherState == PoiType.NIGHT_RAINY ||
                        weatherState == PoiType.NIGHT_WINDY ||
                        weatherState == PoiType.NIGHT_CLOUDY){

                    weatherView.text = context.getString(weatherState.labelRes)
                    pictureView.visibility = View.GONE
                    timeView.text = context.getString(R.string.time_at,
                            weatherPoi.dateUTC?.let { DateFormatter.formatTime(it) })
                    weatherView.visibility = View.VISIBLE
                    timeView.visibility = View.VISIBLE
                    weatherIconView.visibility = View.VISIBLE
                    weatherIconView.setImageDrawable(
                            context.getDrawable(
                                    weatherState.iconRes))
                } else {
                    // timeView stays visible here and shows the deletion message instead of a
                    // time.
                    weatherView.visibility = View.GONE
                    timeView.setText(R.string.photo_supprime_message)
                    weatherIconView.visibility = View.GONE
                    pictureView.setImageDrawable(ContextCompat.getDrawable(context,
                            R.drawable.ic_error_photo_default))
                    // a recycled holder may have hidden the picture for a night entry
                    pictureView.visibility = View.VISIBLE
                }
            }

            // A count of zero or below hides the whole like container.
            if (weatherPoi.nbLike > 0) {
                likeContainer.visibility = View.VISIBLE
                likeCountView.text = weatherPoi.nbLike.toString()
            } else {
                likeContainer.visibility = View.GONE
            }
            // The listener captures this bind's entry, so a recycled row reports its current item.
            itemView.setOnClickListener { callback.onPoiClicked(weatherPoi, likeEnabled) }
        }

        private fun loadPicture(imageUrl: String?) {
            // Uses the same crop, rounding, caching and fallback as the partner loader, applied to
            // this holder's own picture view.
            val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(10))
            Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(requestOptions)
                .dontAnimate()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        pictureView.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_error_photo_default))
                        // Marks the failure as handled after the fallback drawable has been set.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {

                        // Lets Glide set the loaded drawable on the view.
                        return false
                    }
                })
                .into(pictureView)
        }
    }

    class DateComparator : Comparator<WeatherPoi> {
        override fun compare(w0: WeatherPoi, w1: WeatherPoi): Int {
            // Arguments are swapped so the order is descending. For example, compare(10, 20)
            // becomes compareValues(20, 10), which is positive, so 20 sorts first. compareValues
            // ranks null lowest, so entries without a date end up last.
            return compareValues(w1.dateUTC, w0.dateUTC)
        }
    }

}
