/*
 * NavigationSupport answers several callback interfaces, mostly with fixed values, and takes part
 * in runtime permission requests. requestPermissions hands the request to DispatchTask with this
 * instance in the handler position. Its onPermissionsGranted and showRationale overrides pass
 * results on to the caller's IRequestCallback or to RationalePresenter. The companion object holds
 * attribute-id arrays, two shared instances, empty arrays and named markers. It also has
 * array-copy helpers that still produce a correct array when a collection's size changes while it
 * is being iterated.
 */
package app.navigation

import Wwwwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

import pipe.Pipe
import pipe.PipeWrapper

import media.SampleBuffer

import format.FormatSlot

import rationale.RationalePresenter

import cache.BitmapStore
import cache.CacheKey
import cache.EntryCache

import playback.IdleStateHandler

import callbacks.MemoryCallbacks

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.drarara.kit.R

import marker.NamedMarker

import i3.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

import provider.ProviderFactory
import provider.ProviderRegistry

import permission.DispatchTask
import permission.IRequestCallback
import permission.RationaleHandler

import setup.ConfigModule

import config.ConfigInitializer

class NavigationSupport : IdleStateHandler, RationaleHandler, ProviderFactory, EntryCache, MemoryCallbacks {

    /**
     * The list is copied into a new ArrayList before it is passed on. This instance goes in as the
     * RationaleHandler, so its overrides below are the handler methods supplied with the request.
     */
    fun requestPermissions(
        activity: Activity?,
        permissions: ArrayList<*>,
        callback: IRequestCallback?
    ) {

        DispatchTask.requestPermissions(
            activity,
            ArrayList(permissions),
            this,
            callback
        )
    }

    /**
     * format and readFlags are ignored; the method sets the buffer's flags and returns the same
     * constant on every call.
     */
    override fun onIdleState(
        format: FormatSlot?,
        buffer: SampleBuffer,
        readFlags: Int
    ): Int {

        buffer.flags = 4

        return -4
    }

    /**
     * Only grantedList and allGranted reach the callback; activity and permissions are unused, and
     * a null callback makes the call a no-op.
     */
    override fun onPermissionsGranted(
        activity: Activity?,
        permissions: ArrayList<*>?,
        grantedList: ArrayList<*>?,
        allGranted: Boolean,
        callback: IRequestCallback?
    ) {
        callback?.onGranted(grantedList, allGranted)

    }

    /**
     * Each call builds a new Holder around whatever the registry returns for ConfigInitializer.
     */
    override fun createInstance(
        container: ProviderRegistry
    ): Any {

        return ConfigModule.Holder(
            container.lookup(ConfigInitializer::class.java)
        )

    }

    override fun onEntryRemoved(
        key: CacheKey,
        bitmap: Bitmap,
        isEvicted: Boolean,
        size: Int
    ) {

    }

    /**
     * Only the denied list, the permanent flag and the callback reach the presenter; activity and
     * permissions are dropped.
     */
    override fun showRationale(
        activity: Activity?,
        permissions: ArrayList<*>?,
        deniedList: ArrayList<*>?,
        isPermanent: Boolean,
        callback: IRequestCallback?
    ) {

        RationalePresenter.showRationale(
            deniedList,
            isPermanent,
            callback
        )

    }

    /**
     * Every count is sized as 0.
     */
    override fun sizeOf(count: Long): Int {
        return 0
    }

