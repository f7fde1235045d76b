/*
 * Caches gatekeepers per app id in nested concurrent maps, keyed by app id and then by gatekeeper
 * name. Setting swaps in a whole new inner map, and reading copies its values into a fresh list.
 */
package unnamed

import com.facebook.internal.gatekeeper.GateKeeper
import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {
    @JvmField
    val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        // Returns null rather than an empty list when nothing was ever set for this app id.
        val gkMap = gateKeepersByApp[appId] ?: return null
        val gkList = ArrayList<GateKeeper>(gkMap.size)
        for (gk in gkMap) {
            gkList.add(gk.value)
        }
        return gkList
    }

    fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val newGateKeeperMap = ConcurrentHashMap<String, GateKeeper>()
        for (gateKeeper in gateKeeperList) {
            // A later gatekeeper with the same name overwrites an earlier one.
            newGateKeeperMap[gateKeeper.name] = gateKeeper
        }
        gateKeepersByApp[appId] = newGateKeeperMap
    }
}
