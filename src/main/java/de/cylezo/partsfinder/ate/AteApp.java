/*
 * Holds the app's process-wide state in public static fields and fills some of them from JSON web
 * services. The state covers parts-search selections, dealer results, news, the dealer filter
 * bitmask, navigation flags and the last scanned code. getNews and getDealer each replace their
 * list with a new empty one, then parse the reply of getText into it. A failure part way through
 * leaves the items parsed so far, and exceptions are only logged. getDealer needs searchAddress to
 * be set, and getTesaSpotUrl reads matrix. The fields live as long as the process, so AppTestBase
 * resets them before every test.
 */
package de.cylezo.partsfinder.ate;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import de.cylezo.partsfinder.ate.dealer.DealerAddress;
import de.cylezo.partsfinder.ate.dealer.PPCItemizedIOverlay;
import de.cylezo.partsfinder.ate.more.news.NewsItem;
import de.cylezo.tecdoc.article.Article;
import de.cylezo.tecdoc.article.AssemblyGroup;
import de.cylezo.tecdoc.vehicle.Manufacturer;
import de.cylezo.tecdoc.vehicle.Modell;
import de.cylezo.tecdoc.vehicle.UsedInVehicleModell;
import de.cylezo.tecdoc.vehicle.Vehicle;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so activities read and write this state as AteApp.field without going
 * through a Context or an instance.
 */
public class AteApp extends Application {

	//TecDoc-Zugang
	public static final String ATE_USER = "YOUR_USER", ATE_MANDATOR = "YOUR_SECRET";
	public static final int ATE_PROVIDER = 0;

	//Dienste von ATE, TecCom und tesa
	public static String ATE_DEALER_URL = "http://www.ate.de/dealersearch/json",
			ATE_DEALER_DETAIL_URL = "http://www.ate.de/dealersearch/detail?uid=",
			ATE_NEWS_URL = "http://www.ate.de/news/json",
			TECIDENTIFY_URL = "http://interact.teccom-eu.net/openmessaging.asmx",
			TESA_SPOT_URL = "http://www.tesa-scribos.com/spot";

	//Sprachen
	public static final String LANGUAGE_GERMAN = "de", LANGUAGE_ENGLISH = "en", LANGUAGE_FRENCH = "fr",
			LANGUAGE_ITALIAN = "it", LANGUAGE_DUTCH = "nl", LANGUAGE_PORTUGAL = "pt",
			LANGUAGE_RUSSIAN = "ru", LANGUAGE_SPANISH = "es";
	/**
	 * Not final: MoreTest expects it to become LANGUAGE_FRENCH under a French configuration, and
	 * getDealer sends it as the lang parameter.
	 */
	public static String LANGUAGE_DEFAULT = LANGUAGE_GERMAN;

	//Laender (ISO-Codes)
	public static final String COUNTRY_ALBANIA = "AL", COUNTRY_ANDORRA = "AD", COUNTRY_AUSTRIA = "AT",
			COUNTRY_BELARUS = "BY", COUNTRY_BELGIUM = "BE", COUNTRY_BULGARIA = "BG", COUNTRY_CROATIA = "HR",
			COUNTRY_CYPRUS = "CY", COUNTRY_CZECH = "CZ", COUNTRY_CZECHOSLOVAKIA = "CS", COUNTRY_DENMARK = "DK",
			COUNTRY_FAEROES = "FO", COUNTRY_FINLAND = "FI", COUNTRY_FRANCE = "FR", COUNTRY_GB = "GB",
			COUNTRY_GERMANY = "DE", COUNTRY_GREECE = "GR", COUNTRY_HUNGARY = "HU", COUNTRY_ICELAND = "IS",
			COUNTRY_IRELAND = "IE", COUNTRY_ITALIA = "IT", COUNTRY_LITHUANIA = "LT", COUNTRY_LUXEMBURG = "LU",
			COUNTRY_MONACO = "MC", COUNTRY_MONTENEGRO = "ME", COUNTRY_NETHERLANDS = "NL", COUNTRY_NORWAY = "NO", COUNTRY_POLAND = "PL",
			COUNTRY_PORTUGAL = "PT", COUNTRY_RUMANIA = "RO", COUNTRY_RUSSIA = "RU", COUNTRY_SERBIA = "RS",
			COUNTRY_SLOWAKIA = "SK", COUNTRY_SPAIN = "ES", COUNTRY_SWEDEN = "SE", COUNTRY_TURKEY = "TR",
			COUNTRY_UKRAINE = "UA";
	public static String COUNTRY_DEFAULT = COUNTRY_GERMANY;
	/**
	 * Starts at the default country; MoreTest shows a chosen country is saved and that a newly
	 * created MenuActivity reads it back into this field.
	 */
	public static String countrySelected = COUNTRY_DEFAULT;

