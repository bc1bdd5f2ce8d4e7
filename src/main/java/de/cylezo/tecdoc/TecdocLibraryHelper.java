/*
 * Wraps a JSON-over-HTTP web service in static methods. Most methods build a nested request of the
 * form {operation: {arg0: session, arg1: parameters}}, send it through getData and parse the reply
 * into static fields of TecDocLibraryHelperConst. Those fields are the only shared state: the
 * session id set by initSession and read by later requests, the last statusCode, and the result
 * lists that the search methods replace before filling them. Several lookups run in two steps: an
 * id search collects ids, then a ...ByIds method loads the details. A self-renewing ping thread
 * keeps the session alive until closeSession or a new initSession stops it.
 */
package de.cylezo.tecdoc;

import android.util.Log;

import de.cylezo.tecdoc.article.ArticleFunctions;
import de.cylezo.tecdoc.article.ArticleIds;
import de.cylezo.tecdoc.article.LinkedArticlePair;
import de.cylezo.tecdoc.vehicle.UsedInVehicleModell;
import de.cylezo.tecdoc.vehicle.Vehicle;
import de.cylezo.tecdoc.vehicle.VehicleFunctions;
import de.cylezo.tecdoc.vehicle.VehicleIds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance state, and every method is static. Data moves only through
 * TecDocLibraryHelperConst, and the ping thread writes statusCode and sessionId there while other
 * calls may be running.
 */
public final class TecdocLibraryHelper { 
	
