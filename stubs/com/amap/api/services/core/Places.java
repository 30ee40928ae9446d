/*
 * Part of the stand-in for AMap's search server (com.amap.api.services), which cannot be reached
 * here: the places it knows, with their administrative areas and coordinates, and the
 * straight-line distance between two points. POI search, reverse geocoding, route search and the
 * location stand-in all work over this list.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String name, province, city, district, street, number, cityCode, adCode;
        public final double latitude, longitude;

        Place(String row) {
            String[] f = row.split("\\|");
            name = f[0];
            province = f[1];
            city = f[2];
            district = f[3];
            street = f[4];
            number = f[5];
            cityCode = f[6];
            adCode = f[7];
            latitude = Double.parseDouble(f[8]);
            longitude = Double.parseDouble(f[9]);
        }

        /** Province, city (when it differs) and district, as AMap formats them. */
        public String areaName() {
            return province + (city.equals(province) ? "" : city) + district;
        }

        public String formatAddress() {
            return areaName() + street + number;
        }

        public PoiItem toPoiItem(int distance) {
            PoiItem item = new PoiItem(adCode + "-" + PLACES.indexOf(this),
                    new LatLonPoint(latitude, longitude), name, street + number);
            item.setProvinceName(province);
            item.setCityName(city);
            item.setAdName(district);
            item.setCityCode(cityCode);
            item.setAdCode(adCode);
            item.setDistance(distance);
            return item;
        }
    }

    // name|province|city|district|street|number|city code|ad code|latitude|longitude
    private static final String[] ROWS = {
            "南湖区人民政府|浙江省|嘉兴市|南湖区|庆丰路|666号|0573|330402|30.747164|120.783524",
            "嘉兴南湖景区|浙江省|嘉兴市|南湖区|南溪东路|1号|0573|330402|30.752650|120.763280",
            "嘉兴站|浙江省|嘉兴市|南湖区|车站路|1号|0573|330402|30.761570|120.745510",
            "嘉兴南站|浙江省|嘉兴市|南湖区|站南路|1号|0573|330402|30.705710|120.815980",
            "秀洲区人民政府|浙江省|嘉兴市|秀洲区|洪兴西路|1号|0573|330411|30.763320|120.709140",
            "杭州东站|浙江省|杭州市|上城区|天城路|1号|0571|330102|30.290850|120.212750",
            "西湖风景名胜区|浙江省|杭州市|西湖区|龙井路|1号|0571|330106|30.245280|120.149010",
            "人民广场|上海市|上海市|黄浦区|人民大道|200号|021|310101|31.231706|121.472644",
            "上海虹桥站|上海市|上海市|闵行区|申贵路|1500号|021|310112|31.194940|121.321200",
            "天安门广场|北京市|北京市|东城区|东长安街|1号|010|110101|39.903740|116.397827",
            "广州南站|广东省|广州市|番禺区|南站北路|1号|020|440113|22.988600|113.269300",
            "深圳北站|广东省|深圳市|龙华区|致远中路|28号|0755|440309|22.609400|114.029200",
    };

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        for (String row : ROWS) {
            PLACES.add(new Place(row));
        }
    }

    private Places() {
    }

    public static List<Place> all() {
        return Collections.unmodifiableList(PLACES);
    }

    /** The place nearest to the point, or null when none lies within maxMeters. */
    public static Place nearest(double latitude, double longitude, double maxMeters) {
        Place best = null;
        double bestDistance = maxMeters;
        for (Place place : PLACES) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