	//Haendlerfilter (Bitmaske der Kategorien 1, 2, 3)
	public static final int FILTER_WERKSTATT = 1, FILTER_HANDEL = 2, FILTER_GENERAL = 4;
	/**
	 * The three flags are distinct powers of two, so their sum equals their bitwise OR: all three
	 * give 7, and dropping FILTER_HANDEL gives 1 + 4 = 5, as DealerTest checks. getDealer sends
	 * the value unchanged as the filter parameter.
	 */
	public static int filterAddress = FILTER_WERKSTATT + FILTER_HANDEL + FILTER_GENERAL;
	/**
	 * Kept alongside filterAddress; AppTestBase resets both together so that the flags and the
	 * mask agree.
	 */
	public static boolean werkstattEnabled = true, handelEnabled = true, generalEnabled = true;
	public static final int REQUEST_FILTER = 2, REQUEST_LOCATION_PROVIDER = 3;

	//Navigation
	public static int actualActivity = 0, menuBackActivity = 0, toActivity = 0;
	public static boolean loadAppFirst = false, isBackButtonClicked = false, isFlipView = false,
			langHaveChanged = false, isBlackberry = false, closeAllPopUps = false;
	public static boolean isArticleSearch = false, isVehicleSearch = false, isDealer = false, isMore = false,
			isCheck = false, isSettings = false, isInfo = false, isNews = false;
	public static String letterSelected = "";
	public static ArrayList<String> listLetters = new ArrayList<String>();

	//Auswahl in der Teilesuche
	public static int articleSearchTypeSelected = 0, assemblyGroupNodeId = 0;
	public static Manufacturer selectedManufacturer;
	public static Modell selectedModell;
	public static Vehicle selectedVehicle;
	public static AssemblyGroup selectedAssemblyGroup, selectedAssemblyGroupFirst,
			selectedAssemblyGroupSecond, selectedAssemblyGroupThird;
	public static Article selectedArticle;
	public static UsedInVehicleModell selectedUsedInVehicleModell;

	//Haendlersuche
	public static Address searchAddress;
	public static String address = "";
	public static ArrayList<DealerAddress> dealerAddresses = new ArrayList<DealerAddress>();
	public static DealerAddress selectedAddress;
	public static PPCItemizedIOverlay actualOpenPopUp;

	//News und Originalpruefung
	public static ArrayList<NewsItem> newsList = new ArrayList<NewsItem>();
	public static NewsItem selectedNews;
	/**
	 * Raw text of the last scan, which may carry a path before the code; getTesaSpotUrl strips
	 * everything up to the last '/'.
	 */
	public static String matrix = "";

	//--------------------------------------------------------------------------------------------------	
	// News der Marke in der Sprache laden
	//--------------------------------------------------------------------------------------------------	
	public static void getNews(String brand, String lang) {
		// A new list is assigned before the request, so a failed load shows an empty list rather
		// than the news of an earlier brand or language.
		newsList = new ArrayList<NewsItem>();
		try {
			// brand and lang are appended as they are. If the status is not 200, getText returns
			// "", the JSONArray constructor rejects it, and the catch leaves the list empty.
			JSONArray array = new JSONArray(getText(ATE_NEWS_URL + "?brand=" + brand + "&lang=" + lang));
			for (int i = 0; i < array.length(); i++) {
				JSONObject ob = array.getJSONObject(i);
				NewsItem news = new NewsItem();
				// date, dateShort, title and bodytext use getString and are required: if one is
				// missing, that item throws and the loop ends, keeping only the earlier items.
				news.date = ob.getString("date");
				news.dateShort = ob.getString("dateShort");
				news.title = ob.getString("title");
				// imageUrl falls back to null when absent, whereas the two detaillink fields use
				// the one-argument optString and fall back to "".
				news.imageUrl = ob.optString("imageUrl", null);
				news.bodytext = ob.getString("bodytext");
				news.detaillink = ob.optString("detaillink");
				news.detaillink_raw = ob.optString("detaillink_raw");
				newsList.add(news);
			}
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("getNews", e.getMessage());
		}
	}

