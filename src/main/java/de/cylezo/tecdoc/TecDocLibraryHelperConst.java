package de.cylezo.tecdoc;

import de.cylezo.tecdoc.article.Article;
import de.cylezo.tecdoc.article.ArticleIds;
import de.cylezo.tecdoc.article.AssemblyGroup;
import de.cylezo.tecdoc.vehicle.Manufacturer;
import de.cylezo.tecdoc.vehicle.Modell;
import de.cylezo.tecdoc.vehicle.UsedInVehicleModell;
import de.cylezo.tecdoc.vehicle.Vehicle;
import de.cylezo.tecdoc.vehicle.VehicleIds;

import java.util.ArrayList;

/**
 * Process-wide mutable state shared by the parsers. The lists start null, so callers must create
 * articles, articleIds and assemblyGroups before ArticleFunctions appends to them. Otherwise the
 * add throws and the error is only logged.
 */
public final class TecDocLibraryHelperConst {

	//TecDoc-Variablen
	public static ArrayList<String> listLettersManu = null, listLettersManuSimple = null, 
    listLettersModell = null, listLettersModellsSimple = null;
	/**
	 * Document links are built as this prefix + sessionId + "/" + docId + "/0" or "/1", so the
	 * trailing slash is required.
	 */
	public static String tecdocServiceUrl = "https://webshop-cs.tecdoc.net/cis/json/TecdocToFrontend",
			tecdocServiceUrlDocuments = "https://webshop-cs.tecdoc.net/cis/documents/";
	public static int SORT_TYPE = 1,
			FIRST_NKW_ID = 1000000;
	public static final int RESULT_CODE_OK = 200,
			RESULT_CODE_TOO_MANY_RESULTS = 413,
			RESULT_CODE_SERVER_FAILED = 444,
			REQUEST_NOT_AUTHORIZED = 401;
	public static boolean SEARCH_EXAKT_FALSE = false,
			SEARCH_EXAKT_TRUE = true;
	/**
	 * These values match Article.numbertype and the numberType copied from ArticleIds.
	 */
	public static int ARTICLE_DIRECT_SEARCH_TYPE_ALL_NUMBER = 10,
			ARTICLE_DIRECT_SEARCH_TYPE_ARTICLE_NUMBER = 0,
			ARTICLE_DIRECT_SEARCH_TYPE_OE_NUMBER = 1,
			ARTICLE_DIRECT_SEARCH_TYPE_TRADE_NUMBER = 2,
			ARTICLE_DIRECT_SEARCH_TYPE_COMPETITOR_NUMBER = 3;
	public static int ID_CODE_SEARCH_DE_KBA_NUMBER = 20, //DE KBA number suchen als id = 20
			ID_CODE_SEARCH_NL_KENTEKEN = 1, //NL kenteken number suchen als id = 1
			ID_CODE_SEARCH_FR_TYPE_MINE = 21, //FR type mine number suchen als id = 21
			ID_CODE_SEARCH_SE_REGISTERNO = 3, //SE registerno number suchen
			ID_CODE_SEARCH_CH_TYPGEHMNR = 4, //CH typegehmnr number suchen
			ID_CODE_SEARCH_DA_TYPGODKENDELSE = 5, //DA typgodkendelse number suchen 
			ID_CODE_SEARCH_AT_NATCODE = 6, //AT NATCODE number suchen als id = 6
			ID_CODE_SEARCH_NOR = 7, //NOR regno number suchen als id = 7
			ID_CODE_SEARCH_FI = 8, //FI regno number suchen als id = 8
			ID_CODE_SEARCH_GB_VRM = 11, //GB VRM number suchen als id = 11
			ID_CODE_SEARCH_IE_VRM = 99, //IE VRM number suchen
			ID_CODE_SEARCH_FR_SIV = 10; //FR siv Number suchen als id = 10
	public static int ID_CODE_SEARCH_DA = 55; //DA Orgplenum suchen als id = 55
	public static String LINKING_TYPE_PASSENGER_CAR = "P",
			LINKING_TYPE_COMMERCIAL_VEHICLE = "O",
			LINKING_TYPE_PASSENGER_CAR_AND_COMMERCIAL_VEHICLE = "PO";
	
	public static int PING_DELAY = 60000;
	
	/**
	 * This is concatenated into every document URL. While it is null, the URLs contain the text
	 * "null".
	 */
	public static String sessionId = null;	
	public static ArrayList<Manufacturer> manufacturerSimplified = null, 
			usedInVehiclesManus = null;
	public static ArrayList<Modell> modellsSimplified = null;
	public static ArrayList<UsedInVehicleModell> usedInVehiclesModells = null;
	public static ArrayList<ArrayList<Vehicle>>  usedInVehiclesVehicles = null;
	public static ArrayList<Vehicle>  vehicles = null;
	public static ArrayList<VehicleIds> vehicleIds = null;
	public static ArrayList<ArticleIds> articleIds = null;
	public static ArrayList<Article> articles = null;
	public static ArrayList<AssemblyGroup> assemblyGroups = null;
	public static Thread pingThread = null;
	public static int statusCode,
	profileId = 0;

}
