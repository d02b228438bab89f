/*
 * Builds a GeoSnapshot from the device's last known location, or returns null when location use is
 * off, no location permission is held or no recent fix exists. The checks run in order: the
 * enabled flag, location services, permissions, then each allowed provider's last fix. Fixes are
 * filtered for valid coordinates and age, the newest remaining one wins, and only latitude,
 * longitude and accuracy are filled in.
 */
package droom.daro.bid.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;

import com.cynetia.rtbcore.provider.GeoSnapshot;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class GeoSnapshots {
   public static GeoSnapshot buildGeoSnapshot(Context context, boolean enabled) {
      // A false flag returns before any system service is touched.
      if (!enabled) {
         return null;
      }
      LocationManager locationManager = context.getSystemService(LocationManager.class);
      if (locationManager == null) {
         return null;
      }
      boolean locationEnabled;
      // API 28 and up ask the manager directly; older versions treat location as on if either the
      // gps or network provider is on, and a provider query that throws counts as off.
      if (Build.VERSION.SDK_INT >= 28) {
         locationEnabled = locationManager.isLocationEnabled();
      } else {
         boolean gpsEnabled = false;
         try {
            gpsEnabled = locationManager.isProviderEnabled("gps");
         } catch (RuntimeException e) {
            // treated as disabled
         }
         if (gpsEnabled) {
            locationEnabled = true;
         } else {
            boolean networkEnabled = false;
            try {
               networkEnabled = locationManager.isProviderEnabled("network");
            } catch (RuntimeException e) {
               // treated as disabled
            }
            locationEnabled = networkEnabled;
         }
      }
      if (!locationEnabled) {
         return null;
      }
      // A result of 0 is PackageManager.PERMISSION_GRANTED; either fine or coarse permission is
      // enough to continue.
      boolean hasFineLocation = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
      boolean hasCoarseLocation = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
      if (!hasFineLocation && !hasCoarseLocation) {
         return null;
      }
      // With fine permission gps is tried first; coarse-only access never queries gps.
      Iterable providers = hasFineLocation ? Arrays.asList(new String[]{"gps", "network", "passive"})
            : Arrays.asList(new String[]{"network", "passive"});
      ArrayList<Location> locations = new ArrayList<>();
      // A provider that is off, throws on the enabled check, or yields no last known location adds
      // no fix.
      for (String provider : (Iterable<String>) providers) {
         boolean providerEnabled = false;
         try {
            providerEnabled = locationManager.isProviderEnabled(provider);
         } catch (RuntimeException e) {
            // treated as disabled
         }
         Location lastKnownLocation;
         if (providerEnabled) {
            try {
               lastKnownLocation = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
               lastKnownLocation = null;
            }
         } else {
            lastKnownLocation = null;
         }
         if (lastKnownLocation != null) {
            locations.add(lastKnownLocation);
         }
      }

      // Keep fixes with finite, in-range coordinates that are at most ten minutes old.
      ArrayList<Location> freshLocations = new ArrayList<>();
      for (Location location : locations) {
         boolean usable;
         // The Math.abs checks also reject NaN and infinite coordinates, since every comparison
         // with NaN is false and infinity exceeds Double.MAX_VALUE.
         if (Math.abs(location.getLatitude()) <= Double.MAX_VALUE && !(location.getLatitude() < -90.0)
               && !(location.getLatitude() > 90.0) && Math.abs(location.getLongitude()) <= Double.MAX_VALUE
               && !(location.getLongitude() < -180.0) && !(location.getLongitude() > 180.0)) {
            // Age goes from nanoseconds to milliseconds and must lie in 0..600000, so a fix 570000
            // ms old is kept, one 600001 ms old is dropped, and one stamped after now is dropped.
            long ageMillis = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000;
            usable = 0L <= ageMillis && ageMillis < 600001L;
         } else {
            usable = false;
         }
         if (usable) {
            freshLocations.add(location);
         }
      }

      // Pick the most recent fix.
      Iterator<Location> iterator = freshLocations.iterator();
      Location newest;
      if (!iterator.hasNext()) {
         newest = null;
      } else {
         newest = iterator.next();
         if (iterator.hasNext()) {
            long newestNanos = newest.getElapsedRealtimeNanos();
            do {
               Location candidate = iterator.next();
               long candidateNanos = candidate.getElapsedRealtimeNanos();
               // Strict comparison keeps the earlier-listed fix on a tie, so gps beats network at
               // an equal timestamp.
               if (newestNanos < candidateNanos) {
                  newest = candidate;
                  newestNanos = candidateNanos;
               }
            } while (iterator.hasNext());
         }
      }
      if (newest == null) {
         return null;
      }
      // Accuracy falls back to 1000 when the fix reports none.
      return new GeoSnapshot(Double.valueOf(newest.getLatitude()), Double.valueOf(newest.getLongitude()),
            Integer.valueOf(newest.hasAccuracy() && newest.getAccuracy() > 0.0F
            ? (int) Math.ceil(newest.getAccuracy()) : 1000), null, null, null, null, null, null);
   }
}
