/*
 * Stand-in for the TecDoc JSON web service (TecdocToFrontend), which can't be had here. Written from
 * what TecdocLibraryHelper, ArticleFunctions and VehicleFunctions send and read; it answers every
 * operation the app calls from the catalogue file stubs/data/tecdoc-catalogue.json, filtered by what
 * the request carries. Sessions are a plain sign-in stand-in: any non-empty login gets a new session.
 */
package de.cylezo.stubs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class TecDocStandIn {

	private final JSONObject catalogue;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final AtomicInteger nextSession = new AtomicInteger(1);

	public TecDocStandIn(File catalogueFile) throws Exception {
		catalogue = new JSONObject(new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8));
	}

	public boolean knowsSession(String session) {
		return sessions.contains(session);
	}

	// ein Dokument des Katalogs: "<articleId>-<Nummer>"
	public boolean hasDocument(String docId) throws Exception {
		for (JSONObject a : list("articles")) {
			JSONArray docs = a.getJSONArray("documents");
			for (int i = 0; i < docs.length(); i++) {
				if (docId.equals(a.getInt("articleId") + "-" + i)) {
					return true;
				}
			}
		}
		return false;
	}

	//--------------------------------------------------------------------------------------------------
	// Anfrage {"<operation>Wrapped": {"arg0": ..., "arg1": {...}}} beantworten
	//--------------------------------------------------------------------------------------------------
	public String answer(String body) {
		try {
			JSONObject request = new JSONObject(body);
			String wrapped = request.keys().next();
			JSONObject args = request.getJSONObject(wrapped);
			String operation = wrapped.replace("Wrapped", "");
			if (operation.equals("initSession2")) {
				return initSession(args.getJSONObject("arg0"));
			}
			Object arg0 = args.opt("arg0");
			String session = arg0 instanceof JSONObject ? ((JSONObject) arg0).optString("session") : String.valueOf(arg0);
			if (!sessions.contains(session)) {
				return refuse(401, "Session " + session + " is unknown or closed");
			}
			JSONObject q = args.optJSONObject("arg1");
			switch (operation) {
			case "pingSession":
				return new JSONObject().put("status", 200).toString();
			case "closeSession":
				sessions.remove(session);
				return new JSONObject().put("status", 200).toString();
			case "getManufacturers":
				return getManufacturers(q);
			case "getModelSeries":
				return getModelSeries(q);
			case "getVehicleIdsByCriteria":
				return getVehicleIdsByCriteria(q);
			case "getVehicleByIds3":
				return getVehicleByIds3(q);
			case "getChildNodesAllLinkingTarget2":
				return getChildNodes(q);
			case "getArticleIdsWithState":
				return getArticleIdsWithState(q);
			case "getAssignedArticlesByIds4":
				return getArticlesByIds(q.getJSONObject("articleIdPairs"), "assignedArticle", q);
			case "getArticleDirectSearchAllNumbersWithState":
				return getArticleDirectSearch(q);
			case "getDirectArticlesByIds4":
				return getArticlesByIds(q.getJSONObject("articleId"), "directArticle", q);
			case "getArticleLinkedAllLinkingTargetManufacturer":
				return getLinkedManufacturers(q);
			case "getArticleLinkedAllLinkingTarget3":
				return getLinkages(q);
			case "getArticleLinkedAllLinkingTargetsByIds3":
				return getLinkedVehicles(q);
			case "getVehicleIdsByKeyNumberPlates3":
				return getVehicleIdsByKeyNumber(q);
			case "getKTypeByVRMIEwithDetails":
				return getKTypes("IE", ((JSONObject) arg0).getString("vrm"));
			case "getKTypeByVRMDKwithDetails":
				return getKTypes("DK", ((JSONObject) arg0).getString("vrm"));
			case "getKTypeByCERwithDetails":
				return getKTypes("CER", ((JSONObject) arg0).getString("cer"));
			default:
				return refuse(400, "Unknown operation " + operation);
			}
		} catch (Exception e) {
			return refuse(400, "Bad request: " + e.getMessage());
		}
	}

	private String initSession(JSONObject login) throws Exception {
		// Only the login field is read, and any non-empty value gets a session; the rest of the
		// sign-in object is ignored. The TecDoc service, by contrast, opens sessions only for
		// credentials it accepts.
		if (login.optString("login").isEmpty()) {
			return refuse(401, "Login failed: no user given");
		}
		String session = "S" + nextSession.getAndIncrement() + "-" + Long.toHexString(System.nanoTime());
		sessions.add(session);
		return new JSONObject().put("status", 200).put("sessionId", session).toString();
	}

	private String getManufacturers(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject m : sorted(list("manufacturers"), "manuName")) {
			if (sold(m, q.getString("country"))) {
				out.put(new JSONObject().put("manuId", m.getInt("manuId")).put("manuName", m.getString("manuName")));
			}
		}
		return ok(out);
	}

	private String getModelSeries(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject m : sorted(list("models"), "modelname")) {
			if (m.getInt("manuId") == q.getInt("manuId") && sold(m, q.getString("country"))) {
				out.put(new JSONObject().put("modelId", m.getInt("modelId")).put("modelname", m.getString("modelname"))
						.put("yearOfConstrFrom", m.getString("yearOfConstrFrom")).put("yearOfConstrTo", m.getString("yearOfConstrTo")));
			}
		}
		return ok(out);
	}

	private String getVehicleIdsByCriteria(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject v : list("vehicles")) {
			JSONObject model = find("models", "modelId", v.getInt("modId"));
			if (v.getInt("modId") == q.getInt("modId") && model.getInt("manuId") == q.getInt("manuId")
					&& sold(v, q.getString("countriesCarSelection"))) {
				out.put(new JSONObject().put("carId", v.getInt("carId")).put("carName", carName(v)));
			}
		}
		return ok(out);
	}

	private String getVehicleByIds3(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		for (int id : ids(q.getJSONObject("carIds"))) {
			JSONObject v = find("vehicles", "carId", id);
			if (v == null || !sold(v, q.getString("countriesCarSelection"))) {
				continue;
			}
			JSONObject details = new JSONObject(v.toString());
			details.remove("motorCodes");
			details.remove("keyNumbers");
			details.remove("countries");
			JSONObject model = find("models", "modelId", v.getInt("modId"));
			JSONObject manu = find("manufacturers", "manuId", model.getInt("manuId"));
			details.put("modelName", model.getString("modelname")).put("manuId", manu.getInt("manuId"))
					.put("manuName", manu.getString("manuName"));
			JSONObject vehicle = new JSONObject().put("vehicleDetails", details);
			JSONArray codes = v.optJSONArray("motorCodes");
			if (q.optBoolean("motorCodes") && codes != null) {
				JSONArray mc = new JSONArray();
				for (int i = 0; i < codes.length(); i++) {
					mc.put(new JSONObject().put("motorCode", codes.getString(i)));
				}
				vehicle.put("motorCodes", wrap(mc));
			}
			out.put(vehicle);
		}
		return ok(out);
	}

	// Baugruppen unter parentNodeId; mit linked nur die, unter denen Artikel zum Fahrzeug haengen
	private String getChildNodes(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject g : list("assemblyGroups")) {
			int node = g.getInt("assemblyGroupNodeId");
			if (g.getInt("parentNodeId") == q.getInt("parentNodeId") && (!q.getBoolean("linked") || linkedNode(node, q))) {
				boolean hasChilds = false;
				for (JSONObject c : list("assemblyGroups")) {
					hasChilds |= c.getInt("parentNodeId") == node && (!q.getBoolean("linked") || linkedNode(c.getInt("assemblyGroupNodeId"), q));
				}
				out.put(new JSONObject().put("assemblyGroupName", g.getString("assemblyGroupName"))
						.put("assemblyGroupNodeId", node).put("hasChilds", hasChilds));
			}
		}
		return ok(out);
	}

	private boolean linkedNode(int node, JSONObject q) throws Exception {
		for (JSONObject a : list("articles")) {
			if (linked(a, q.getInt("linkingTargetId")) && sold(a, q.getString("articleCountry"))
					&& inGroup(a.getInt("assemblyGroupNodeId"), node)) {
				return true;
			}
		}
		return false;
	}

	private String getArticleIdsWithState(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		int carId = q.getInt("linkingTargetId");
		for (JSONObject a : list("articles")) {
			if (linked(a, carId) && sold(a, q.getString("articleCountry"))
					&& inGroup(a.getInt("assemblyGroupNodeId"), q.getInt("assemblyGroupNodeId"))) {
				out.put(new JSONObject().put("articleId", a.getInt("articleId")).put("articleLinkId", linkId(a, carId))
						.put("articleNo", a.getString("articleNo")).put("articleStateId", 1).put("brandName", "ATE")
						.put("brandNo", 20).put("genericArticleName", a.getString("articleName"))
						.put("genericArticleId", a.getInt("genericArticleId")).put("sortNo", out.length()));
			}
		}
		return ok(out);
	}

	// Nummernsuche: ohne searchExact werden Leer- und Sonderzeichen nicht beachtet
	private String getArticleDirectSearch(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		int numberType = q.getInt("numberType");
		String search = q.getString("articleNumber");
		boolean exact = q.getBoolean("searchExact");
		for (JSONObject a : list("articles")) {
			if (!sold(a, q.getString("articleCountry"))) {
				continue;
			}
			JSONArray numbers = a.getJSONArray("numbers");
			for (int i = 0; i < numbers.length(); i++) {
				int type = numbers.getJSONArray(i).getInt(0);
				String number = numbers.getJSONArray(i).getString(1);
				boolean match = exact ? number.equals(search) : normalize(number).equals(normalize(search));
				if ((numberType == 10 || numberType == type) && match) {
					out.put(new JSONObject().put("articleId", a.getInt("articleId")).put("articleName", a.getString("articleName"))
							.put("articleNo", a.getString("articleNo")).put("articleSearchNo", number).put("articleStateId", 1)
							.put("brandName", "ATE").put("brandNo", 20).put("category", a.getString("articleName"))
							.put("genericArticleId", a.getInt("genericArticleId")).put("numberType", type).put("sortNo", out.length()));
					break;
				}
			}
		}
		return ok(out);
	}

	// Artikeldetails; "assignedArticle" (mit Verknuepfung) oder "directArticle", Teile je nach Anfrage
	private String getArticlesByIds(JSONObject ids, String key, JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray pairs = ids.optJSONArray("array");
		for (int p = 0; pairs != null && p < pairs.length(); p++) {
			Object pair = pairs.get(p);
			int id = pair instanceof JSONObject ? ((JSONObject) pair).getInt("articleId") : pairs.getInt(p);
			JSONObject a = find("articles", "articleId", id);
			if (a == null || !sold(a, q.getString("articleCountry"))) {
				continue;
			}
			JSONArray docs = a.getJSONArray("documents");
			JSONObject basic = new JSONObject().put("articleId", id).put("articleName", a.getString("articleName"))
					.put("articleNo", a.getString("articleNo")).put("articleAddName", a.getString("articleAddName"))
					.put("brandNo", 20).put("brandName", "ATE").put("genericArticleId", a.getInt("genericArticleId"))
					.put("articleState", 1).put("articleStateName", a.getString("articleStateName"))
					.put("packingUnit", a.getInt("packingUnit")).put("quantityPerPackingUnit", a.getInt("quantityPerPackingUnit"))
					.put("hasDocuments", docs.length() > 0).put("hasVehicleLink", a.getJSONArray("vehicles").length() > 0);
			if (pair instanceof JSONObject) {
				basic.put("articleLinkId", ((JSONObject) pair).getInt("articleLinkId"));
			}
			JSONObject article = new JSONObject().put(key, basic);
			if (q.optBoolean("eanNumbers")) {
				article.put("eanNumber", wrap(new JSONArray().put(new JSONObject().put("eanNumber", a.getString("ean")))));
			}
			if (q.optBoolean("attributs")) {
				article.put("articleAttributes", wrap(attributes(a.getJSONArray("attributes"))));
			}
			if (q.optBoolean("immediateAttributs")) {
				article.put("immediateAttributs", wrap(attributes(a.getJSONArray("immediateAttributes"))));
			}
			if (q.optBoolean("info")) {
				JSONArray info = new JSONArray();
				for (int i = 0; i < a.getJSONArray("info").length(); i++) {
					info.put(new JSONObject().put("infoId", i + 1).put("infoText", a.getJSONArray("info").getString(i))
							.put("infoType", 1).put("infoTypeName", "Note"));
				}
				article.put("articleInfo", wrap(info));
			}
			if (q.optBoolean("usageNumbers")) {
				article.put("usageNumbers", wrap(objects(a.getJSONArray("usageNumbers"), "usageNumber")));
			}
			if (q.optBoolean("replacedNumbers")) {
				article.put("replacedNumber", wrap(objects(a.getJSONArray("replacedNumbers"), "replaceNumber")));
			}
			if (q.optBoolean("replacedByNumbers")) {
				article.put("replacedByNumber", wrap(objects(a.getJSONArray("replacedByNumbers"), "replaceNumber")));
			}
			if (q.optBoolean("documents")) {
				JSONArray documents = new JSONArray();
				for (int i = 0; i < docs.length(); i++) {
					boolean pdf = docs.getString(i).endsWith(".PDF");
					documents.put(new JSONObject().put("docId", id + "-" + i).put("docLinkId", i).put("docFileName", docs.getString(i))
							.put("docTypeId", pdf ? 2 : 1).put("docTypeName", pdf ? "Document" : "Picture"));
				}
				article.put("articleDocuments", wrap(documents));
			}
			out.put(article);
		}
		return ok(out);
	}

	private String getLinkedManufacturers(JSONObject q) throws Exception {
		List<JSONObject> manus = new ArrayList<JSONObject>();
		for (JSONObject v : linkedVehicles(q)) {
			JSONObject manu = find("manufacturers", "manuId", find("models", "modelId", v.getInt("modId")).getInt("manuId"));
			if (!manus.contains(manu)) {
				manus.add(manu);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject m : sorted(manus, "manuName")) {
			out.put(new JSONObject().put("manuId", m.getInt("manuId")).put("manuName", m.getString("manuName")));
		}
		return ok(out);
	}

	// Verknuepfungen des Artikels mit den Fahrzeugen eines Herstellers, nach Modell sortiert
	private String getLinkages(JSONObject q) throws Exception {
		JSONArray linkages = new JSONArray();
		JSONObject a = find("articles", "articleId", q.getInt("articleId"));
		for (JSONObject v : linkedVehicles(q)) {
			JSONObject model = find("models", "modelId", v.getInt("modId"));
			if (model.getInt("manuId") == q.getInt("linkingTargetManuId")) {
				linkages.put(new JSONObject().put("articleLinkId", linkId(a, v.getInt("carId"))).put("linkingTargetId", v.getInt("carId")));
			}
		}
		JSONObject linked = new JSONObject().put("articleId", q.getInt("articleId")).put("articleLinkages", wrap(linkages));
		return ok(new JSONArray().put(linked));
	}

	private String getLinkedVehicles(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray pairs = q.getJSONObject("linkedArticlePairs").optJSONArray("array");
		for (int p = 0; pairs != null && p < pairs.length(); p++) {
			JSONObject pair = pairs.getJSONObject(p);
			JSONObject v = find("vehicles", "carId", pair.getInt("linkingTargetId"));
			JSONObject model = find("models", "modelId", v.getInt("modId"));
			JSONObject manu = find("manufacturers", "manuId", model.getInt("manuId"));
			JSONObject vehicle = new JSONObject().put("carDesc", v.getString("typeName")).put("carId", v.getInt("carId"))
					.put("constructionType", v.getString("constructionType")).put("cylinderCapacity", v.getInt("cylinderCapacityCcm"))
					.put("manuDesc", manu.getString("manuName")).put("manuId", manu.getInt("manuId"))
					.put("modelDesc", model.getString("modelname")).put("modelId", model.getInt("modelId"))
					.put("powerHpFrom", v.getInt("powerHpFrom")).put("powerHpTo", v.getInt("powerHpTo"))
					.put("powerKwFrom", v.getInt("powerKwFrom")).put("powerKwTo", v.getInt("powerKwTo"))
					.put("yearOfConstructionFrom", v.getString("yearOfConstrFrom")).put("yearOfConstructionTo", v.getString("yearOfConstrTo"))
					.put("linkingTargetId", v.getInt("carId"));
			out.put(new JSONObject().put("articleId", q.getInt("articleId")).put("articleLinkId", pair.getInt("articleLinkId"))
					.put("linkingTargetId", v.getInt("carId")).put("linkedVehicles", new JSONObject().put("array", vehicle)));
		}
		return ok(out);
	}

	private String getVehicleIdsByKeyNumber(JSONObject q) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject v : withKeyNumber(String.valueOf(q.getInt("keySystemType")), q.getString("keySystemNumber"))) {
			if (sold(v, q.getString("countriesCarSelection"))) {
				JSONObject model = find("models", "modelId", v.getInt("modId"));
				out.put(new JSONObject().put("carId", v.getInt("carId")).put("carName", carName(v))
						.put("manuId", model.getInt("manuId")).put("modelId", model.getInt("modelId")));
			}
		}
		return ok(out);
	}

	// K-Typ-Suche: {"status": 200, "ktypeNumbers": {"array": Zahl oder Liste}}
	private String getKTypes(String system, String number) throws Exception {
		JSONArray ids = new JSONArray();
		for (JSONObject v : withKeyNumber(system, number)) {
			ids.put(v.getInt("carId"));
		}
		return new JSONObject().put("status", 200).put("ktypeNumbers", wrap(ids)).toString();
	}

	// Hilfsmethoden

	private List<JSONObject> withKeyNumber(String system, String number) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject v : list("vehicles")) {
			JSONObject keys = v.optJSONObject("keyNumbers");
			if (keys != null && keys.has(system) && normalize(keys.getString(system)).equals(normalize(number))) {
				out.add(v);
			}
		}
		return out;
	}

	private List<JSONObject> linkedVehicles(JSONObject q) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject a = find("articles", "articleId", q.getInt("articleId"));
		for (JSONObject v : sorted(list("vehicles"), "modId")) {
			if (a != null && linked(a, v.getInt("carId")) && sold(v, q.getString("articleCountry"))) {
				out.add(v);
			}
		}
		return out;
	}

	private JSONArray attributes(JSONArray values) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < values.length(); i++) {
			JSONArray value = values.getJSONArray(i);
			JSONObject att = new JSONObject().put("attrId", 100 + i).put("attrBlockNo", 1).put("attrName", value.getString(0))
					.put("attrType", "A").put("attrValueId", 0).put("attrIsInterval", false).put("attrIsLinked", false)
					.put("attrIsConditional", false).put("attrValue", value.getString(1));
			if (!value.isNull(2)) {
				att.put("attrUnit", value.getString(2));
			}
			out.put(att);
		}
		return out;
	}

	private JSONArray objects(JSONArray values, String key) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < values.length(); i++) {
			JSONObject o = new JSONObject().put(key, values.getString(i));
			if (key.equals("replaceNumber")) {
				o.put("replaceArticleId", "0");
			}
			out.put(o);
		}
		return out;
	}

	private String carName(JSONObject v) throws Exception {
		JSONObject model = find("models", "modelId", v.getInt("modId"));
		return find("manufacturers", "manuId", model.getInt("manuId")).getString("manuName") + " "
				+ model.getString("modelname") + " " + v.getString("typeName");
	}

	// Stelle des Fahrzeugs in der Verknuepfungsliste des Artikels, -1 wenn nicht verknuepft
	private static int vehicleIndex(JSONObject article, int carId) throws Exception {
		JSONArray vehicles = article.getJSONArray("vehicles");
		for (int i = 0; i < vehicles.length(); i++) {
			if (vehicles.getInt(i) == carId) {
				return i;
			}
		}
		return -1;
	}

	private static boolean linked(JSONObject article, int carId) throws Exception {
		return vehicleIndex(article, carId) >= 0;
	}

	private static int linkId(JSONObject article, int carId) throws Exception {
		return article.getInt("articleId") * 100 + vehicleIndex(article, carId);
	}

	// liegt die Baugruppe group unter node (0 = Wurzel)?
	private boolean inGroup(int group, int node) throws Exception {
		while (group != 0) {
			if (group == node) {
				return true;
			}
			group = find("assemblyGroups", "assemblyGroupNodeId", group).getInt("parentNodeId");
		}
		return node == 0;
	}

	// ohne "countries" ueberall erhaeltlich
	private static boolean sold(JSONObject record, String country) throws Exception {
		JSONArray countries = record.optJSONArray("countries");
		if (countries == null) {
			return true;
		}
		for (int i = 0; i < countries.length(); i++) {
			if (countries.getString(i).equals(country)) {
				return true;
			}
		}
		return false;
	}

	private static String normalize(String number) {
		return number.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
	}

	private List<JSONObject> list(String name) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray array = catalogue.getJSONArray(name);
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	private static List<JSONObject> sorted(List<JSONObject> records, String key) {
		List<JSONObject> out = new ArrayList<JSONObject>(records);
		out.sort(Comparator.comparing(r -> String.valueOf(r.opt(key))));
		return out;
	}

	private JSONObject find(String name, String key, int id) throws Exception {
		for (JSONObject r : list(name)) {
			if (r.getInt(key) == id) {
				return r;
			}
		}
		return null;
	}

	private static List<Integer> ids(JSONObject ids) throws Exception {
		List<Integer> out = new ArrayList<Integer>();
		JSONArray array = ids.optJSONArray("array");
		for (int i = 0; array != null && i < array.length(); i++) {
			out.add(array.getInt(i));
		}
		return out;
	}

	// ein Treffer als Objekt, mehrere als Liste, keiner als {"empty": true}
	private static JSONObject wrap(JSONArray list) throws Exception {
		if (list.length() == 0) {
			return new JSONObject().put("empty", true);
		}
		return new JSONObject().put("array", list.length() == 1 ? list.get(0) : list);
	}

	private static String ok(JSONArray list) throws Exception {
		return new JSONObject().put("status", 200).put("data", wrap(list)).toString();
	}

	private static String refuse(int status, String text) {
		return "{\"status\":" + status + ",\"statusText\":" + JSONObject.quote(text) + "}";
	}
}
