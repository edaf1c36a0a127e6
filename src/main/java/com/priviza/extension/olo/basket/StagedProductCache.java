package com.priviza.extension.olo.basket;

import android.util.LruCache;

/**
 * Process-wide cache of staged products keyed by product id.
 */
public class StagedProductCache {
  /**
   * Singleton instance
   */
  public static StagedProductCache instance = new StagedProductCache();


  /**
   * Caches up to 5 products to be repeatedly referenced and removes all the corresponding remote
   * references when there is no more room for the referenced products
   */
  public final LruCache<String, StagedProduct> productLruCache =
      new LruCache<String, StagedProduct>(5) {
        // LruCache also calls this when a key is removed or replaced, not only on eviction, so
        // those paths release too.
        @Override public void entryRemoved(boolean evicted, String key, StagedProduct oldValue,
                                           StagedProduct newValue) {
          if (oldValue != null) {
            oldValue.releaseRemoteRefs();
          }
        }
      };

  public StagedProduct getStagedProduct(String productId) {
    StagedProduct product = productLruCache.get(productId);
    // On a miss, a new empty product is stored. It loads only once a resolver is set.
    if (product == null) {
      product = new StagedProduct(productId);
      productLruCache.put(productId, product);
    }
    return product;
  }
}
