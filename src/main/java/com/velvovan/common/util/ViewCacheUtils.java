/*
 * Memoises findViewById results per container in a SparseArray stored as the container's tag, so
 * the tag is taken over by this cache and must not hold any other object.
 */
package com.velvovan.common.util;

import android.util.SparseArray;
import android.view.View;

public class ViewCacheUtils {
    public static <T extends View> T findViewCached(View container, int id) {
        SparseArray<View> viewCache = (SparseArray<View>) container.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray<>();
            container.setTag(viewCache);
        }
        View toFind = viewCache.get(id);
        // A null result is stored too, but is read back as absent, so a missing id is searched
        // again on every call.
        if (toFind == null) {
            toFind = container.findViewById(id);
            viewCache.put(id, toFind);
        }
        return (T) toFind;
    }
}
