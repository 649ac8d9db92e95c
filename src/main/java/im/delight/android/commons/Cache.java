package im.delight.android.commons;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of at most {@code maxEntries} that drops its eldest entry once it holds more.
 */
public class Cache<K, V> extends LinkedHashMap<K, V> {

	private final int mMaxEntries;

	/**
	 * Creates a new cache with the specified {@code maxEntries}
	 *
	 * @param maxEntries the maximum number of entries within the cache
	 * @param accessOrder `true` to order entries by access (LRU), `false` by insertion
	 */
	public Cache(int maxEntries, boolean accessOrder) {
		super(maxEntries + 1, 1.0f, accessOrder);
		mMaxEntries = maxEntries;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > mMaxEntries;
	}

}