	/**
	 * Logs in. On RESULT_CODE_OK it stores the returned sessionId and the requested profileNumber
	 * and returns an empty string. Any other status clears sessionId and returns statusText. The
	 * login data sit directly in arg0 because no session exists yet. This call has to succeed
	 * before the other service calls, because they send TecDocLibraryHelperConst.sessionId as
	 * their session.
	 */
	public static String initSession(boolean admin, boolean forceLogin,
			String login, String mandator, String pass, int profileNumber){
		String result="";
		try {
				// The request is nested three levels. With login "u" and profile 1 it becomes
				// {"initSession2Wrapped":{"arg0":{...,"login":"u",...,"profileId":1}}}, where the
				// outer key names the operation.
				JSONObject service= new JSONObject();
				
				JSONObject arg=new JSONObject();
	            
	            JSONObject request=new JSONObject();
	            request.put("admin", admin);
	            request.put("forceLogin", forceLogin);
	            request.put("login", login);
	            request.put("mandator", mandator);
	            request.put("password", pass);
	            request.put("profileId", profileNumber);
	            
	            arg.put("arg0", request);
	            
				service.put("initSession2Wrapped", arg);
				
				// result first holds the raw reply. If parsing fails below, the catch leaves it
				// unchanged, so the caller gets the raw body or, when getData itself failed, the
				// exception text.
				result=getData(service);
			    JSONObject resultObj = new JSONObject(result);
			    // optInt gives 0 for a missing status. The other methods use getInt, which throws
			    // in that case instead.
			    TecDocLibraryHelperConst.statusCode = resultObj.optInt("status");
				if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
					// sessionId is read with getString, so a success reply without it throws.
					// statusCode then already equals RESULT_CODE_OK, and the catch returns the raw
					// reply.
					TecDocLibraryHelperConst.sessionId = new JSONObject(result).getString("sessionId");
					TecDocLibraryHelperConst.profileId = profileNumber;
					result="";
					// The running ping thread is interrupted before a new one starts. A repeated
					// login therefore does not leave two ping chains writing the shared pingThread
					// field.
					interruptThread();
					startThread();
				} else {
					TecDocLibraryHelperConst.sessionId=null;
					result=resultObj.getString("statusText");
				}
		} catch (Exception e) {			
			// getMessage can return null, and this check keeps a null message away from Log.d.
			if(e!=null && e.getMessage()!= null) {							
				Log.d("initSession", e.getMessage());				
		}}
		return result;
	}
	
	/**
	 * Sends a keep-alive for the stored session and does nothing while sessionId is null. On
	 * RESULT_CODE_OK it starts the next ping thread, forming a chain in which each thread sleeps,
	 * pings and then starts its successor. Any other status clears sessionId and starts no thread,
	 * which ends the chain. An exception such as a network failure also ends the chain, since
	 * startThread is then never reached.
	 */
	public static void pingSession(){
		if (TecDocLibraryHelperConst.sessionId!=null){
			try {
				JSONObject service = new JSONObject();
				
				JSONObject arg=new JSONObject();
	            
	            JSONObject request=new JSONObject();
	            // Here the session goes inside the request object under "session", not as arg0 on
	            // its own.
	            request.put("session", TecDocLibraryHelperConst.sessionId);	            	            
	            arg.put("arg0", request);	            
				service.put("pingSessionWrapped", arg);
				
				String result = getData(service);
				JSONObject resultObj = new JSONObject(result);
                TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
				if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
					startThread();
				} else {
					TecDocLibraryHelperConst.sessionId=null;
				}
				
			} catch (Exception e) {
				if(e!=null && e.getMessage()!= null) {							
				Log.d("pingSession", e.getMessage());			
			}}
		}
	}

	/**
	 * Creates and starts a thread that sleeps PING_DELAY milliseconds and then calls pingSession.
	 * The thread is stored in pingThread so that interruptThread can reach it. Each successful
	 * ping calls this method again, so pingThread refers to the newest thread of the chain.
	 */
	public static void startThread(){
		TecDocLibraryHelperConst.pingThread = new Thread(){
			public void run(){
				try { 
					// An interrupt during this sleep throws InterruptedException, which the catch
					// only logs. pingSession is then skipped, so no successor thread is started.
					sleep(TecDocLibraryHelperConst.PING_DELAY); 	
					pingSession();					
				} catch (Exception e) {
					if(e!=null && e.getMessage()!= null) {							
						Log.d("startThread", e.getMessage());
				}}
			}
		};
		TecDocLibraryHelperConst.pingThread.start();
	}
	
	/**
	 * Interrupting a sleeping ping thread makes its sleep throw, so it ends without pinging.
	 * Clearing the field means a later call does not interrupt that finished thread again.
	 */
	public static void interruptThread(){
		try {
			if (TecDocLibraryHelperConst.pingThread != null) {
				TecDocLibraryHelperConst.pingThread.interrupt();
				TecDocLibraryHelperConst.pingThread = null;
		}} catch(Exception e) {
			if(e!=null && e.getMessage()!= null) {							
				Log.d("interruptThread", e.getMessage());	
		}}
	}
	
	/**
	 * Ends the session on the server. On RESULT_CODE_OK it clears sessionId, stops the ping thread
	 * and returns an empty string. Otherwise sessionId is kept and statusText is returned.
	 */
	public static String closeSession(){
		JSONObject service = new JSONObject();
		String result="";
		try {
			
			JSONObject arg=new JSONObject();
            
            // The session id is passed directly as arg0, not wrapped in a request object as in
            // pingSession.
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
			service.put("closeSessionWrapped", arg);
			
			result=getData(service);
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				TecDocLibraryHelperConst.sessionId=null;
				result="";
				interruptThread();
			} else {
				result=resultObj.getString("statusText");
			}
		} catch (Exception e) {
			if(e!=null && e.getMessage()!= null) {							
				Log.d("closeSession", e.getMessage());
		}
	}
		return result;
	}
	
	/**
	 * Searches articles by number and, when there are hits, loads their details in a second
	 * request through getDirectArticlesByIds4. Only the parameters up to sortType go into the
	 * search request. The flags after it are passed on to the detail request alone.
	 */
	public static String getArticleDirectSearchAllNumbersWithState(String articleSearchText, 
			int brandId, String country, int genericArticleId, String lang, 
			int numberType, int provider, boolean searchExact, int sortType,
			boolean attributs, boolean basicData, boolean documents, boolean eanNumbers,
			boolean immediateAttributs, boolean immediateInfo, boolean info,
			boolean mainArticles, boolean loadPriceNormalExchange,
			boolean oeNumbers, String priceDate, boolean prices,
			boolean replacedByNumbers, boolean replacedNumbers,
			boolean thumbnails, boolean usageNumbers){
		String result="";
		// Both shared lists are replaced before any request, so a failed call leaves them empty
		// instead of keeping an earlier search.
		TecDocLibraryHelperConst.articleIds=new ArrayList<ArticleIds>();
		TecDocLibraryHelperConst.articles=new ArrayList<>();
        try {
        	// With org.json, putting a null value drops the key, so a missing session sends arg1
        	// without arg0.
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            request.put("articleNumber", articleSearchText);
            request.put("brandId", brandId);
            request.put("articleCountry", country);
            request.put("genericArticleId", genericArticleId);
            request.put("lang", lang);
            request.put("numberType", numberType);
            request.put("provider", provider);
            request.put("searchExact", searchExact);
            request.put("sortType", sortType);
            
            arg.put("arg1", request);
			
			service.put("getArticleDirectSearchAllNumbersWithStateWrapped", arg);
			
			result= getData(service);
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");

			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				// Parsing is skipped when the serialised reply has no data key holding an object.
				// result is already empty then, so such a reply returns an empty string with
				// statusCode RESULT_CODE_OK and no hits.
				if (resultObj.toString().indexOf("data\":{") > 0) {
					JSONObject data = resultObj.getJSONObject("data");
					
					// "array" is accepted either as a JSON array or as a single object.
					// optJSONArray returns null for an object, which selects the branch that reads
					// it with getJSONObject, and both branches copy the same fields.
					JSONArray array = data.optJSONArray("array");
			        if (array == null) {
			        	JSONObject ob = data.getJSONObject("array");
			        	
			        	ArticleIds ads = new ArticleIds();
			        	// Each field is read with getInt or getString, so a hit missing one of
			        	// them throws. The catch then returns an empty string, since result was
			        	// cleared above, and hits added before the failure stay in articleIds.
			        	ads.articleId = ob.getInt("articleId");
			        	ads.articleName = ob.getString("articleName");
			        	ads.articleNo = ob.getString("articleNo");
			        	ads.articleSearchNo = ob.getString("articleSearchNo");
			        	ads.articleStateId = ob.getInt("articleStateId");
			        	ads.brandName = ob.getString("brandName");
			        	ads.brandNo = ob.getInt("brandNo");
			        	ads.category = ob.getString("category");
			        	ads.genericArticleId = ob.getInt("genericArticleId");
			        	ads.numberType = ob.getInt("numberType");
			        	ads.sortNo = ob.getInt("sortNo");
			        	TecDocLibraryHelperConst.articleIds.add(ads);
			        	
					} else {
						for (int b = 0; b < array.length(); b++) {
							JSONObject ob = array.getJSONObject(b);
							
							ArticleIds ads = new ArticleIds();
							ads.articleId = ob.getInt("articleId");
							ads.articleName = ob.getString("articleName");
							ads.articleNo = ob.getString("articleNo");
							ads.articleSearchNo = ob.getString("articleSearchNo");
							ads.articleStateId = ob.getInt("articleStateId");
							ads.brandName = ob.getString("brandName");
							ads.brandNo = ob.getInt("brandNo");
							ads.category = ob.getString("category");
							ads.genericArticleId = ob.getInt("genericArticleId");
							ads.numberType = ob.getInt("numberType");
					        ads.sortNo = ob.getInt("sortNo");
					        TecDocLibraryHelperConst.articleIds.add(ads);
						}
					}
				}
				
				// The hits are counted before any details are loaded. With 901 ids, statusCode
				// becomes RESULT_CODE_TOO_MANY_RESULTS and an empty string is returned without a
				// detail request, while 900 ids still go to getDirectArticlesByIds4. Callers
				// therefore have to check statusCode, not only the returned string.
				if (TecDocLibraryHelperConst.articleIds.size() > 0) {
					if (TecDocLibraryHelperConst.articleIds.size() > 900) {
						TecDocLibraryHelperConst.statusCode = TecDocLibraryHelperConst.RESULT_CODE_TOO_MANY_RESULTS;
					} else {
					   // The detail call replaces articles again and overwrites statusCode with
					   // its own status. Its return value becomes the result of this method.
					   result=TecdocLibraryHelper.getDirectArticlesByIds4(
							   TecDocLibraryHelperConst.articleIds, attributs, basicData,
							   country, documents, eanNumbers,
							   immediateAttributs, immediateInfo, info, lang,
							   mainArticles, loadPriceNormalExchange,
							   oeNumbers, priceDate, prices, provider,
							   replacedByNumbers, replacedNumbers, thumbnails,
							   usageNumbers);
				}}
			} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e.getMessage()!= null) {							
				Log.d("getArticleDirectSearchAllNumbersWithState", e.getMessage());			
		}}
		return result;
	}
	
	/**
	 * Loads the full data for the given article ids. Each returned entry that carries a
	 * directArticle object is handed to ArticleFunctions.getArticle with false as the last
	 * argument, but only when basicData is set. articles is replaced by an empty list first.
	 */
	public static String getDirectArticlesByIds4(ArrayList<ArticleIds> articleIds, 
			boolean attributs, boolean basicData, String country, boolean documents,
			boolean eanNumbers, boolean immediateAttributs, boolean immediateInfo,
			boolean info, String lang, boolean mainArticles,
			boolean loadPriceNormalExchange, boolean oeNumbers, String priceDate, 
			boolean prices, int provider, boolean replacedByNumbers,
			boolean replacedNumbers, boolean thumbnails, boolean usageNumbers){
		
		String result="";
		TecDocLibraryHelperConst.articles = new ArrayList<>();
        try {
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            JSONObject ids=new JSONObject();
            JSONArray idsArray=new JSONArray();
            // Id lists are sent as a wrapper object. Ids 11 and 12 become
            // {"array":[11,12],"empty":false}, and a null or empty list becomes {"empty":true}
            // with no array key.
            if (articleIds!=null && articleIds.size()>0){
				for(int i=0; i<articleIds.size(); i++){
					idsArray.put(articleIds.get(i).articleId);
				}
				ids.put("array", idsArray);
				ids.put("empty", false);
			} else {
				ids.put("empty", true);
			}
		
			request.put("articleId", ids);
			request.put("attributs", attributs);
            request.put("basicData", basicData);
            request.put("articleCountry", country);
            request.put("documents", documents);
            request.put("eanNumbers", eanNumbers);
            request.put("immediateAttributs", immediateAttributs);
            request.put("immediateInfo", immediateInfo);
            request.put("info", info);
            request.put("lang", lang);
            request.put("mainArticles", mainArticles);
            // The loadPriceNormalExchange flag is sent under the key normalAustauschPrice.
            request.put("normalAustauschPrice", loadPriceNormalExchange);
            request.put("oeNumbers", oeNumbers);
			// priceDate is sent only when given, so null leaves the key out of the request.
			if (priceDate != null) {
				request.put("priceDate", priceDate);
			}
            request.put("prices", prices);
            request.put("provider", provider);
            request.put("replacedByNumbers", replacedByNumbers);
            request.put("replacedNumbers", replacedNumbers);
            request.put("thumbnails", thumbnails);
            request.put("usageNumbers", usageNumbers);
            
            arg.put("arg1", request);
			
			service.put("getDirectArticlesByIds4Wrapped", arg);
		
			result= getData(service);
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");

			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				// Unlike the search methods, data is read here without the text check, so an OK
				// reply without a data object throws. The catch then returns an empty string,
				// because result was already cleared.
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
		        if (array == null) {
		        	JSONObject ob = data.getJSONObject("array");
		        	// When basicData is false no entry is parsed at all. When it is true, entries
		        	// whose serialised form has no directArticle object are skipped without
		        	// notice.
		        	if (basicData) {
		        		if (ob.toString().indexOf("directArticle\":{") > 0) { 
		        			JSONObject directArticle = ob.getJSONObject("directArticle");
		        			ArticleFunctions.getArticle(ob, directArticle, false);
		        	}}
	        	} else {
	        		for (int b = 0; b < array.length(); b++) {
	        			JSONObject ob = array.getJSONObject(b);
	        			if (basicData) {
			        		if (ob.toString().indexOf("directArticle\":{") > 0) { 
			        			JSONObject directArticle = ob.getJSONObject("directArticle");
			        			ArticleFunctions.getArticle(ob, directArticle, false);
			        	}} 
	            }} 
            } else {
            	result=resultObj.getString("statusText");
            }
		} catch (Exception e) {			
			if(e!=null && e.getMessage()!= null) {							
				Log.d("getDirectArticlesByIds4", e.getMessage());		
		}}
		return result;
	}
	
	/**
	 * Fetches the manufacturers for a linking target type and passes each returned entry to
	 * VehicleFunctions.getManufacturerSimplified. manufacturerSimplified and listLettersManuSimple
	 * are replaced with empty lists first, so a failed call never shows entries from an earlier
	 * call.
	 */
	public static String getManufacturers(String country, boolean countryGroupFlag,
			int favouredList, String lang, int provider, String linkingTargetType) {
		
		String result="";
		TecDocLibraryHelperConst.manufacturerSimplified=new ArrayList<>();
		TecDocLibraryHelperConst.listLettersManuSimple = new ArrayList<String>();
        try {
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            request.put("countryGroupFlag", countryGroupFlag);
            request.put("country", country);
            request.put("favouredList", favouredList);
            request.put("lang", lang);
            request.put("linkingTargetType", linkingTargetType);
            request.put("provider", provider);
            
            arg.put("arg1", request);
			
			service.put("getManufacturersWrapped", arg);
			
			result= getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
				// As elsewhere, one returned entry arrives as an object and several as an array,
				// and both paths call the same parser.
				if (array == null) {
					JSONObject ob = data.getJSONObject("array");
					VehicleFunctions.getManufacturerSimplified(ob);
				} else {
					for (int b = 0; b < array.length(); b++) {
						JSONObject ob = array.getJSONObject(b);
						VehicleFunctions.getManufacturerSimplified(ob);
				}}
			} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e!=null && e.getMessage()!= null) {							
				Log.d("getManufacturers", e.getMessage());			
		}}
		return result;
	}

	/**
	 * Same flow as getManufacturers, but for the model series of manufacturer manuId. Each entry
	 * goes to VehicleFunctions.getModellsSimplified after modellsSimplified and
	 * listLettersModellsSimple have been replaced with empty lists.
	 */
	public static String getModelSeries(String country,
			boolean countryGroupFlag, int favouredList, String lang,
			int provider, String linkingTargetType, int manuId) {
		String result="";
		TecDocLibraryHelperConst.modellsSimplified=new ArrayList<>();
		TecDocLibraryHelperConst.listLettersModellsSimple = new ArrayList<String>();
        try {
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            request.put("countryGroupFlag", countryGroupFlag);
            request.put("country", country);
            request.put("favouredList", favouredList);
            request.put("lang", lang);
            request.put("linkingTargetType", linkingTargetType);
            request.put("manuId", manuId);
            request.put("provider", provider);
            
            arg.put("arg1", request);
			
			service.put("getModelSeriesWrapped", arg);
			
			result= getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
				if (array == null) {
					JSONObject ob = data.getJSONObject("array");
					VehicleFunctions.getModellsSimplified(ob);
				} else {
					for (int b = 0; b < array.length(); b++) {
						JSONObject ob = array.getJSONObject(b);
						VehicleFunctions.getModellsSimplified(ob);
				}}
			} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e!=null && e.getMessage()!= null) {							
				Log.d("getModelSeries", e.getMessage());			
		}}
		return result;
	}
	
	/**
	 * Finds vehicle ids matching a set of filters. When loadVehicle is true and ids were
	 * collected, it then loads the vehicles through getVehicleByIds3. The parameters from
	 * loadVehicle onward feed only that second call. Both vehicleIds and vehicles are replaced
	 * with empty lists first, so with loadVehicle false, vehicles stays empty.
	 */
	public static String getVehicleIdsByCriteria(int axisConfigurationId, 
			String carType, int constructionTypeId, 
			String countriesCarSelection, boolean countryGroupFlag, 
			int cylinderCapacityFrom, int cylinderCapacityTo, 
			int favouredList, int fuelTypeId, String lang, 
			int manuId, int modId, String modelDescription,
			int powerFrom, boolean powerHpType, int powerTo,
			int provider, int tonnageFrom, int tonnageTo, int yearOfConstruction,
			boolean loadVehicle, boolean axles, boolean cabs, String articleCountry,
			String country, boolean kbaData, boolean motorCodes, boolean numberplateType,
			boolean protoTypes, boolean secondaryTypes, boolean wheelbases,
			String countryUserSetting){
		
		String result="";
	    TecDocLibraryHelperConst.vehicleIds=new ArrayList<VehicleIds>();
		TecDocLibraryHelperConst.vehicles=new ArrayList<Vehicle>();
        try {
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            request.put("carType", carType);
            request.put("lang", lang);
            request.put("manuId", manuId);
            request.put("modId", modId);
            request.put("favouredList", favouredList);
            request.put("provider", provider);
            
            request.put("countriesCarSelection", countriesCarSelection);
            request.put("countryGroupFlag", countryGroupFlag);
            request.put("powerHpType", powerHpType);
            
            // Numeric filters of 0 or less count as not set and are left out. With powerFrom 0 and
            // powerTo 150, only powerTo is sent. modelDescription is left out only when it is
            // null, so an empty string is still sent.
            if (axisConfigurationId>0) {request.put("axisConfigurationId", axisConfigurationId);}
            if (constructionTypeId>0) {request.put("constructionTypeId", constructionTypeId);}
            if (cylinderCapacityFrom>0) {request.put("cylinderCapacityFrom", cylinderCapacityFrom);}
            if (cylinderCapacityTo>0) {request.put("cylinderCapacityTo", cylinderCapacityTo);}
            if (fuelTypeId>0) {request.put("fuelTypeId", fuelTypeId);}
            if (modelDescription!=null) {request.put("modelDescription", modelDescription);}
            if (powerFrom>0) {request.put("powerFrom", powerFrom);}
            if (powerTo>0) {request.put("powerTo", powerTo);}
            if (tonnageFrom>0) {request.put("tonnageFrom", tonnageFrom);}
            if (tonnageTo>0) {request.put("tonnageTo", tonnageTo);}
            if (yearOfConstruction>0) {request.put("yearOfConstruction", yearOfConstruction);}
            
            arg.put("arg1", request);
			
			service.put("getVehicleIdsByCriteriaWrapped", arg);
			
			result= getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
				if (array == null) {
					JSONObject ob = data.getJSONObject("array");
					VehicleFunctions.getVehicleIdsSimplified(ob);
				} else {
					for (int b = 0; b < array.length(); b++) {
						JSONObject ob = array.getJSONObject(b);
						VehicleFunctions.getVehicleIdsSimplified(ob);
				}}
				// The size check reads the shared vehicleIds list that was reset at the start, so
				// only ids from this reply count. With none, the result stays empty.
				if (loadVehicle) {
					if (TecDocLibraryHelperConst.vehicleIds.size() > 0){
						result=TecdocLibraryHelper.getVehicleByIds3(
								axles, cabs, TecDocLibraryHelperConst.vehicleIds, countriesCarSelection,
								articleCountry, country, countryGroupFlag, kbaData,
								lang, provider, motorCodes, numberplateType,
								protoTypes,	secondaryTypes, wheelbases, countryUserSetting);
				}}
			} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e!=null && e.getMessage()!= null) {							
				Log.d("getVehicleIdsByCriteria", e.getMessage());			
		}}
		return result;
	}
	
	/**
	 * Loads vehicle details for the given ids, sending their carId values in the same wrapper as
	 * the article id lists. vehicles is replaced with an empty list before each returned entry
	 * goes to VehicleFunctions.getVehiclesSimplified.
	 */
	public static String getVehicleByIds3(boolean axles, boolean cabs,
			ArrayList<VehicleIds> vehicleIds, String countriesCarSelection, 
			String articleCountry, String country, boolean countryGroupFlag,
			boolean kbaData, String lang, int provider, boolean motorCodes,
			boolean numberplateType, boolean protoTypes, boolean secondaryTypes, 
			boolean wheelbases, String countryUserSetting){
		String result="";
		TecDocLibraryHelperConst.vehicles=new ArrayList<Vehicle>();
        try {
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            JSONObject ids=new JSONObject();
            JSONArray idsArray=new JSONArray();
            if (vehicleIds != null && vehicleIds.size() > 0){
				for(int i=0; i<vehicleIds.size(); i++){
					// Vehicles with carId 5 and 9 are sent as {"array":[5,9],"empty":false} under
					// carIds.
					idsArray.put(vehicleIds.get(i).carId);
				}
				ids.put("array", idsArray);
				ids.put("empty", false);
			} else {
				ids.put("empty", true);
			}
            request.put("carIds", ids);
            request.put("axles", axles);
            request.put("cabs", cabs);
            request.put("countriesCarSelection", countriesCarSelection);
            
            request.put("articleCountry", articleCountry);
            request.put("countryGroupFlag", countryGroupFlag);
            request.put("country", country);
            
            request.put("kbaData", kbaData);
            request.put("lang", lang);
            request.put("motorCodes", motorCodes);
            request.put("numberplateType", numberplateType);
            request.put("protoTypes", protoTypes);
            request.put("secondaryTypes", secondaryTypes);
            request.put("wheelbases", wheelbases);
            
            request.put("provider", provider);
            
            arg.put("arg1", request);
			
			service.put("getVehicleByIds3Wrapped", arg);
			
			result= getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {				
				result="";
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
				if (array == null) {
					JSONObject ob = data.getJSONObject("array");
					VehicleFunctions.getVehiclesSimplified(ob);
				} else {
					for (int b = 0; b < array.length(); b++) {
						JSONObject ob = array.getJSONObject(b);
						VehicleFunctions.getVehiclesSimplified(ob);
				}}
			} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e!=null && e.getMessage()!= null) {							
				Log.d("getVehicleByIds3", e.getMessage());			
		}}
		return result;
	}
	
	/**
	 * Reads the assembly group nodes below parentNodeId for a linking target. Each node goes to
	 * ArticleFunctions.getAssemblyGroup after assemblyGroups has been replaced with an empty list.
	 */
	public static String getChildNodesAllLinkingTarget2(boolean childNodes, 
			String country, String lang, boolean linked, int linkingTargetId, 
			int provider, int parentNodeId, int shortCutId){
		
		String result="";
		TecDocLibraryHelperConst.assemblyGroups=new ArrayList<>();
        try {	
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();            
            
            request.put("childNodes", childNodes);
            request.put("articleCountry", country);
            
            request.put("parentNodeId", parentNodeId);
            request.put("lang", lang);
            request.put("linked", linked);
            
            request.put("linkingTargetId", linkingTargetId);
            //Ab einer bestimmten Nummer stehen Nutzfahrzeuge dahinter und diese werden im weiteren Code anders behandelt als PKWs
            if (linkingTargetId < TecDocLibraryHelperConst.FIRST_NKW_ID) {
    			request.put("linkingTargetType",
    					TecDocLibraryHelperConst.LINKING_TYPE_PASSENGER_CAR);
    		} else {
    			request.put("linkingTargetType",
    					TecDocLibraryHelperConst.LINKING_TYPE_COMMERCIAL_VEHICLE);
    		}
            
            // shortCutId is sent only when it is positive, so 0 leaves it out.
            if (shortCutId>0){
            	request.put("shortCutId", shortCutId);//optional
			}
            request.put("provider", provider);
            	            
            arg.put("arg1", request);
			
			service.put("getChildNodesAllLinkingTarget2Wrapped", arg);
			
			result= getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) { 
				result="";
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
				if (array == null) {
					JSONObject ob = data.getJSONObject("array");
					ArticleFunctions.getAssemblyGroup(ob);
				} else {
					for (int b = 0; b < array.length(); b++) {
						JSONObject ob = array.getJSONObject(b);
						ArticleFunctions.getAssemblyGroup(ob);
				}}
			} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e!=null && e.getMessage()!= null) {							
				Log.d("getChildNodesAllLinkingTarget2", e.getMessage());			
		}}
		return result;
	}
	
	/**
	 * Lists the articles of an assembly group node for one linking target, optionally filtered by
	 * brands and generic articles, then loads their details through getAssignedArticlesByIds4. It
	 * resets articleIds and articles and stops at more than 900 hits, as the direct search does.
	 * manuId, modId and the flag parameters are sent only with the detail request.
	 */
	public static String getArticleIdsWithState(int assemblyGroupNodeId,
			int[] brandNos, String country, int[] genericArticleIds, String lang,
			int linkingTargetId, int provider, int sort,
			boolean attributs, boolean basicData, boolean documents, boolean eanNumbers,
			boolean immediateAttributs, boolean immediateInfo, boolean info,
			boolean mainArticles, int manuId, int modId,
			boolean loadPriceNormalExchange, boolean oeNumbers, String priceDate, 
			boolean prices, boolean replacedByNumbers,
			boolean replacedNumbers, boolean thumbnails, boolean usageNumbers){
		
		String result="";
		TecDocLibraryHelperConst.articleIds=new ArrayList<ArticleIds>();
		TecDocLibraryHelperConst.articles=new ArrayList<>();
        try {
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            JSONObject brandIds=new JSONObject();
            JSONArray brandIdsArray=new JSONArray();
            // Both filter arrays use the same wrapper. brandNos {3,7} becomes
            // {"array":[3,7],"empty":false}, and null or a zero-length array becomes
            // {"empty":true}.
            if (brandNos != null && brandNos.length > 0){
				for(int i=0; i<brandNos.length; i++){
					brandIdsArray.put(brandNos[i]);
				}
				brandIds.put("array", brandIdsArray);
				brandIds.put("empty", false);
			} else {
				brandIds.put("empty", true);
			}
            request.put("brandNo", brandIds);
            JSONObject gaIds=new JSONObject();
            JSONArray gaIdsArray=new JSONArray();
            if (genericArticleIds != null && genericArticleIds.length > 0){
				for(int i=0; i<genericArticleIds.length; i++){
					gaIdsArray.put(genericArticleIds[i]);
				}
				gaIds.put("array", gaIdsArray);
				gaIds.put("empty", false);
			} else {
				gaIds.put("empty", true);
			}
            request.put("genericArticleId", gaIds);
            request.put("assemblyGroupNodeId", assemblyGroupNodeId);
            request.put("articleCountry", country);
            request.put("lang", lang);
            request.put("linkingTargetId", linkingTargetId);
            //Ab einer bestimmten Nummer stehen Nutzfahrzeuge dahinter und diese werden im weiteren Code anders behandelt als PKWs
            if (linkingTargetId < TecDocLibraryHelperConst.FIRST_NKW_ID) {
    			request.put("linkingTargetType",
    					TecDocLibraryHelperConst.LINKING_TYPE_PASSENGER_CAR);
    		} else {
    			request.put("linkingTargetType",
    					TecDocLibraryHelperConst.LINKING_TYPE_COMMERCIAL_VEHICLE);
    		}
            request.put("sort", sort);
            request.put("provider", provider);
            
            arg.put("arg1", request);
			
			service.put("getArticleIdsWithStateWrapped", arg);
			
			result= getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
            
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				if (resultObj.toString().indexOf("data\":{") > 0) {
					JSONObject data = resultObj.getJSONObject("data");
					
					JSONArray array = data.optJSONArray("array");
			        if (array == null) {
			        	JSONObject ob = data.getJSONObject("array");
			        	
			        	ArticleIds ads = new ArticleIds();
			        	ads.articleId = ob.getInt("articleId");
			        	// Unlike the direct search, each hit here also stores articleLinkId, which
			        	// the detail request sends together with articleId.
			        	ads.articleLinkId = ob.getInt("articleLinkId");
			        	ads.articleNo = ob.getString("articleNo");
			        	ads.articleStateId = ob.getInt("articleStateId");
			        	ads.brandName = ob.getString("brandName");
			        	ads.brandNo = ob.getInt("brandNo");
			        	ads.genericArticleName = ob.getString("genericArticleName");
			        	ads.genericArticleId = ob.getInt("genericArticleId");
			        	ads.sortNo = ob.getInt("sortNo");
			        	TecDocLibraryHelperConst.articleIds.add(ads);
			        	
					} else {
						for (int b = 0; b < array.length(); b++) {
							JSONObject ob = array.getJSONObject(b);
				        	
							ArticleIds ads = new ArticleIds();
							ads.articleId = ob.getInt("articleId");
							ads.articleLinkId = ob.getInt("articleLinkId");
							ads.articleNo = ob.getString("articleNo");
							ads.articleStateId = ob.getInt("articleStateId");
							ads.brandName = ob.getString("brandName");
							ads.brandNo = ob.getInt("brandNo");
							ads.genericArticleName = ob.getString("genericArticleName");
							ads.genericArticleId = ob.getInt("genericArticleId");
							ads.sortNo = ob.getInt("sortNo");
							TecDocLibraryHelperConst.articleIds.add(ads);
						}
					}
				}
				
				// Same limit as in the direct search: 900 hits are loaded, while 901 set
				// RESULT_CODE_TOO_MANY_RESULTS and return an empty string.
				if (TecDocLibraryHelperConst.articleIds.size() > 0) {
					if (TecDocLibraryHelperConst.articleIds.size() > 900) {
						TecDocLibraryHelperConst.statusCode = TecDocLibraryHelperConst.RESULT_CODE_TOO_MANY_RESULTS;
					} else {
					   result=TecdocLibraryHelper.getAssignedArticlesByIds4(
							   TecDocLibraryHelperConst.articleIds, attributs, basicData,
							   country, documents, eanNumbers, immediateAttributs, immediateInfo,
							   info, lang, linkingTargetId, mainArticles, manuId, modId,
							   loadPriceNormalExchange, oeNumbers, priceDate, prices,
							   provider, replacedByNumbers, replacedNumbers, thumbnails,
							   usageNumbers);
				}}
			} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e!=null && e.getMessage()!= null) {							
				Log.d("getArticleIdsWithState", e.getMessage());			
		}}
		return result;
	}
	
	/**
	 * Loads article details for pairs of article id and link id of one linking target. When
	 * basicData is set, each entry with an assignedArticle object goes to
	 * ArticleFunctions.getArticle with true as the last argument. articles is replaced with an
	 * empty list first.
	 */
	public static String getAssignedArticlesByIds4(ArrayList<ArticleIds> linkedArticlePairs, 
			boolean attributs, boolean basicData, String country, boolean documents,
			boolean eanNumbers, boolean immediateAttributs, boolean immediateInfo,
			boolean info, String lang, int linkingTargetId, boolean mainArticles, int manuId,
			int modId, boolean loadPriceNormalExchange, boolean oeNumbers, String priceDate, 
			boolean prices, int provider, boolean replacedByNumbers,
			boolean replacedNumbers, boolean thumbnails, boolean usageNumbers){
		
		String result="";
		TecDocLibraryHelperConst.articles = new ArrayList<>();
        try {
        	JSONObject service = new JSONObject(); 
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            JSONObject ids=new JSONObject();
            
            
            // Each ArticleIds becomes a pair object, so articleId 40 with articleLinkId 7 is sent
            // as {"articleId":40,"articleLinkId":7} inside the array.
            if (linkedArticlePairs != null && linkedArticlePairs.size() > 0){
				JSONArray linkPairArray=new JSONArray();
				for(int i=0; i<linkedArticlePairs.size(); i++){
					JSONObject linkPair = new JSONObject();
					linkPair.put("articleId", linkedArticlePairs.get(i).articleId);
					linkPair.put("articleLinkId", linkedArticlePairs.get(i).articleLinkId);
					linkPairArray.put(linkPair);
				}
				ids.put("array", linkPairArray);
				ids.put("empty", false);
			} else {
				ids.put("empty", true);
			}
            request.put("articleIdPairs", ids);
            request.put("attributs", attributs);
            request.put("basicData", basicData);
            request.put("articleCountry", country);
            request.put("documents", documents);
            request.put("eanNumbers", eanNumbers);
            request.put("immediateAttributs", immediateAttributs);
            request.put("immediateInfo", immediateInfo);
            request.put("info", info);
            request.put("lang", lang);
            request.put("linkingTargetId", linkingTargetId);
            //Ab einer bestimmten Nummer stehen Nutzfahrzeuge dahinter und diese werden im weiteren Code anders behandelt als PKWs
            if (linkingTargetId < TecDocLibraryHelperConst.FIRST_NKW_ID) {
    			// Same id-based choice of linking target type as in
    			// getChildNodesAllLinkingTarget2.
    			request.put("linkingTargetType",
    					TecDocLibraryHelperConst.LINKING_TYPE_PASSENGER_CAR);
    		} else {
    			request.put("linkingTargetType",
    					TecDocLibraryHelperConst.LINKING_TYPE_COMMERCIAL_VEHICLE);
    		}
            request.put("mainArticles", mainArticles);
            request.put("manuId", manuId);
            request.put("modId", modId);
            request.put("normalAustauschPrice", loadPriceNormalExchange);
            request.put("oeNumbers", oeNumbers);
			if (priceDate != null) {
				request.put("priceDate", priceDate);
			}
            request.put("prices", prices);
            request.put("provider", provider);
            request.put("replacedByNumbers", replacedByNumbers);
            request.put("replacedNumbers", replacedNumbers);
            request.put("thumbnails", thumbnails);
            request.put("usageNumbers", usageNumbers);
            
            arg.put("arg1", request);
			
			service.put("getAssignedArticlesByIds4Wrapped", arg);
			
			result= getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
            
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
		        if (array == null) {
		        	JSONObject ob = data.getJSONObject("array");
		        	if (basicData) {
		        		if (ob.toString().indexOf("assignedArticle\":{") > 0) { 
		        			JSONObject assignedArticle = ob.getJSONObject("assignedArticle");
		        			ArticleFunctions.getArticle(ob, assignedArticle, true);
		        	}}
	        	} else {
	        		for (int b = 0; b < array.length(); b++) {
	        			JSONObject ob = array.getJSONObject(b);
	        			if (basicData) {
			        		if (ob.toString().indexOf("assignedArticle\":{") > 0) { 
			        			JSONObject assignedArticle = ob.getJSONObject("assignedArticle");
			        			ArticleFunctions.getArticle(ob, assignedArticle, true);
			        	}} 
	            }} 
            } else {
            	result=resultObj.getString("statusText");
            }
		} catch (Exception e) {			
			if(e!=null && e.getMessage()!= null) {							
				Log.d("getAssignedArticlesByIds4", e.getMessage());		
		}}
		return result;
	}
	
	/**
	 * Lists the manufacturers of vehicles linked to one article. Each entry goes to
	 * VehicleFunctions.getManufacturer after usedInVehiclesManus and listLettersManu have been
	 * replaced with empty lists.
	 */
	public static String getArticleLinkedAllLinkingTargetManufacturer(
			int articleId, String country, String linkingTargetType,
			int provider) {
		String result="";
		TecDocLibraryHelperConst.usedInVehiclesManus=new ArrayList<>();
		TecDocLibraryHelperConst.listLettersManu = new ArrayList<String>();
        try {	
        	JSONObject service = new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            request.put("articleId", articleId);
            request.put("articleCountry", country);
            request.put("linkingTargetType", linkingTargetType);
            request.put("provider", provider);
            			
			arg.put("arg1", request);
			
			service.put("getArticleLinkedAllLinkingTargetManufacturerWrapped", arg); 
			
			result= getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) { 
				result="";
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
				if (array == null) {
					JSONObject ob = data.getJSONObject("array");
					VehicleFunctions.getManufacturer(ob);
				} else {
					for (int b = 0; b < array.length(); b++) {
						JSONObject ob = array.getJSONObject(b);
						VehicleFunctions.getManufacturer(ob);
				}}
			} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e != null && e.getMessage() != null) {							
				Log.d("getArticleLinkedAllLinkingTargetManufacturer", e.getMessage());			
		}}
		return result;
	}
	
	/**
	 * First step of the used-in-vehicles lookup for an article. It collects the articleLinkId and
	 * linkingTargetId of every linkage and, if any were found, passes them to
	 * getArticleLinkedAllLinkingTargetsByIds3, whose result it returns. immediateAttributs and
	 * numberplateType are not part of this request and go only to the second call. No shared list
	 * is reset here, because the second call resets the lists it fills.
	 */
	public static String getArticleLinkedAllLinkingTarget3(int articleId, 
			String country, String lang,
			int linkingTargetId, int linkingTargetManuId, String linkingTargetType, 
			int provider, boolean withMainArticles, boolean immediateAttributs, 
			int numberplateType){
		
		String result = "";
		// lap is local, so pairs from earlier calls never carry over.
		ArrayList<LinkedArticlePair> lap = new ArrayList<LinkedArticlePair>();
        
        try {
        	JSONObject service = new JSONObject(); 
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            request.put("articleId", articleId);
            request.put("articleCountry", country);
            request.put("lang", lang);
            request.put("linkingTargetId", linkingTargetId);
            request.put("linkingTargetManuId", linkingTargetManuId);
            request.put("linkingTargetType", linkingTargetType);
            request.put("withMainArticles", withMainArticles);
            request.put("provider", provider);            			
			
			arg.put("arg1", request);
			
			service.put("getArticleLinkedAllLinkingTarget3Wrapped", arg);
			
			result = getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				
				JSONObject data = resultObj.getJSONObject("data");
				JSONArray array = data.optJSONArray("array");
				// A single entry is wrapped into a one-element array, so the loop below handles
				// both reply shapes with one code path.
				if (array == null) {
					array = new JSONArray().put(data.getJSONObject("array"));
				}
				for (int a = 0; a < array.length(); a++) {
					// Each entry must contain an articleLinkages object, and getJSONObject throws
					// when it is missing. The catch then returns the raw reply as the result.
					final JSONObject articleLinkagesObj = array.getJSONObject(a).getJSONObject(
							"articleLinkages");
					if (articleLinkagesObj != null) {
						final JSONArray articleLinkagesArray = articleLinkagesObj
								.optJSONArray("array");
						// The linkages may again be an array or a single object, and both paths
						// add the same pair. For example, two entries with two and one linkages
						// yield three pairs.
						if (articleLinkagesArray == null) {
							JSONObject ob = articleLinkagesObj.getJSONObject("array");
							LinkedArticlePair la = new LinkedArticlePair();
		    				la.articleLinkId = ob.getInt("articleLinkId");
		    				la.linkingTargetId = ob.getInt("linkingTargetId");
		    				lap.add(la);
						} else {
							for (int b = 0; b < articleLinkagesArray.length(); b++) {
								JSONObject ob = articleLinkagesArray.getJSONObject(b);
								LinkedArticlePair la = new LinkedArticlePair();
								la.articleLinkId = ob.getInt("articleLinkId");
								la.linkingTargetId = ob.getInt("linkingTargetId");
								lap.add(la);
						}}
					}
				}
					
				// With no pairs, the second request is skipped and an empty string is returned
				// while statusCode is still RESULT_CODE_OK. An article without linked vehicles
				// therefore looks like a successful empty result.
				if (lap.size()>0) {
					result=TecdocLibraryHelper.getArticleLinkedAllLinkingTargetsByIds3(
							articleId, country, immediateAttributs, lang, lap, linkingTargetType,
							provider, numberplateType);
				} else {
					result = "";
				}
			} else {
				result=resultObj.getString("statusText");
			}
			
        } catch (Exception e) {
        	if(e != null && e.getMessage() != null) {							
				Log.d("getArticleLinkedAllLinkingTarget3", e.getMessage());			
		}}
		return result;
	}
	
	/**
	 * Loads the linked vehicles for the given pairs and groups them by model description into
	 * usedInVehiclesModells and usedInVehiclesVehicles. Both lists, together with
	 * listLettersModell, are replaced with empty lists first. Each vehicle is built by
	 * VehicleFunctions.getUsedInVehicle, and each new model is registered through
	 * VehicleFunctions.getUsedInModells.
	 */
	public static String getArticleLinkedAllLinkingTargetsByIds3(int articleId,
			String country, boolean immediateAttributs, String lang,
			ArrayList<LinkedArticlePair> linkedArticlePairs, String linkingTargetType,
			int provider, int numberplateType){
		
		String result="";
		TecDocLibraryHelperConst.usedInVehiclesVehicles = new ArrayList<ArrayList<Vehicle>>();
		TecDocLibraryHelperConst.listLettersModell = new ArrayList<String>();
		// Modelle allgemein
		TecDocLibraryHelperConst.usedInVehiclesModells = new ArrayList<UsedInVehicleModell>();
        try {
        	JSONObject service = new JSONObject(); 
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();
            JSONObject ids=new JSONObject();
            
            
            // Each pair is sent with articleLinkId and linkingTargetId, for example
            // {"articleLinkId":7,"linkingTargetId":123}. No pairs gives {"empty":true}.
            if (linkedArticlePairs != null && linkedArticlePairs.size() > 0){
				JSONArray linkPairArray=new JSONArray();
				for(int i=0; i<linkedArticlePairs.size(); i++){
					JSONObject linkPair = new JSONObject();
					linkPair.put("articleLinkId", linkedArticlePairs.get(i).articleLinkId);
					linkPair.put("linkingTargetId", linkedArticlePairs.get(i).linkingTargetId);
					linkPairArray.put(linkPair);
				}
				ids.put("array", linkPairArray);
				ids.put("empty", false);
			} else {
				ids.put("empty", true);
			}	    
	            request.put("linkedArticlePairs", ids);
	            request.put("articleId", articleId);
	            request.put("articleCountry", country);
	            request.put("lang", lang);
	            
	            request.put("immediateAttributs", immediateAttributs);
	            request.put("linkingTargetType", linkingTargetType);
	            request.put("numberplateType", numberplateType);
	            request.put("provider", provider);
	            
	            arg.put("arg1", request);
				
				service.put("getArticleLinkedAllLinkingTargetsByIds3Wrapped", arg);
				
				result = getData(service);
				
				JSONObject resultObj = new JSONObject(result);
	            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
				if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
					
					result="";
					JSONObject data = resultObj.getJSONObject("data");
					
					JSONArray array = data.optJSONArray("array");
					if (array == null) {
						array = new JSONArray().put(data.getJSONObject("array"));
					}
				 
					// nur für das Sortieren -> Modell und IDs
					 UsedInVehicleModell uvm;
					 // positionModell sits outside the loops, so it counts new models across all
					 // reply entries, not per entry.
					 Vehicle uvv = null;
					 JSONObject modells;
					 int positionModell = 0;
				
					
	        		for (int b = 0; b < array.length(); b++) {
	        			JSONObject ob = array.getJSONObject(b);
	        			// optJSONObject returns null when linkedVehicles is missing. The next line
	        			// then throws, and the catch returns the raw reply.
	        			modells = ob.optJSONObject("linkedVehicles");
	        		
	        			JSONArray modellArray = modells.optJSONArray("array");
			        	if (modellArray == null) {
			        		modellArray = new JSONArray().put(modells.getJSONObject("array"));
			        	}
			        	// Each vehicle is read first. A model holder carrying its modelDesc is
			        	// then prepared before it is known whether that model already exists.
			        	for (int r = 0; r < modellArray.length(); r++) {
			        		uvv = VehicleFunctions.getUsedInVehicle(modellArray.getJSONObject(r));
			        	uvm = new UsedInVehicleModell();
			    		uvm.modelDesc = uvv.modelDesc;		    		
	    				boolean isAdded = false;
	    				// The grouping treats the two shared lists as parallel. A match at index v
	    				// in usedInVehiclesModells appends the vehicle to the vehicle list at the
	    				// same index v in usedInVehiclesVehicles.
	    				if (TecDocLibraryHelperConst.usedInVehiclesVehicles.size() != 0) {
	    					for (int v=0; v<TecDocLibraryHelperConst.usedInVehiclesModells.size(); v++ ) {
	    						if (TecDocLibraryHelperConst.usedInVehiclesModells.get(v).modelDesc.equals(uvv.modelDesc)){
	    							// Modell schon in usedInVehicleModells vorhanden => Fahrzeug hinzufügen
	    							isAdded = true;
	    							TecDocLibraryHelperConst.usedInVehiclesVehicles.get(v).add(uvv);
	    					}}
	    					// Only a vehicle whose model was not matched creates a new model.
	    					// positionModell is raised before it is stored, so the first model,
	    					// registered while usedInVehiclesVehicles is still empty, keeps
	    					// position 0, and later new models get 1, 2 and so on.
	    					if (!isAdded) {
	    						positionModell++;
	    						uvm.position = positionModell;
	    						VehicleFunctions.getUsedInModells(uvv,uvm);
	    				}} else {
	    					// This branch runs while usedInVehiclesVehicles has no entries yet. It
	    					// stores the current positionModell without raising it.
	    					uvm.position = positionModell;
	    					VehicleFunctions.getUsedInModells(uvv,uvm);
	    		}}}
			// On success the method returns here, right after grouping, with an empty result.
			return result;

				} else {
					result=resultObj.getString("statusText");
				}
        } catch (Exception e) {
        	if(e != null && e.getMessage() != null) {							
				Log.d("getArticleLinkedAllLinkingTargetsByIds3", e.getMessage());			
		}}
		return result;		
	}
	
	/**
	 * Looks up vehicle ids by a key system number and type. When loadVehicle is true and ids were
	 * found, it then loads the vehicles through getVehicleByIds3. vehicleIds and vehicles are
	 * replaced with empty lists first, and the flags from loadVehicle onward feed only the second
	 * call.
	 */
	public static String getVehicleIdsByKeyNumberPlates3(String country, 
			String countriesCarSelection, String lang, boolean countryGroupFlag,
			String keySystemNumber, int keySystemType, int provider,
			boolean loadVehicle, boolean axles, boolean cabs, String articleCountry,
			boolean kbaData, boolean motorCodes, boolean numberplateType,
			boolean protoTypes, boolean secondaryTypes, boolean wheelbases,
			String countryUserSetting){
		
		String result="";
		TecDocLibraryHelperConst.vehicleIds=new ArrayList<VehicleIds>();
		TecDocLibraryHelperConst.vehicles=new ArrayList<Vehicle>();
        try {	
        	JSONObject service= new JSONObject();
			
			JSONObject arg=new JSONObject();
            arg.put("arg0", TecDocLibraryHelperConst.sessionId);
            
            JSONObject request=new JSONObject();            
            
            // The country parameter goes into this request as articleCountry, and it is passed on
            // again as country for the vehicle load.
            request.put("articleCountry", country);
            request.put("lang", lang);
            
            request.put("countriesCarSelection", countriesCarSelection);
            request.put("countryGroupFlag", countryGroupFlag);
    		request.put("keySystemNumber", keySystemNumber); 
    		request.put("keySystemType", keySystemType);
            request.put("provider", provider);
            
            arg.put("arg1", request);
			
			service.put("getVehicleIdsByKeyNumberPlates3Wrapped", arg);
			
			result = getData(service);
			
			JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
            
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				// Both the parsing and the vehicle load sit inside this check. A reply without a
				// data object therefore returns an empty string with statusCode RESULT_CODE_OK and
				// no vehicles.
				if (resultObj.toString().indexOf("data\":{") > 0) {
					JSONObject data = resultObj.getJSONObject("data");
					JSONArray array = data.optJSONArray("array");
					if (array == null) {
						JSONObject ob = data.getJSONObject("array");
						VehicleFunctions.getVehicleIdsIdCodeSearch(ob);
					} else {
						for (int b = 0; b < array.length(); b++) {
							JSONObject ob = array.getJSONObject(b);
							VehicleFunctions.getVehicleIdsIdCodeSearch(ob);
					}}
					if (loadVehicle) {
						if (TecDocLibraryHelperConst.vehicleIds.size() > 0){
							result=TecdocLibraryHelper.getVehicleByIds3(
									axles, cabs, TecDocLibraryHelperConst.vehicleIds, countriesCarSelection,
									articleCountry, country, countryGroupFlag, kbaData,
									lang, provider, motorCodes, numberplateType,
									protoTypes,	secondaryTypes, wheelbases, countryUserSetting);
					}}
			}} else {
				result=resultObj.getString("statusText");
			}
        } catch (Exception e) {
        	if(e!=null && e.getMessage()!= null) {							
				Log.d("getVehicleIdsByKeyNumberPlates3", e.getMessage());			
		}}
		return result;
	}
	
	
	/**
	 * Resolves a registration number to vehicles. The credentials, vrm and session go into one
	 * request object under arg0. The raw reply goes to getVehiclesIdCodeSearch, which checks the
	 * status, collects the ids and loads the vehicles. Only vehicleIds is reset here, and vehicles
	 * is reset inside getVehicleByIds3 only when ids were found.
	 */
	public static String getKTypeByVRMIEwithDetails(
			String pass, String user, String vrm,  String countriesCarSelection,
			boolean countryGroupFlag, boolean axles, boolean cabs,
			String articleCountry, boolean kbaData, boolean motorCodes,
			boolean numberplateType, boolean protoTypes, boolean secondaryTypes,
			boolean wheelbases, String countryUserSetting, String lang, int provider){
		String result = "";
		TecDocLibraryHelperConst.vehicleIds = new ArrayList<VehicleIds>();
		try {
			JSONObject service = new JSONObject();
			
			JSONObject arg = new JSONObject();
			
			JSONObject request = new JSONObject();
			request.put("pass", pass);
			// The session travels inside arg0 together with the login data, not as a separate
			// argument.
			request.put("session", TecDocLibraryHelperConst.sessionId);
			request.put("user", user);
			request.put("vrm", vrm);
			
			arg.put("arg0", request);
			
			service.put("getKTypeByVRMIEwithDetailsWrapped", arg);
			
			result = getData(service);
			
			// The reply is not checked here. When getData failed, getVehiclesIdCodeSearch fails to
			// parse the exception text and returns it unchanged, and statusCode stays
			// RESULT_CODE_SERVER_FAILED.
			result = TecdocLibraryHelper.getVehiclesIdCodeSearch(result, countriesCarSelection, countryGroupFlag,
					axles, cabs, articleCountry, kbaData, motorCodes,
					numberplateType, protoTypes, secondaryTypes, wheelbases, countryUserSetting,
					lang, provider);
			
		} catch (Exception e) {
			if (e != null && e.getMessage() != null) {
				Log.d("getKTypeByVRMIEwithDetails", e.getMessage());
		}}
		return result;
	}
	
	/**
	 * Same flow as getKTypeByVRMIEwithDetails, but for a cer value, with only cer and the session
	 * in the request.
	 */
	public static String getKTypeByCERwithDetails(String cer,  String countriesCarSelection,
			boolean countryGroupFlag, boolean axles, boolean cabs,
			String articleCountry, boolean kbaData, boolean motorCodes,
			boolean numberplateType, boolean protoTypes, boolean secondaryTypes,
			boolean wheelbases, String countryUserSetting, String lang, int provider){
		String result = "";
		TecDocLibraryHelperConst.vehicleIds = new ArrayList<VehicleIds>();
		try {
			JSONObject service = new JSONObject();
			
			JSONObject arg = new JSONObject();
			
			JSONObject request = new JSONObject();
			request.put("cer", cer);
			request.put("session", TecDocLibraryHelperConst.sessionId);
			
			arg.put("arg0", request);
			
			service.put("getKTypeByCERwithDetailsWrapped", arg);
			
			result = getData(service);
			
			result = TecdocLibraryHelper.getVehiclesIdCodeSearch(
					result, countriesCarSelection, countryGroupFlag,
					axles, cabs, articleCountry, kbaData, motorCodes,
					numberplateType, protoTypes, secondaryTypes, wheelbases, countryUserSetting, lang, provider);
			
		} catch (Exception e) {
			if (e != null && e.getMessage() != null) {
				Log.d("getKTypeByCERwithDetails", e.getMessage());
		}}
		return result;
	}
	
	/**
	 * Same flow and request shape as getKTypeByVRMIEwithDetails, sent as the
	 * getKTypeByVRMDKwithDetailsWrapped operation.
	 */
	public static String getKTypeByVRMDKwithDetails(String pass, String user,
			String vrm, String countriesCarSelection,
			boolean countryGroupFlag, boolean axles, boolean cabs,
			String articleCountry, boolean kbaData, boolean motorCodes,
			boolean numberplateType, boolean protoTypes, boolean secondaryTypes,
			boolean wheelbases, String countryUserSetting, String lang, int provider){
		String result = "";
		TecDocLibraryHelperConst.vehicleIds = new ArrayList<VehicleIds>();
		try {
			JSONObject service = new JSONObject();
			
			JSONObject arg = new JSONObject();
			
			JSONObject request = new JSONObject();
			request.put("pass", pass);
			request.put("session", TecDocLibraryHelperConst.sessionId);
			request.put("user", user);
			request.put("vrm", vrm);
			
			arg.put("arg0", request);
			
			service.put("getKTypeByVRMDKwithDetailsWrapped", arg);
			
			result = getData(service);
			
			result = TecdocLibraryHelper.getVehiclesIdCodeSearch(
					result, countriesCarSelection, countryGroupFlag,
					axles, cabs, articleCountry, kbaData, motorCodes,
					numberplateType, protoTypes, secondaryTypes, wheelbases, countryUserSetting, lang, provider);
			
		} catch (Exception e) {
			if (e != null && e.getMessage() != null) {
				Log.d("getKTypeByVRMDKwithDetails", e.getMessage());
		}}
		return result;
	}
	
	// generic helper methods
	
	/**
	 * Wertet die Antwort einer K-Typ-Suche aus und lädt die gefundenen Fahrzeuge.
	 * @param result Antwort des Services als JSON-String
	 * @return leerer String bei Erfolg, sonst der Statustext
	 */
	public static String getVehiclesIdCodeSearch(String result, 
			String countriesCarSelection,
			boolean countryGroupFlag, boolean axles, boolean cabs,
			String articleCountry, boolean kbaData, boolean motorCodes,
			boolean numberplateType, boolean protoTypes, boolean secondaryTypes,
			boolean wheelbases, String countryUserSetting, String lang, int provider) {
		// The incoming result string also serves as the return value. It becomes an empty string
		// on RESULT_CODE_OK and statusText on any other status, and it is returned unchanged when
		// it is not valid JSON.
		try {
				JSONObject resultObj = new JSONObject(result);
            TecDocLibraryHelperConst.statusCode = resultObj.getInt("status");
			if (TecDocLibraryHelperConst.statusCode == TecDocLibraryHelperConst.RESULT_CODE_OK) {
				result="";
				// The ids sit under ktypeNumbers, not under data, and "array" is either a JSON
				// array of numbers or a single number. {"array":[101,202]} adds carIds 101 and
				// 202, while {"array":101} adds only 101, read with getInt because optJSONArray
				// returned null.
				if (resultObj.toString().indexOf("ktypeNumbers\":{") > 0) {
					JSONObject data = resultObj.getJSONObject("ktypeNumbers");
					JSONArray array = data.optJSONArray("array");
					if (array == null) {
						VehicleIds vi = new VehicleIds();
						vi.carId = data.getInt("array");
						TecDocLibraryHelperConst.vehicleIds.add(vi);
					} else {
						for (int b = 0; b < array.length(); b++) {
							VehicleIds vi = new VehicleIds();
		        			vi.carId = array.getInt(b);
		        			TecDocLibraryHelperConst.vehicleIds.add(vi);
					}}
					// Ids are appended to the shared vehicleIds list, which the calling methods
					// reset beforehand. Called directly, this method adds to whatever that list
					// already holds.
					if (TecDocLibraryHelperConst.vehicleIds.size() > 0){
						// The vehicle load sets statusCode again, and its returned string becomes
						// the result of this method.
						result=getVehicleByIds3(
								axles, cabs, TecDocLibraryHelperConst.vehicleIds, countriesCarSelection,
								articleCountry, countriesCarSelection, countryGroupFlag, kbaData,
								lang, provider, motorCodes, numberplateType,
								protoTypes,	secondaryTypes, wheelbases, countryUserSetting);
			}} } else {
				result = resultObj.getString("statusText");
			}
		} catch (Exception e) {
		if(e != null && e.getMessage() != null) {
				Log.d("getVehiclesIdCodeSearch", e.getMessage());}}
		return result;
	}
	
	/**
	 * Sendet den Request per HTTP-POST an den TecDoc-Service und liefert die Antwort als String.
	 * Kommt eine HTML-Seite zurück oder scheitert die Anfrage, wird der statusCode auf 444 gesetzt.
	 * @param requestJSON
	 * @return
	 */
	public static String getData(JSONObject requestJSON) {
		// The address is read from TecDocLibraryHelperConst on every call, so a change to
		// tecdocServiceUrl applies to the next request.
		final String url = TecDocLibraryHelperConst.tecdocServiceUrl;
        // result collects the response body and stays empty only when the body has no lines.
        String result="";
        try {
        	// erzeuge vom Web einen Client Zugang
        	HttpClient httpClient = new DefaultHttpClient();
            // erzeuge einen HTTP-POST Request mit der URL
            HttpPost postRequest = new HttpPost(url);
            // A new client is created for every request and shut down after the body is read, so
            // each call uses its own connection.
            postRequest.setHeader("Connection", "Keep-Alive");
            postRequest.setHeader("Content-Type", "application/json");
            StringEntity reqEntity = new StringEntity(requestJSON.toString());
            postRequest.setEntity(reqEntity);
            // execute blocks until the response arrives, so the caller's thread waits for the
            // network. On Android's main thread this throws NetworkOnMainThreadException, which
            // the catch below turns into RESULT_CODE_SERVER_FAILED.
            HttpResponse response = httpClient.execute(postRequest);

            // The body is read line by line and joined without line breaks. This keeps a JSON
            // reply intact, because JSON allows raw line breaks only as whitespace between tokens.
            BufferedReader in=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line;
            while((line = in.readLine()) != null){
	            result += line;
	        }
	        in.close();
	        httpClient.getConnectionManager().shutdown();
	        // The HTML text is still returned. The caller's JSON parsing then throws before it
	        // reads status, so statusCode keeps this value and the page text becomes the caller's
	        // result.
	        if (result.indexOf("<html><head>") > -1) {            	
            	TecDocLibraryHelperConst.statusCode = TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED;           	
            }
           
    } catch (Exception e) {
			TecDocLibraryHelperConst.statusCode = TecDocLibraryHelperConst.RESULT_CODE_SERVER_FAILED;
			// On a failed request the exception text, not JSON, becomes the result. Every caller
			// parses the reply before reading status, so statusCode stays
			// RESULT_CODE_SERVER_FAILED and the string-returning methods return this text.
			result = e.toString();
			if(e != null && e.getMessage() != null) {
				Log.d("getData Exception", e.getMessage());}}
	return result;
    }

}
