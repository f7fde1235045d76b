/*
 * Shows search results in a RecyclerView. Each row has a name, plus a type label and an icon taken
 * from the item's resultType, and a tapped row is reported to the SearchPOIListener given at
 * construction. The adapter keeps its own list, which updateItems refills.
 */
package com.dalrelio.weza.screen.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.home.HomeViewModel.SearchDataViewModel

class SearchResultAdapter(
    val context: Context, val searchPOIListener: SearchPOIListener
) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

    /**
     * Owned by the adapter: updateItems copies the given elements in, so later changes to the
     * caller's list are not seen until the next update.
     */
    private val poiList = ArrayList<SearchDataViewModel>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(poiList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return poiList.size
    }

    fun updateItems(searchDataViewModel: List<SearchDataViewModel>) {
        poiList.apply {
            clear()
            addAll(searchDataViewModel)
        }
        // The contents may change completely, so every row is rebound instead of reporting
        // individual changes.
        notifyDataSetChanged()
    }


    /**
     * Inner so that holders can reach the adapter's context and listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val itemName = itemView.findViewById<TextView>(R.id.item_name)
        private val itemType = itemView.findViewById<TextView>(R.id.itemType)
        private val searchImage = itemView.findViewById<ImageView>(R.id.searchImage)
        private var searchData: SearchDataViewModel? = null

        fun bind(searchData: SearchDataViewModel) {
            this.searchData = searchData
            itemName.text = searchData.name
            itemType.text = context.getString(searchData.resultType.labelResId)
            searchImage.setImageDrawable(context.getDrawable(searchData.resultType.iconResId))

            // Replaced on every bind. The lambda captures the item just bound, so a recycled row
            // reports the item it now shows, not an earlier one.
            itemView.setOnClickListener {
                searchPOIListener.onItemSelected(searchData)
            }
        }

    }

    interface SearchPOIListener {
        fun onItemSelected(searchData: SearchDataViewModel)
    }

}
