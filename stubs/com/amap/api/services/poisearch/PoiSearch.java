/*
 * Stand-in for AMap's POI search (com.amap.api.services.poisearch.PoiSearch; the served search
 * jar's class calls AMap's server, which cannot be reached here), over the places in
 * core.Places: a place matches when its name, street or district contains the keyword (an empty
 * keyword matches all) and, with a bound, when it lies within the radius, nearest first; without
 * a bound, places in the query's city come first. The type filter is not applied. The result,
 * paged by the query, reaches the listener on the main thread with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return keyword;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(search(q, b), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    static PoiResult search(Query q, SearchBound b) {
        List<PoiItem> found = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (!(place.name.contains(q.keyword) || place.street.contains(q.keyword)
                    || place.district.contains(q.keyword))) {
                continue;
            }
            int distance = -1;
            if (b != null) {
                distance = (int) Places.distance(b.center.getLatitude(), b.center.getLongitude(),
                        place.latitude, place.longitude);
                if (distance > b.range) {
                    continue;
                }
            }
            found.add(place.toPoiItem(distance));
        }
        if (b != null) {
            Collections.sort(found, Comparator.comparingInt(PoiItem::getDistance));
        } else if (!q.city.isEmpty()) {
            Collections.sort(found, Comparator.comparing(item -> !inCity(item, q.city)));
        }
        int from = Math.min(found.size(), Math.max(0, q.pageNum - 1) * q.pageSize);
        int to = Math.min(found.size(), from + q.pageSize);
        return PoiResult.createPagedResult(q, b, Collections.<String>emptyList(),
                Collections.emptyList(), q.pageSize, found.size(), new ArrayList<>(found.subList(from, to)));
    }

    private static boolean inCity(PoiItem item, String city) {
        return city.equals(item.getCityName()) || city.equals(item.getCityCode())
                || city.equals(item.getAdCode()) || city.equals(item.getAdName())
                || item.getCityName().startsWith(city);
    }
}