	//--------------------------------------------------------------------------------------------------	
	// Haendler um die Suchadresse laden, gefiltert nach Kategorien
	//--------------------------------------------------------------------------------------------------	
	public static void getDealer() {
		// Reset first, for the same reason as in getNews.
		dealerAddresses = new ArrayList<DealerAddress>();
		try {
			// searchAddress must be set before this call. A null value throws inside the try and
			// leaves the list empty.
			JSONArray array = new JSONArray(getText(ATE_DEALER_URL + "?lat=" + searchAddress.getLatitude()
					+ "&lng=" + searchAddress.getLongitude() + "&filter=" + filterAddress + "&lang=" + LANGUAGE_DEFAULT));
			for (int i = 0; i < array.length(); i++) {
				JSONObject ob = array.getJSONObject(i);
				DealerAddress da = new DealerAddress();
				// category, title, uid, latitude, longitude and distance are required. Name,
				// address and contact fields default to "" when missing.
				da.category = ob.getInt("category");
				da.title = ob.getString("title");
				da.name = ob.optString("name");
				da.street = ob.optString("street");
				da.postcode = ob.optString("postcode");
				da.city = ob.optString("city");
				da.country = ob.optString("country");
				da.uid = ob.getString("uid");
				da.phone = ob.optString("phone");
				da.fax = ob.optString("fax");
				da.email = ob.optString("email");
				da.web = ob.optString("web");
				da.latitude = ob.getDouble("latitude");
				da.longitude = ob.getDouble("longitude");
				// GeoPoint takes integer microdegrees: 50.1109 × 1E6 = 50110900. The cast drops
				// any remaining fraction.
				da.addressPoint = new GeoPoint((int) (da.latitude * 1E6), (int) (da.longitude * 1E6));
				// distance is taken from the reply rather than computed, and items stay in reply
				// order.
				da.distance = ob.getDouble("distance");
				dealerAddresses.add(da);
			}
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("getDealer", e.getMessage());
		}
	}

	//--------------------------------------------------------------------------------------------------	
	// XML-Vorlage aus den Assets lesen
	//--------------------------------------------------------------------------------------------------	
	public static String readXML(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			// With the "\A" delimiter the whole stream is a single token. An empty asset has no
			// token, so hasNext is false and "" is returned.
			Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
			String xml = s.hasNext() ? s.next() : "";
			// Closing the Scanner also closes the asset stream it wraps.
			s.close();
			return xml;
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("readXML", e.getMessage());
		}
		// Reached only when opening or reading fails, for example when the asset name does not
		// exist.
		return "";
	}

	// Data Matrix enthaelt den Code als letzten Teil eines laengeren Textes (z.B. einer URL)
	public static boolean checkDataMatrixCodeForTransforming(String code) {
		// True for any code containing '/', such as a URL that ends in the code; null gives false
		// instead of throwing.
		return code != null && code.indexOf('/') > -1;
	}

	// liefert den reinen Code
	public static String transformDataMatrixCode(String code) {
		// Keeps the text after the last '/': "a/b/XYZ1" gives "XYZ1", and a trailing '/' gives "".
		// The code must not be null.
		return code.substring(code.lastIndexOf('/') + 1);
	}

	//--------------------------------------------------------------------------------------------------	
	// URL des tesa-Spot-Bildes zum gescannten Code holen
	//--------------------------------------------------------------------------------------------------	
	public static String getTesaSpotUrl() {
		// A code without '/' is sent unchanged.
		String code = checkDataMatrixCodeForTransforming(matrix) ? transformDataMatrixCode(matrix) : matrix;
		try {
			// The code is URL-encoded as UTF-8. trim removes surrounding whitespace and line
			// breaks from the returned text, and a non-200 reply yields "".
			return getText(TESA_SPOT_URL + "?code=" + URLEncoder.encode(code, "UTF-8")).trim();
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("getTesaSpotUrl", e.getMessage());
		}
		return "";
	}

	// HTTP-GET, liefert den Inhalt der Antwort oder "" bei einem Fehlerstatus
	private static String getText(String url) throws Exception {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// The body is read before the status is checked, so the entity is consumed in both cases.
		String text = EntityUtils.toString(response.getEntity(), "UTF-8");
		// Only status 200 counts; any other status, such as 404 or 500, turns into "".
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? text : "";
	}
}
