/*
 * Turns JSON objects into Article, AssemblyGroup, ArticleAttribute, ArticleAttributeInfo,
 * ArticleReplacedNumber and Document objects. getArticle drives the work: it reads scalar fields
 * from the details object, then walks each optional section of the full article object and calls
 * the smaller parsers for every entry. It then copies extra data from the shared articleIds list
 * and appends the article to the shared articles list. getAttribute also writes display text onto
 * the article through getArticleAttributeText, and getDocument builds URLs from the shared session
 * id. Each JSON-reading method catches its own exceptions and logs the message; the
 * value-returning ones return whatever they filled before the failure.
 */
package de.cylezo.tecdoc.article;

import android.util.Log;

import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleFunctions {
	
	/**
	 * Reads name, node id and child flag, then appends the group to the shared assemblyGroups
	 * list, which must already be created. If any of the three keys is missing, the add is
	 * skipped, yet the partly filled group is still returned to the caller.
	 */
	public static AssemblyGroup getAssemblyGroup(JSONObject ob)
	{	
		AssemblyGroup assemblyGroup = new AssemblyGroup();	
		
		try {
			assemblyGroup.assemblyGroupName = ob.getString("assemblyGroupName");
			assemblyGroup.assemblyGroupNodeId = ob.getInt("assemblyGroupNodeId");
			assemblyGroup.hasChilds = ob.getBoolean("hasChilds");
			
			TecDocLibraryHelperConst.assemblyGroups.add(assemblyGroup);			
		}
		catch(Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("getAssemblyGroup", e.getMessage());
		}	
		
		return assemblyGroup;
	}
	
	/**
	 * Works like getAtttributeInfo except that the type code comes from the key infoTypeId. A
	 * missing key stops reading at that field, so the later fields stay null or 0.
	 */
	public static ArticleAttributeInfo getAtttributeImmediateInfo(JSONObject infoImmediateArray)
	{	
		ArticleAttributeInfo aai = new ArticleAttributeInfo();				
		try {
			aai.infoId = infoImmediateArray.getInt("infoId");
			aai.infoText = infoImmediateArray.getString("infoText");
			// HTML line breaks become newlines; for example "Note<br>Check" becomes "Note\nCheck".
			aai.infoText = aai.infoText.replaceAll("<br>", "\n");				
			aai.infoType = infoImmediateArray.getInt("infoTypeId");
			aai.infoTypeName = infoImmediateArray.getString("infoTypeName");
		}
		catch(Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("getAtttributeImmediateInfo", e.getMessage());
		}
		
		return aai;
	}
	
	/**
	 * Reads one info entry whose type code sits under the key infoType, converting <br> in the
	 * text to newlines.
	 */
	public static ArticleAttributeInfo getAtttributeInfo(JSONObject infoArray)
	{	
		ArticleAttributeInfo aai = new ArticleAttributeInfo();				
		try {
			aai.infoId = infoArray.getInt("infoId");
			aai.infoText = infoArray.getString("infoText");
			aai.infoText = aai.infoText.replaceAll("<br>", "\n");				
			aai.infoType = infoArray.getInt("infoType");
			aai.infoTypeName = infoArray.getString("infoTypeName");
		}
		catch(Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("getAtttributeInfo", e.getMessage());
		}
		
		return aai;
	}
	
	/**
	 * Both values are read as strings; if replaceArticleId is missing, replaceNumber is never read
	 * and stays null.
	 */
	public static ArticleReplacedNumber getReplacedNumber(JSONObject replace)
	{
		ArticleReplacedNumber arn = new ArticleReplacedNumber();
		
		try {
			arn.replaceArticleId = replace.getString("replaceArticleId");
			arn.replaceNumber = replace.getString("replaceNumber");
		}
		catch(Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("getReplacedNumber", e.getMessage());
		}
		
		return arn;
	}
	
	/**
	 * Fills an attribute from one JSON entry and, only after all reads succeed, appends its
	 * display text to the article's immediate or normal attribute text. attrValueId is optional,
	 * the four keys checked with has are read only when present, and the rest are required. If a
	 * required key is missing, the exception skips the text update, but the partly filled
	 * attribute is still returned and the caller adds it to its list.
	 */
	public static ArticleAttribute getAttribute(JSONObject attribute, Article article, boolean isImmediate, boolean isLastItem)
	{			
		ArticleAttribute att = new ArticleAttribute();	
		
		try {			
			att.id = attribute.getInt("attrId");
			att.blockId = attribute.getInt("attrBlockNo");
			att.name = attribute.getString("attrName");
			att.type = attribute.getString("attrType");
			// optInt yields 0 instead of throwing when attrValueId is absent.
			att.valueId = attribute.optInt("attrValueId");
			att.isInterval = attribute.getBoolean("attrIsInterval");
			att.isLinked = attribute.getBoolean("attrIsLinked");
			att.isConditional = attribute.getBoolean("attrIsConditional");
			
			if (attribute.has("attrShortName"))
				att.shortName = attribute.getString("attrShortName");
			
			if (attribute.has("attrValue"))
				att.value = attribute.getString("attrValue");
			
			if (attribute.has("attrSuccessorId"))
				att.successorId = attribute.getInt("attrSuccessorId");
			
			if (attribute.has("attrUnit"))
				att.unit = attribute.getString("attrUnit");
				
			//is article attribute an immediate attribut
			if (isImmediate)
				article.attributeImmediateText = ArticleFunctions.getArticleAttributeText(article.attributeImmediateText, att, isImmediate, isLastItem);
							
			else
				article.attributeText = ArticleFunctions.getArticleAttributeText(article.attributeText, att, isImmediate, isLastItem);
		}
		catch(Exception e) {
			if (e != null && e.getMessage() != null)		
				Log.d("getAttribute", e.getMessage());				
		}
		
		return att;
	}
	
	/**
	 * Returns the given text with one line added for the attribute: short name if present, else
	 * name, then ": value" and " unit" when present, then a newline unless this is the last item.
	 * Separators, meaning id 8 or name "splitter", add nothing. Example: short name "Ø", value
	 * "280", unit "mm", not last, turns "" into "Ø: 280 mm\n".
	 */
	public static String getArticleAttributeText(String attributeText, ArticleAttribute att, boolean isImmediate, boolean isLastItem)
	{
		String temp = attributeText;
		
		//first check if current attribute is not a separator
		if (!att.getIsSeparator())
		{			
			//if short name exists add it
			if (att.shortName != null)
				temp += att.shortName;
			
			//else take normal name
			else
				temp += att.name;
			
			//if value exists add it
			if (att.value != null)
				temp += ": " + att.value;
			
			// The unit is appended even without a value, so name "Weight" with unit "kg" gives
			// "Weight kg".
			if (att.unit != null)
				temp += " " + att.unit;
			
			//every attribute except the last one ends with a newline
			if (!isLastItem)
				temp += "\n";
		}			
		
		return temp;
	}
	
	/**
	 * Reads document metadata and builds two URLs from the shared documents base URL and
	 * sessionId, so the session id must be set before this runs. The suffix /0 gives documentUrl
	 * and /1 gives thumbnailUrl; for id "42" the document URL is the base followed by sessionId
	 * and "/42/0".
	 */
	public static Document getDocument(JSONObject jo)
	{
		Document doc = new Document();
		
		try {
			doc.id = jo.getString("docId");
			doc.linkId = jo.getInt("docLinkId");
			doc.name = jo.getString("docFileName");
			// type and typeName are both read from docTypeName.
			doc.type = jo.getString("docTypeName");
			doc.typeId = jo.getInt("docTypeId");
			doc.typeName = jo.getString("docTypeName");
			doc.documentUrl = TecDocLibraryHelperConst.tecdocServiceUrlDocuments + TecDocLibraryHelperConst.sessionId + "/" + doc.id + "/0";
			doc.thumbnailUrl = TecDocLibraryHelperConst.tecdocServiceUrlDocuments + TecDocLibraryHelperConst.sessionId + "/" + doc.id + "/1";
			
			if (jo.has("docText"))
				doc.text = jo.getString("docText");			
		}
		catch(Exception e) {
			if (e != null && e.getMessage() != null)		
				Log.d("getDocument", e.getMessage());				
		}
		
		return doc;
	}
	
	/**
	 * Builds one Article from ob, the full entry with its sub-sections, and artDetails, its direct
	 * fields, then appends it to the shared articles list; nothing is returned. articleId,
	 * articleName, articleNo, hasDocuments and hasVehicleLink are required. A missing one, like
	 * any later failure, ends the method before the add, so the article is dropped. The shared
	 * articleIds and articles lists must exist before the call.
	 */
	public static void getArticle(JSONObject ob, JSONObject artDetails, boolean isAssignedArticle)
	{			
		Article article = new Article();		
		
		//now take all attribute from json and fill back with that information
		try {
			article.articleId = artDetails.getInt("articleId");
			
			if (artDetails.has("articleLinkId"))
				article.articleLinkId = artDetails.getInt("articleLinkId");
			
			article.articleName = artDetails.getString("articleName");
			article.articleNo = artDetails.getString("articleNo");				
			article.hasDocuments = artDetails.getBoolean("hasDocuments");
			article.hasVehicleLink = artDetails.getBoolean("hasVehicleLink");
			
			if (artDetails.has("brandNo"))
				article.brandId = artDetails.getInt("brandNo");
			
			if (artDetails.has("brandName"))
				article.brandName = artDetails.getString("brandName");
			
			if (artDetails.has("genericArticleId"))
				article.genericArticleId = artDetails.getInt("genericArticleId");
			
			if (artDetails.has("articleAddName"))
				article.articleAddName = artDetails.getString("articleAddName");
			
			// articleStateName is required whenever articleState is present.
			if (artDetails.has("articleState")) 
			{
				article.articleState = artDetails.getInt("articleState");
				article.articleStateName = artDetails.getString("articleStateName");
			}
			
			if (artDetails.has("packingUnit"))				
				article.packingUnit = artDetails.getInt("packingUnit");
				
			if (artDetails.has("quantityPerPackingUnit"))
				article.packingQuanitity = artDetails.getInt("quantityPerPackingUnit");
				
			// A section is handled only when the serialized ob contains the key followed directly
			// by an object, as in key":{ ; a section whose value is a string, null or array is
			// skipped. Each check serializes ob again and scans the whole text.
			if (ob.toString().indexOf("eanNumber\":{") > 0) 
			{
				JSONObject eanNumber = ob.getJSONObject("eanNumber");
				
				// The array member is either a JSONArray or a single JSONObject; optJSONArray
				// returns null for the latter, which the else branch reads directly.
				if (eanNumber.has("array")) 
				{						
					JSONArray eanArray = eanNumber.optJSONArray("array");
				
					// Only the first EAN of a list is kept.
					if (eanArray != null) 
						article.eanNumber = eanArray.getJSONObject(0).getString("eanNumber");
					else 
					{
						JSONObject eanNumberArray = eanNumber.getJSONObject("array");
						article.eanNumber = eanNumberArray.getString("eanNumber");
					}					
				}				
			}
			
			if (ob.toString().indexOf("articleAttributes\":{") > 0) 
			{
				JSONObject articleAttributesObj = ob.getJSONObject("articleAttributes");
				article.attributes = new ArrayList<ArticleAttribute>();
				// The text is reset before parsing because getAttribute appends to whatever
				// attributeText holds.
				article.attributeText = "";
				
				if (articleAttributesObj.has("array")) 
				{
					JSONArray articleAttributes = articleAttributesObj.optJSONArray("array");
				
					if (articleAttributes == null) 
					{
						JSONObject articleAtt = articleAttributesObj.getJSONObject("array");	
						// A lone attribute is passed as the last item, so its text gets no
						// trailing newline.
						ArticleAttribute att = ArticleFunctions.getAttribute(articleAtt, article, false, true);
						article.attributes.add(att);
					} 
					else 
					{	//get all attributes 
						if (articleAttributes.length() > 0) {
							for(int i = 0; i < articleAttributes.length(); i++) 
							{
								JSONObject ja = articleAttributes.getJSONObject(i);
								// Only the final index counts as last: with 3 entries, indices 0
								// and 1 end with a newline and index 2 does not.
								ArticleAttribute att = ArticleFunctions.getAttribute(ja, article, false, (i == (articleAttributes.length() -1)));						
								article.attributes.add(att);
							}
						}
					}
				}
			}
			
			// Follows the same pattern as regular attributes, but isImmediate true makes
			// getAttribute write into attributeImmediateText.
			if (ob.toString().indexOf("immediateAttributs\":{") > 0) {
				JSONObject attributesImmediateObj = ob.getJSONObject("immediateAttributs");
				article.articleImmediateAttributs = new ArrayList<ArticleAttribute>();
				article.attributeImmediateText = "";
				
				if (attributesImmediateObj.has("array")){					
					JSONArray attributesImmediate = attributesImmediateObj.optJSONArray("array");
				
					if (attributesImmediate == null) 
					{
						JSONObject attImme = attributesImmediateObj.optJSONObject("array");
						ArticleAttribute att = ArticleFunctions.getAttribute(attImme, article, true, true);						
						article.articleImmediateAttributs.add(att);
					}
					else 
					{
						if (attributesImmediate.length() > 0) {
							for(int i = 0; i < attributesImmediate.length(); i++) 
							{
								JSONObject ji = attributesImmediate.getJSONObject(i);								
								ArticleAttribute att = ArticleFunctions.getAttribute(ji, article, true, (i == (attributesImmediate.length() -1)));						
								article.articleImmediateAttributs.add(att);
							}
						}
					}
				}
			}
			
			// These info entries take their type from infoType, while the immediate info below
			// uses infoTypeId.
			if (ob.toString().indexOf("articleInfo\":{") > 0) {					
				JSONObject infoObj = ob.getJSONObject("articleInfo");
				article.articleInfo = new ArrayList<ArticleAttributeInfo>();
				
				if (infoObj.has("array")){
					JSONArray infoArray = infoObj.optJSONArray("array");
					
					if (infoArray == null) {
						JSONObject infoArr = infoObj.getJSONObject("array");	
						article.articleInfo.add(ArticleFunctions.getAtttributeInfo(infoArr));						
					}
					else {
						if (infoArray.length() > 0) {
							for(int i = 0; i < infoArray.length(); i++) 
								article.articleInfo.add(ArticleFunctions.getAtttributeInfo(infoArray.getJSONObject(i)));
						}
					}
				}
			}
			
			if (ob.toString().indexOf("immediateInfo\":{") > 0) {					
				JSONObject infoImmediateObj = ob.getJSONObject("immediateInfo");
				article.immediateInfo = new ArrayList<ArticleAttributeInfo>();
				
				if (infoImmediateObj.has("array")){
					JSONArray infoImmediateArray = infoImmediateObj.optJSONArray("array");
					
					if (infoImmediateArray == null) {
						JSONObject infoImmArray = infoImmediateObj.getJSONObject("array");	
						article.immediateInfo.add(ArticleFunctions.getAtttributeImmediateInfo(infoImmArray));						
					}
					else {
						if (infoImmediateArray.length() > 0) {
							for(int i = 0; i < infoImmediateArray.length(); i++) 
								article.immediateInfo.add(ArticleFunctions.getAtttributeImmediateInfo(infoImmediateArray.getJSONObject(i)));
						}
					}
				}
			}
			
			// Usage numbers are joined into one string with ", "; entries A1 and B2 give "A1, B2",
			// a single object gives just its number.
			if (ob.toString().indexOf("usageNumbers\":{") > 0) 
			{
				JSONObject usageNumbersObj = ob.getJSONObject("usageNumbers");
				article.usageNumbers = "";
				
				if (usageNumbersObj.has("array")) 
				{						
					JSONArray usageNumbersArray = usageNumbersObj.optJSONArray("array");
				
					if (usageNumbersArray == null) {
						JSONObject usageArray = usageNumbersObj.getJSONObject("array");
						article.usageNumbers += usageArray.getString("usageNumber");
					} 
					else {
						if (usageNumbersArray.length() > 0) {
							for(int i = 0; i < usageNumbersArray.length(); i++) 
							{
								String usage = usageNumbersArray.getJSONObject(i).getString("usageNumber");
								
								if (i > 0)
									article.usageNumbers += ", ";
								
								article.usageNumbers += usage;
							}
						}
					}
				}				
			}
			
			// Replaced numbers are joined the same way, taking replaceNumber from each entry
			// through getReplacedNumber.
			if (ob.toString().indexOf("replacedNumber\":{") > 0) 
			{
				JSONObject replacedNumberObj = ob.getJSONObject("replacedNumber");
				article.replacedNumber = "";
				
				if (replacedNumberObj.has("array")) 
				{						
					JSONArray replacedNumberArray = replacedNumberObj.optJSONArray("array");
				
					if (replacedNumberArray == null) {
						JSONObject replace = replacedNumberObj.getJSONObject("array");						
						article.replacedNumber += ArticleFunctions.getReplacedNumber(replace).replaceNumber;
					} 
					else {
						if (replacedNumberArray.length() > 0) {
							for(int i = 0; i < replacedNumberArray.length(); i++) 
							{
								if (i > 0)
									article.replacedNumber += ", ";
								
								JSONObject replace = replacedNumberArray.getJSONObject(i);
								article.replacedNumber += ArticleFunctions.getReplacedNumber(replace).replaceNumber;
							}
						}
					}
				}				
			}
			
			// Same joining as replacedNumber, applied to the replacedByNumber section.
			if (ob.toString().indexOf("replacedByNumber\":{") > 0) 
			{
				JSONObject replacedByNumberObj = ob.getJSONObject("replacedByNumber");
				article.replacedByNumber = "";
				
				if (replacedByNumberObj.has("array")) 
				{						
					JSONArray replacedByNumberArray = replacedByNumberObj.optJSONArray("array");
				
					if (replacedByNumberArray == null) {
						JSONObject replace = replacedByNumberObj.getJSONObject("array");						
						article.replacedByNumber += ArticleFunctions.getReplacedNumber(replace).replaceNumber;
					} 
					else {
						if (replacedByNumberArray.length() > 0) {
							for(int i = 0; i < replacedByNumberArray.length(); i++) 
							{
								if (i > 0)
									article.replacedByNumber += ", ";
								
								JSONObject replace = replacedByNumberArray.getJSONObject(i);
								article.replacedByNumber += ArticleFunctions.getReplacedNumber(replace).replaceNumber;
							}
						}
					}
				}				
			}
			
			//get all article documents
			if (article.hasDocuments) 
			{					
				// When hasDocuments is true, articleDocuments is required; without it
				// getJSONObject throws and the whole article is dropped.
				JSONObject documentsObj = ob.getJSONObject("articleDocuments");
				article.documents = new ArrayList<Document>();
				
				if (documentsObj.has("array")) 
				{
					JSONArray documentsArray = documentsObj.optJSONArray("array");
					
					if (documentsArray == null) {
						Document d = ArticleFunctions.getDocument(documentsObj.getJSONObject("array"));
						
						// Only documents whose name does not contain ".PDF" in any letter case are
						// kept; "manual.pdf" is skipped and "photo.jpg" is kept, and a null name
						// is skipped too.
						if (d.name != null && d.name.toUpperCase().indexOf(".PDF") == -1)
							article.documents.add(d);
					} 
					else {
						if (documentsArray.length() > 0) {
							for(int i = 0; i < documentsArray.length(); i++) {
								Document docum = ArticleFunctions.getDocument(documentsArray.getJSONObject(i));
								
								if (docum.name != null && docum.name.toUpperCase().indexOf(".PDF") == -1)
									article.documents.add(docum);
							}
						}
					}
				}				
			}
			
			//get additional information from article id list
			//is assigned article to vehicle
			if (isAssignedArticle)	
			{
				//get brand and generic article
				for(int i = 0; i < TecDocLibraryHelperConst.articleIds.size(); i++)
				{					
					// For vehicle-linked articles the entry must match id, number and link id,
					// where articleLinkId is 0 if artDetails lacked it. The first match supplies
					// brand and generic article data, overwriting values read from artDetails.
					if (TecDocLibraryHelperConst.articleIds.get(i).articleId == article.articleId && 
						TecDocLibraryHelperConst.articleIds.get(i).articleNo.equals(article.articleNo) &&						
						TecDocLibraryHelperConst.articleIds.get(i).articleLinkId == article.articleLinkId) 
					{
						article.brandId = TecDocLibraryHelperConst.articleIds.get(i).brandNo;
						article.brandName = TecDocLibraryHelperConst.articleIds.get(i).brandName;
						article.genericArticleId = TecDocLibraryHelperConst.articleIds.get(i).genericArticleId;
						article.genericArticleName = TecDocLibraryHelperConst.articleIds.get(i).genericArticleName;						
						break;
					}
				}				
			}
			//is assigned article by article search
			else
			{
				//get the number the article was found by and its type
				for(int i = 0; i < TecDocLibraryHelperConst.articleIds.size(); i++)
				{					
					// For search results the match uses brandId instead of the link id, and the
					// first match supplies the number the article was found by and that number's
					// type code.
					if (TecDocLibraryHelperConst.articleIds.get(i).articleId == article.articleId && 
						TecDocLibraryHelperConst.articleIds.get(i).articleNo.equals(article.articleNo) &&											
						TecDocLibraryHelperConst.articleIds.get(i).brandNo == article.brandId) 
					{
						article.articleFoundOver = TecDocLibraryHelperConst.articleIds.get(i).articleSearchNo;
						article.numbertype = TecDocLibraryHelperConst.articleIds.get(i).numberType;
						break;
					}
				}				
			}			
			
			//add new article to global list
			TecDocLibraryHelperConst.articles.add(article);								
		}
		catch(Exception e) {
			// Reached for any failure above; at that point the article has not been added to the
			// shared list.
			if (e != null && e.getMessage() != null)		
				Log.d("getArticle", e.getMessage());				
		}		
	}

}
