/*
 * Builds one process-wide DataSource.Factory whose sources read media through a disk cache kept in
 * the app's cache directory. The first getInstance call runs the constructor, which wipes the
 * cache folder and then creates the database provider held in the companion, the upstream factory
 * and a SimpleCache bounded by an LRU evictor. Later calls return the same object until clear
 * drops it. Each createDataSource call wraps a fresh upstream source in a CacheDataSource, which
 * serves cached spans from files and writes newly fetched bytes back into the cache.
 */
package com.garrivik.milestone.media.video.player

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.utils.Logger
import java.io.File
import java.lang.ref.WeakReference

/**
 * class is responsible to provide DataSource.Factory class by setting up cache for the Media
 */
class LocalCacheDataSourceFactory private constructor(context: Context) : DataSource.Factory {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; once the cache grows past this, the evictor removes
     * the least recently used spans.
     */
    private val MAX_CACHE_SIZE = (100 * 1024 * 1024).toLong()
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the sink splits written content into cache files of at
     * most this size, so a 12 MiB stream is stored as 5 + 5 + 2 MiB fragments.
     */
    private val MAX_FILE_SIZE = (5 * 1024 * 1024).toLong()
    private val mCtx: Context?
    private var simpleCache: SimpleCache
    private var evict: LeastRecentlyUsedCacheEvictor
    private val defaultDataSourceFactory: DefaultDataSourceFactory


    init {
        // get() is called at once, so mCtx keeps a plain reference to the application context for
        // as long as the factory lives.
        mCtx = WeakReference(context.applicationContext).get()
        if (mCtx != null) {
            // The provider is stored in the companion and reused by the delete call and the cache
            // below; the !! at the SimpleCache constructor depends on this assignment having run.
            exoDatabaseProvider = ExoDatabaseProvider(mCtx)
        }
        // Remove any previously cached content and its index from the cache directory
        if (mCtx != null && mCtx.cacheDir != null) {
            // This must run before the SimpleCache below is constructed, so the new cache starts
            // from an empty index. The deleted folder is the "media" folder the cache then
            // reopens.
            SimpleCache.delete(File(mCtx.cacheDir, "media"), exoDatabaseProvider)
        }
        val userAgent = Util.getUserAgent(AppHolder.getContext(), "mediaPlayerSample")

        val upStreamFactory = DefaultBandwidthMeter()
        val cacheKeyFactory = DefaultHttpDataSourceFactory(userAgent)
        // The bandwidth meter is passed as the transfer listener and the HTTP factory as the base
        // factory, so http(s) URIs go through that HTTP source while file and content URIs are
        // opened by DefaultDataSource itself.
        defaultDataSourceFactory = DefaultDataSourceFactory(mCtx!!, upStreamFactory, cacheKeyFactory)

        evict = LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE)
        val downloadContentDirectory = File(context.cacheDir, "media")

        simpleCache = SimpleCache(downloadContentDirectory, evict, exoDatabaseProvider!!)

    }

    companion object {
        private var sMLocalCacheDataSourceFactory: LocalCacheDataSourceFactory? = null

        var exoDatabaseProvider: ExoDatabaseProvider? = null
        /**
         * Only drops the singleton reference, so the next getInstance call constructs a new
         * instance, which deletes the media folder again and opens a new cache.
         */
        fun clear() {
            if (sMLocalCacheDataSourceFactory != null)
                sMLocalCacheDataSourceFactory = null
        }

        /**
         * A null ctx falls back to AppHolder's context. The argument only matters on the first
         * call, or the first call after clear, because later calls return the existing instance
         * whatever context is passed.
         */
        @JvmStatic
        fun getInstance(ctx: Context?): LocalCacheDataSourceFactory {
            var context: Context? = ctx
            if (context == null) {
                context = AppHolder.getContext()
            }

            if (sMLocalCacheDataSourceFactory == null) {
                sMLocalCacheDataSourceFactory = LocalCacheDataSourceFactory(context!!)
            }
            return sMLocalCacheDataSourceFactory!!
        }
    }

    override fun createDataSource(): DataSource {


        // The arguments are, in order: the shared cache, a new upstream source for cache misses, a
        // FileDataSource for reading cached spans, the sink that writes fetched bytes into the
        // cache, flags value 2, and a listener whose callbacks only log.
        return CacheDataSource(
            simpleCache, defaultDataSourceFactory.createDataSource(),
            FileDataSource(),
            CacheDataSink(simpleCache, MAX_FILE_SIZE), 2,
            object : CacheDataSource.EventListener {
                override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
                    Logger.d("onCachedBytesRead")
                }

                override fun onCacheIgnored(reason: Int) {
                    Logger.d("onCachedBytesRead")
                }
            }
        )


    }
}
