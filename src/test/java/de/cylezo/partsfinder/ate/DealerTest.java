/*
 * Tests the dealer search on top of a shadow Geocoder that resolves exactly one place name. The
 * main test goes from place search to map markers, to a dealer's detail page, to the history list.
 * It then unchecks one filter category and checks that the map reloads with fewer markers, and
 * switches the map type. Another test covers the messages for an empty field and for an unknown
 * place. A third drives the current-position button through the LocationManager shadow: settings
 * when no provider is enabled, filling the address from a location, and removing the listener when
 * the screen closes.
 */
package de.cylezo.partsfinder.ate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import de.cylezo.partsfinder.ate.dealer.DealerDetailActivity;
import de.cylezo.partsfinder.ate.dealer.DealerFilterActivity;
import de.cylezo.partsfinder.ate.dealer.DealerMapActivity;
import de.cylezo.partsfinder.ate.dealer.DealerSearchActivity;
import de.cylezo.partsfinder.ate.dealer.history.DealerHistoryActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Installs DeviceGeocoder for every test in this class, so no real geocoding takes place.
 */
@Config(shadows = DealerTest.DeviceGeocoder.class)
public class DealerTest extends AppTestBase {

	/** Geocoder des Geraets: kennt nur Frankfurt am Main. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Builds a new mutable list on each call, so a caller that changes it cannot affect later
		 * lookups.
		 */
		private static List<Address> frankfurt() {
			Address a = new Address(Locale.GERMANY);
			a.setThoroughfare("Zeil 1");
			a.setPostalCode("60313");
			a.setLocality("Frankfurt am Main");
			a.setCountryName("Germany");
			a.setLatitude(50.1109);
			a.setLongitude(8.6821);
			return new ArrayList<Address>(Collections.singletonList(a));
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			// Only an exact, case-sensitive match resolves; any other name gets an empty list,
			// which leads to the no-address message.
			return name.equals("Frankfurt am Main") ? frankfurt() : new ArrayList<Address>();
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Any coordinates resolve to the same single address, which lets the position test
			// expect a fixed text.
			return frankfurt();
		}
	}

	private void openSearch() {
		startApp();
		click(R.id.bdealersearch);
		next(DealerSearchActivity.class);
	}

	private void searchFor(String place) {
		((EditText) top().findViewById(R.id.input_search)).setText(place);
		click(R.id.bsearch);
	}

	private GoogleMap map() {
		return ((SupportMapFragment) ((FragmentActivity) top()).getSupportFragmentManager()
				.findFragmentById(R.id.dealer_map)).getMap();
	}

	private static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void addressToMapDetailListAndFilter() throws Exception {
		openSearch();
		searchFor("Frankfurt am Main");
		next(DealerMapActivity.class);
		// The text is the street, then postcode and locality, then country, separated by commas.
		assertEquals("Zeil 1, 60313 Frankfurt am Main, Germany", text(R.id.tadresse));
		// The camera is centred on the latitude of the search address, compared with a tolerance
		// of 1e-9.
		assertEquals(50.1109, map().getCameraTarget().latitude, 1e-9);
		// Suchposition und die drei Haendler im Umkreis, die naechsten zuerst
		List<Marker> markers = map().getMarkers();
		// Index 0 is the search position; the three dealers follow in reply order, nearest first.
		assertEquals(4, markers.size());
		assertEquals("ATE Bremsen-Center Mueller", markers.get(1).getTitle());
		assertEquals("Frankfurt am Main, Distance: 2.2 km", markers.get(1).getSnippet());
		// Each category has its own pin: indexes 1, 2 and 3 hold workshop, trade partner and
		// general agent.
		assertEquals(R.drawable.pin_bremsenwerkstatt, markers.get(1).getIcon().getResourceId());
		assertEquals(R.drawable.pin_handelspartner, markers.get(2).getIcon().getResourceId());
		assertEquals(R.drawable.pin_generalvertreter, markers.get(3).getIcon().getResourceId());
		// The info window's dialog_text shows the marker's title.
		View window = map().getInfoWindowAdapter().getInfoWindow(markers.get(3));
		assertEquals("ATE Generalvertretung Hessen", ((TextView) window.findViewById(R.id.dialog_text)).getText().toString());

		// The listener is called directly, since a tap on the map's info window cannot be made in
		// the test.
		map().getOnInfoWindowClickListener().onInfoWindowClick(markers.get(1));
		next(DealerDetailActivity.class);
		String url = shadowOf((WebView) top().findViewById(R.id.web_dealer)).getLastLoadedUrl();
		// The detail URL carries the uid, disableHeader=0 and the language, here "en".
		assertEquals(server.url + "/ate/dealer?uid=D1001&disableHeader=0&lang=en", url);
		// Fetches the page from the server to check that the URL points at real content.
		assertTrue(page(url).contains("Hanauer Landstrasse 120<br>60314 Frankfurt am Main"));
		click(R.id.back);
		back();

		click(R.id.blist);
		next(DealerHistoryActivity.class);
		ListView history = (ListView) top().findViewById(R.id.lv_history);
		// The history lists the same three dealers as the map.
		assertEquals(3, history.getCount());
		assertEquals("Teile-Handel Schmidt | Mainzer Landstrasse 200, 60327 Frankfurt am Main |", rowText(history, 1));
		tapRow(history, 1);
		next(DealerDetailActivity.class);
		assertEquals("Teile-Handel Schmidt", text(R.id.ttitle));
		click(R.id.back);
		back();
		// The first back leaves the detail screen and the second leaves the history, returning to
		// the map.
		click(R.id.back);
		back();

		// ohne Handelspartner werden die Haendler neu geladen
		click(R.id.bfilter);
		next(DealerFilterActivity.class);
		// Toggling the trade-partner button clears the value 2 from the mask: 7 − 2 = 5.
		click(R.id.bhandelsvertreter);
		assertEquals(AteApp.FILTER_WERKSTATT + AteApp.FILTER_GENERAL, AteApp.filterAddress);
		click(R.id.back);
		back();
		markers = map().getMarkers();
		// After leaving the filter screen the dealers are loaded again with the new mask: the
		// search position plus two dealers, so the general agent moves to index 2.
		assertEquals(3, markers.size());
		assertEquals("ATE Generalvertretung Hessen", markers.get(2).getTitle());

		click(R.id.bsatellite);
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map().getMapType());
		click(R.id.bmap);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
	}

	@Test
	public void emptyFieldAndUnknownAddressShowTheirMessages() {
		openSearch();
		// An empty field shows the same string resource that the article input screen uses.
		searchFor("");
		assertEquals(top().getString(R.string.message_article_direct_search_input), dialogText());
		confirmDialog();
		// The shadow geocoder returns no address for this name.
		searchFor("Atlantis");
		assertEquals(top().getString(R.string.message_no_adress_found), dialogText());
	}

	@Test
	public void currentPositionFillsTheAddressAndNeedsAProvider() {
		openSearch();
		Activity search = top();
		LocationManager locations = (LocationManager) search.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the position button cannot get a location.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// ohne Anbieter: Standorteinstellungen, danach ohne Position
		click(R.id.bposition);
		// Without a provider the app opens the system location settings; a cancelled result leads
		// to the no-position message.
		Intent settings = shadowOf(search).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		shadowOf(search).receiveResult(settings, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals(search.getString(R.string.message_no_position_found), dialogText());
		confirmDialog();

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(R.id.bposition);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(50.11);
		here.setLongitude(8.68);
		// Once GPS is enabled, a simulated location is reverse-geocoded through the shadow and
		// fills the input field.
		shadowOf(locations).simulateLocation(here);
		settle();
		assertEquals("Zeil 1, 60313 Frankfurt am Main, Germany", text(R.id.input_search));

		// wer die Suche vor dem ersten Standort verlaesst, meldet den Listener ab
		click(R.id.bposition);
		// No location is simulated after this third request, so its listener is still registered
		// when the screen closes.
		click(R.id.back);
		back();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}
}