    override fun onRelease() {
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun trimMemory(level: Int) {


    }

    /**
     * No bitmap is accepted for caching, and lookupEntry below always returns null, so lookups
     * through this instance never find an entry.
     */
    override fun canCache(
        bitmap: Bitmap
    ): Boolean {

        return false

    }

    /**
     * The span size is 0 for every position and item.
     */
    override fun getSpanSize(
        position: Int,
        item: Any?
    ): Int {

        return 0

    }

    override fun lookupEntry(
        key: CacheKey
    ): BitmapStore.Entry? {
        return null
    }

    companion object {

        @JvmField
        val navActionAttrs = intArrayOf(
            16842960,
            R.attr.destination,
            R.attr.enterAnim,
            R.attr.exitAnim,
            R.attr.launchSingleTop,
            R.attr.popEnterAnim,
            R.attr.popExitAnim,
            R.attr.popUpTo,
            R.attr.popUpToInclusive,
            R.attr.popUpToSaveState,
            R.attr.restoreState
        )

        @JvmField
        val argumentAttrs = intArrayOf(
            16842755,
            16843245,
            R.attr.argType,
            R.attr.nullable
        )

        @JvmField
        val deepLinkAttrs = intArrayOf(
            16844014,
            R.attr.action,
            R.attr.mimeType,
            R.attr.uri
        )

        @JvmField
        val navGraphAttrs = intArrayOf(R.attr.startDestination)

        @JvmField
        val routeAttrs = intArrayOf(
            16842753,
            16842960,
            R.attr.route
        )

        /**
         * The two instances hold no state, so either behaves like any other NavigationSupport.
         */
        @JvmField
        val defaultHandler = NavigationSupport()

        @JvmField
        val noOpListener = NavigationSupport()

        @JvmField
        val EMPTY_ARRAY = emptyArray<Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2>()

        /**
         * toArray returns this one shared array for every empty collection.
         */
        @JvmField
        val EMPTY_OBJECTS = arrayOf<Any?>()

        @JvmField
        val removedTaskMarker = NamedMarker("REMOVED_TASK")

        @JvmField
        val closedEmptyMarker = NamedMarker("CLOSED_EMPTY")

        @JvmStatic
        fun wrap(
            flow: Pipe
        ): PipeWrapper {

            return PipeWrapper(flow)

        }

        // Copies the collection into the given array, or into a new array of the
        // same component type when it does not fit; a trailing slot gets null.
        @JvmStatic
        fun toArrayInto(
            collection: Collection<*>,
            os: Array<Any?>
        ): Array<Any?> {

            var out = os

            val size = collection.size

            // Empty collection example: with a given array of length 3, slot 0 becomes null and
            // the same array is returned.
            if (size == 0) {

                if(out.isNotEmpty()){
                    out[0] = null
                }

                return out

            }

            val it = collection.iterator()

            // A nonzero size with an exhausted iterator means the collection shrank, and it is
            // handled like the empty case.
            if (!it.hasNext()) {

                if(out.isNotEmpty()){
                    out[0] = null
                }

                return out

            }

            var idx = 0

            // The caller's array is reused when it can hold size elements; otherwise a new array
            // of the same component type is created.
            var r =
                if (size <= out.size)
                    out
                else
                    @Suppress("UNCHECKED_CAST")
                    java.lang.reflect.Array.newInstance(
                        out.javaClass.componentType!!,
                        size
                    ) as Array<Any?>

            while (true) {

                r[idx++] = it.next()

                if (idx >= r.size) {

                    if (!it.hasNext())
                        return r

                    // The collection grew while iterating: enlarge by about half.
                    var cap = (idx * 3 + 1) ushr 1

                    // cap stays at or below idx only when idx * 3 overflows; then the capacity is
                    // clamped to the limit, or the method throws if idx is already there.
                    if (cap <= idx) {

                        if (idx >= 2147483645)
                            throw OutOfMemoryError()

                        cap = 2147483645

                    }

                    r = r.copyOf(cap)

                } else if (!it.hasNext()) {

                    // Fewer elements came than expected. A new array is trimmed to idx, while the
                    // caller's array gets null right after the last element. Example: length 5 and
                    // 3 elements leaves out[3] null. Slot 4 is left as it was.
                    if (r !== out) {

                        out = r.copyOf(idx)

                    } else {

                        out[idx] = null

                    }

                    return out

                }
            }
        }

        /**
         * This is the same loop as toArrayInto, but it always fills a fresh array of the reported
         * size and trims it if fewer elements arrive.
         */
        @JvmStatic
        fun toArray(
            collection: Collection<*>
        ): Array<Any?> {

            val size = collection.size

            if (size == 0)
                return EMPTY_OBJECTS

            val it = collection.iterator()

            if (!it.hasNext())
                return EMPTY_OBJECTS

            var r = arrayOfNulls<Any>(size)

            var idx = 0

            while (true) {

                r[idx++] = it.next()

                if (idx >= r.size) {

                    if (!it.hasNext())
                        return r

                    // The collection grew while iterating: enlarge by about half.
                    var cap = (idx * 3 + 1) ushr 1

                    if (cap <= idx) {

                        if (idx >= 2147483645)
                            throw OutOfMemoryError()

                        cap = 2147483645

                    }

                    r = r.copyOf(cap)

                } else if (!it.hasNext()) {

                    return r.copyOf(idx)

                }
            }
        }

        /**
         * A null result becomes an IllegalStateException whose message includes the id.
         */
        @JvmStatic
        fun getDrawable(
            container: Int,
            context: Context
        ): Drawable {

            return Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(context, container)
                ?: error("Invalid resource ID: $container")

        }

        /**
         * Each listed value maps to the value one above it, so 3 gives 4. Any value not listed
         * gives 0.
         */
        @JvmStatic
        fun nextIndex(condition: Int): Int {

            return when (condition) {

                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                7 -> 8
                8 -> 9
                9 -> 10
                10 -> 11
                11 -> 12
                12 -> 13
                13 -> 14
                14 -> 15
                16 -> 17

                else -> 0

            }
        }
    }
}
