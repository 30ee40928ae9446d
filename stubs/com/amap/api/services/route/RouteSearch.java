/*
 * Stand-in for AMap's route search (com.amap.api.services.route.RouteSearch; the served search
 * jar's class calls AMap's server, which cannot be reached here): a driving route goes in
 * straight legs from the start through the waypoints to the end, each leg one step with the
 * straight-line distance and the time it takes at 40 km/h. The result reaches the listener on
 * the main thread with code 1000. A truck route is the same route in truck steps.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public static final int DRIVING_SINGLE_DEFAULT = 0;
    public static final int TRUCK_AVOID_CONGESTION = 1;
    public static final int TRUCK_SIZE_LIGHT = 2;
    /**
     * A fixed speed of 40 km/h (about 11.1 m/s), so a 5,000 m leg is given 450 s, whereas AMap's
     * service takes durations from the roads it routes along.
     */
    private static final double METRES_PER_SECOND = 40000 / 3600.0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public interface OnTruckRouteSearchListener {
        void onTruckRouteSearched(TruckRouteRestult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedBy;

        /** The strategy, areas and road to avoid don't change a straight-leg route. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy == null ? Collections.<LatLonPoint>emptyList() : passedBy;
        }
    }

    public static class TruckRouteQuery {
        private final DriveRouteQuery route;

        /** The strategy and the truck's size don't change a straight-leg route. */
        public TruckRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, int truckSize) {
            route = new DriveRouteQuery(fromAndTo, mode, passedBy, null, null);
        }
    }

    private OnRouteSearchListener routeListener;
    private OnTruckRouteSearchListener truckListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        routeListener = listener;
    }

    public void setOnTruckRouteSearchListener(OnTruckRouteSearchListener listener) {
        truckListener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        // The route is worked out on the main thread when the posted task runs, and the result is
        // always reported with CODE_AMAP_SUCCESS, while AMap's class searches off the main thread
        // and reports a failure code when a search fails.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (routeListener != null) {
                routeListener.onDriveRouteSearched(drive(query), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    static DriveRouteResult drive(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        points.addAll(query.passedBy);
        points.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        float distance = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1), b = points.get(i);
            DriveStep step = new DriveStep();
            float d = (float) Places.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            step.setDistance(d);
            step.setDuration((float) (d / METRES_PER_SECOND));
            step.setPolyline(new ArrayList<>(Arrays.asList(a, b)));
            steps.add(step);
            distance += d;
        }
        DrivePath path = new DrivePath();
        path.setDistance(distance);
        path.setDuration(Math.round(distance / METRES_PER_SECOND));
        path.setSteps(steps);
        path.setPolyline(points);
        DriveRouteResult result = new DriveRouteResult();
        result.setStartPos(query.fromAndTo.from);
        result.setTargetPos(query.fromAndTo.to);
        result.setPaths(new ArrayList<>(Collections.singletonList(path)));
        return result;
    }

    public void calculateTruckRouteAsyn(final TruckRouteQuery query) {
        // As with driving, this runs on the main thread and always reports success, which AMap's
        // truck search does not.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (truckListener != null) {
                truckListener.onTruckRouteSearched(truck(query), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    static TruckRouteRestult truck(TruckRouteQuery query) {
        DriveRouteResult drive = drive(query.route);
        DrivePath drivePath = drive.getPaths().get(0);
        List<TruckStep> steps = new ArrayList<>();
        for (DriveStep d : drivePath.getSteps()) {
            TruckStep step = new TruckStep();
            step.setDistance(d.getDistance());
            step.setDuration(d.getDuration());
            step.setPolyline(d.getPolyline());
            steps.add(step);
        }
        TruckPath path = new TruckPath();
        path.setDistance(drivePath.getDistance());
        path.setDuration(drivePath.getDuration());
        path.setSteps(steps);
        TruckRouteRestult result = new TruckRouteRestult();
        result.setStartPos(drive.getStartPos());
        result.setTargetPos(drive.getTargetPos());
        result.setPaths(new ArrayList<>(Collections.singletonList(path)));
        return result;
    }
}
