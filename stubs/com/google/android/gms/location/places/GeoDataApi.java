package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play services' GeoDataApi (Play services and its place servers are not on
 * these machines): search and lookup over the places of places.json, beside this class on the
 * class path. A place matches a query when each of its words begins a word of the place's name or
 * address; places within the bounds come first.
 */
public final class GeoDataApi {
   private static final int MAX_PREDICTIONS = 5;
   private static final int STATUS_INTERNAL_ERROR = 8;
   private Map<String, Place> places;

   GeoDataApi() {
   }

   private synchronized Map<String, Place> places() throws IOException, JSONException {
      if (places == null) {
         InputStream in = GeoDataApi.class.getResourceAsStream("places.json");
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
               bytes.write(buffer, 0, n);
            }
         } finally {
            in.close();
         }
         JSONArray array = new JSONArray(bytes.toString("UTF-8"));
         Map<String, Place> loaded = new LinkedHashMap<>();
         for (int i = 0; i < array.length(); i++) {
            JSONObject place = array.getJSONObject(i);
            loaded.put(place.getString("id"), new Place(place.getString("id"), place.getString("name"),
                  place.getString("address"), new LatLng(place.getDouble("lat"), place.getDouble("lng"))));
         }
         places = loaded;
      }
      return places;
   }

   /** Whether each of the query words begins a word of the place's name or address. */
   private static boolean matchesAll(Place place, String[] words) {
      String text = (place.getName() + ", " + place.getAddress()).toLowerCase(Locale.ROOT);
      for (String word : words) {
         boolean found = false;
         for (int start = text.indexOf(word); start >= 0 && !found; start = text.indexOf(word, start + 1)) {
            found = start == 0 || !Character.isLetterOrDigit(text.charAt(start - 1));
         }
         if (!found) {
            return false;
         }
      }
      return true;
   }

   public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
         LatLngBounds bounds, AutocompleteFilter filter) {
      // The filter and the client are never read in this stub. Play services narrows the
      // predictions by the filter.
      String[] words = query.trim().toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
      List<Place> inside = new ArrayList<>();
      List<Place> outside = new ArrayList<>();
      try {
         for (Place place : places().values()) {
            if (words.length > 0 && !words[0].isEmpty() && matchesAll(place, words)) {
               (bounds == null || bounds.contains(place.getLatLng()) ? inside : outside).add(place);
            }
         }
      } catch (IOException | JSONException e) {
         return new PendingResult<>(new AutocompletePredictionBuffer(new Status(STATUS_INTERNAL_ERROR),
               Collections.<AutocompletePrediction>emptyList()));
      }
      inside.addAll(outside);
      List<AutocompletePrediction> predictions = new ArrayList<>();
      for (Place place : inside.subList(0, Math.min(MAX_PREDICTIONS, inside.size()))) {
         predictions.add(new AutocompletePrediction(place));
      }
      return new PendingResult<>(new AutocompletePredictionBuffer(Status.RESULT_SUCCESS, predictions));
   }

   public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
      List<Place> found = new ArrayList<>();
      try {
         for (String id : placeIds) {
            Place place = places().get(id);
            if (place != null) {
               found.add(place);
            }
         }
      } catch (IOException | JSONException e) {
         return new PendingResult<>(new PlaceBuffer(new Status(STATUS_INTERNAL_ERROR), found));
      }
      return new PendingResult<>(new PlaceBuffer(Status.RESULT_SUCCESS, found));
   }
}
