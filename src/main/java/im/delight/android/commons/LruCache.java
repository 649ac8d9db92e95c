package im.delight.android.commons;

/**
 * Adds nothing to Cache except fixing the second constructor argument to true.
 */
public final class LruCache<K, V> extends Cache<K, V> {

	/**
	 * Creates a new least-recently-used (LRU) cache with the specified {@code maxEntries}
	 *
	 * @param maxEntries the maximum number of entries within the cache
	 */
	public LruCache(int maxEntries) {
		super(maxEntries, true);
	}

}
