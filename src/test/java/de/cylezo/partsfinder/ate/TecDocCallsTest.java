/*
 * Calls the TecDoc helper directly, without any screen, against the catalogue server. The tests
 * check vehicle lookups by key number and by registration, refusal of a closed session and of an
 * empty login, and a linkage answer that lists several vehicles in one entry. Each helper call
 * returns an empty string on success or an error text otherwise. Results are read back from static
 * fields of TecDocLibraryHelperConst: vehicles, sessionId, statusCode and the usedInVehicles
 * lists.
 */
package de.cylezo.partsfinder.ate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import de.cylezo.tecdoc.TecDocLibraryHelperConst;
import de.cylezo.tecdoc.TecdocLibraryHelper;
import de.cylezo.tecdoc.article.LinkedArticlePair;
import de.cylezo.tecdoc.vehicle.Vehicle;

import java.util.ArrayList;

import org.junit.Test;

public class TecDocCallsTest extends AppTestBase {

	/**
	 * Logs in with the app's user and mandator. Any error text instead of the empty success result
	 * fails the test here, so callers can rely on the returned session id.
	 */
	private static String signIn() {
		assertEquals("", TecdocLibraryHelper.initSession(false, false, AteApp.ATE_USER, AteApp.ATE_MANDATOR, AteApp.ATE_USER, 0));
		return TecDocLibraryHelperConst.sessionId;
	}

	/**
	 * The lookups leave their vehicles in TecDocLibraryHelperConst.vehicles; this asserts that
	 * exactly one was found and returns it.
	 */
	private static Vehicle onlyVehicle() {
		assertEquals(1, TecDocLibraryHelperConst.vehicles.size());
		return TecDocLibraryHelperConst.vehicles.get(0);
	}

	@Test
	public void keyNumberAndRegistrationLookupsLoadTheirVehicles() {
		signIn();
		// KBA key number 0588 AHK must resolve to car id 20001. The three description fields,
		// joined with spaces, must read AUDI A3 (8P1) 1.6, and the motor codes must come back as
		// one text, BGU, BSE.
		assertEquals("", TecdocLibraryHelper.getVehicleIdsByKeyNumberPlates3("DE", "DE", "en", false, "0588 AHK",
				TecDocLibraryHelperConst.ID_CODE_SEARCH_DE_KBA_NUMBER, AteApp.ATE_PROVIDER, true, false, false, "DE",
				false, true, false, false, false, false, "DE"));
		Vehicle a3 = onlyVehicle();
		assertEquals(20001, a3.carId);
		assertEquals("AUDI A3 (8P1) 1.6", a3.manuDesc + " " + a3.modelDesc + " " + a3.carDesc);
		assertEquals("BGU, BSE", a3.motorCodesText);
		assertEquals("05.03", a3.yearOfConstructionFrom);

		// Irish, CER and Danish lookups each replace the single vehicle; one distinguishing field
		// per call shows that the right vehicle arrived.
		assertEquals("", TecdocLibraryHelper.getKTypeByVRMIEwithDetails("", AteApp.ATE_USER, "06 D 12345", "IE", false,
				false, false, "IE", false, true, false, false, false, false, "IE", "en", AteApp.ATE_PROVIDER));
		assertEquals("320 d", onlyVehicle().carDesc);
		assertEquals("", TecdocLibraryHelper.getKTypeByCERwithDetails("E11GOLF14", "DE", false, false, false, "DE",
				false, true, false, false, false, false, "DE", "en", AteApp.ATE_PROVIDER));
		assertEquals(20005, onlyVehicle().carId);
		assertEquals("", TecdocLibraryHelper.getKTypeByVRMDKwithDetails("", AteApp.ATE_USER, "AB 12345", "DK", false,
				false, false, "DK", false, true, false, false, false, false, "DK", "en", AteApp.ATE_PROVIDER));
		assertEquals("BCA, BUD", onlyVehicle().motorCodesText);
	}

	@Test
	public void closedSessionRefusesLaterCallsAndEmptyLoginIsRefused() {
		String session = signIn();
		// closeSession succeeds and clears sessionId. Putting the old id back shows that the
		// server now refuses it: the refusal text is returned and statusCode becomes
		// REQUEST_NOT_AUTHORIZED.
		assertEquals("", TecdocLibraryHelper.closeSession());
		assertNull(TecDocLibraryHelperConst.sessionId);
		TecDocLibraryHelperConst.sessionId = session;
		assertEquals("Session " + session + " is unknown or closed",
				TecdocLibraryHelper.getManufacturers("DE", false, 1, "en", AteApp.ATE_PROVIDER, "PO"));
		assertEquals(TecDocLibraryHelperConst.REQUEST_NOT_AUTHORIZED, TecDocLibraryHelperConst.statusCode);

		// An empty user is refused with this text before any session is stored.
		assertEquals("Login failed: no user given", TecdocLibraryHelper.initSession(false, false, "", "", "", 0));
		assertNull(TecDocLibraryHelperConst.sessionId);
	}

	/**
	 * Builds one vehicle in the JSON form of a linkage answer. Only carId and the model name vary,
	 * so one entry can carry vehicles of two different models.
	 */
	private static String linkedVehicle(int carId, String model) {
		return "{\"carDesc\":\"2.0 TDI\",\"carId\":" + carId + ",\"constructionType\":\"Saloon\",\"cylinderCapacity\":1968,"
				+ "\"manuDesc\":\"AUDI\",\"manuId\":5,\"modelDesc\":\"" + model + "\",\"modelId\":1,\"powerHpFrom\":140,"
				+ "\"powerHpTo\":140,\"powerKwFrom\":103,\"powerKwTo\":103}";
	}

	@Test
	public void linkageEntryWithSeveralVehiclesKeepsThemAll() throws Exception {
		// One linkage entry holds two vehicles, A3 with 20002 and A4 with 20003. Both must be
		// kept, split into two model groups: usedInVehiclesModells has size 2, group 0 starts with
		// 20002 and group 1 starts with 20003.
		HttpServer linked = serve(request -> "{\"status\":200,\"data\":{\"array\":[{\"linkedVehicles\":{\"array\":["
				+ linkedVehicle(20002, "A3 (8P1)") + "," + linkedVehicle(20003, "A4 (8K2, B8)") + "]}}]}}");
		try {
			TecDocLibraryHelperConst.tecdocServiceUrl = urlOf(linked);
			assertEquals("", TecdocLibraryHelper.getArticleLinkedAllLinkingTargetsByIds3(7001, "DE", false, "en",
					new ArrayList<LinkedArticlePair>(), "P", AteApp.ATE_PROVIDER, 0));
			assertEquals(2, TecDocLibraryHelperConst.usedInVehiclesModells.size());
			assertEquals(20002, TecDocLibraryHelperConst.usedInVehiclesVehicles.get(0).get(0).carId);
			assertEquals(20003, TecDocLibraryHelperConst.usedInVehiclesVehicles.get(1).get(0).carId);
		} finally {
			linked.stop(0);
		}
	}
}
