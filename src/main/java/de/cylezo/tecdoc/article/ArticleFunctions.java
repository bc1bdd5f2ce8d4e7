package de.cylezo.tecdoc.article;

import android.util.Log;

import de.cylezo.tecdoc.TecDocLibraryHelperConst;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleFunctions {
	
	public static AssemblyGroup getAssemblyGroup(JSONObject ob)
	{	
		AssemblyGroup aai = new AssemblyGroup();	
		
		try {
			aai.assemblyGroupName = ob.getString("assemblyGroupName");
			aai.assemblyGroupNodeId = ob.getInt("assemblyGroupNodeId");
			aai.hasChilds = ob.getBoolean("hasChilds");
			
			TecDocLibraryHelperConst.assemblyGroups.add(aai);			
		}
		catch(Exception e) {
			if (e != null && e.getMessage() != null)
				Log.d("getAssemblyGroup", e.getMessage());
		}	
		
		return aai;
	}
	
	public static ArticleAttributeInfo getAtttributeImmediateInfo(JSONObject infoImmediateArray)
	{	
		ArticleAttributeInfo aai = new ArticleAttributeInfo();				
		try {
			aai.infoId = infoImmediateArray.getInt("infoId");
			aai.infoText = infoImmediateArray.getString("infoText");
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
	
	public static ArticleAttribute getAttribute(JSONObject attribute, Article article, boolean isImmediate, boolean isLastItem)
	{			
		ArticleAttribute att = new ArticleAttribute();	
		
		try {			
			att.id = attribute.getInt("attrId");
			att.blockId = attribute.getInt("attrBlockNo");
			att.name = attribute.getString("attrName");
			att.type = attribute.getString("attrType");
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
			
			if (att.unit != null)
				temp += " " + att.unit;
			
			//every attribute except the last one ends with a newline
			if (!isLastItem)
				temp += "\n";
		}			
		
		return temp;
	}
	
	public static Document getDocument(JSONObject jo)
	{
		Document doc = new Document();
		
		try {
			doc.id = jo.getString("docId");
			doc.linkId = jo.getInt("docLinkId");
			doc.name = jo.getString("docFileName");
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
	
	public static void getArticle(JSONObject ob, JSONObject artDetails, boolean isAssignedArticle)
	{			
		Article ads = new Article();		
		
		//now take all attribute from json and fill back with that information
		try {
			ads.articleId = artDetails.getInt("articleId");
			
			if (artDetails.has("articleLinkId"))
				ads.articleLinkId = artDetails.getInt("articleLinkId");
			
			ads.articleName = artDetails.getString("articleName");
			ads.articleNo = artDetails.getString("articleNo");				
			ads.hasDocuments = artDetails.getBoolean("hasDocuments");
			ads.hasVehicleLink = artDetails.getBoolean("hasVehicleLink");
			
			if (artDetails.has("brandNo"))
				ads.brandId = artDetails.getInt("brandNo");
			
			if (artDetails.has("brandName"))
				ads.brandName = artDetails.getString("brandName");
			
			if (artDetails.has("genericArticleId"))
				ads.genericArticleId = artDetails.getInt("genericArticleId");
			
			if (artDetails.has("articleAddName"))
				ads.articleAddName = artDetails.getString("articleAddName");
			
			if (artDetails.has("articleState")) 
			{
				ads.articleState = artDetails.getInt("articleState");
				ads.articleStateName = artDetails.getString("articleStateName");
			}
			
			if (artDetails.has("packingUnit"))				
				ads.packingUnit = artDetails.getInt("packingUnit");
				
			if (artDetails.has("quantityPerPackingUnit"))
				ads.packingQuanitity = artDetails.getInt("quantityPerPackingUnit");
				
			if (ob.toString().indexOf("eanNumber\":{") > 0) 
			{
				JSONObject eanNumber = ob.getJSONObject("eanNumber");
				
				if (eanNumber.has("array")) 
				{						
					JSONArray eanArray = eanNumber.optJSONArray("array");
				
					if (eanArray != null) 
						ads.eanNumber = eanArray.getJSONObject(0).getString("eanNumber");
					else 
					{
						JSONObject eanNumberArray = eanNumber.getJSONObject("array");
						ads.eanNumber = eanNumberArray.getString("eanNumber");
					}					
				}				
			}
			
			if (ob.toString().indexOf("articleAttributes\":{") > 0) 
			{
				JSONObject articleAttributesObj = ob.getJSONObject("articleAttributes");
				ads.attributes = new ArrayList<ArticleAttribute>();
				ads.attributeText = "";
				
				if (articleAttributesObj.has("array")) 
				{
					JSONArray articleAttributes = articleAttributesObj.optJSONArray("array");
				
					if (articleAttributes == null) 
					{
						JSONObject articleAtt = articleAttributesObj.getJSONObject("array");	
						ArticleAttribute att = ArticleFunctions.getAttribute(articleAtt, ads, false, true);
						ads.attributes.add(att);
					} 
					else 
					{	//get all attributes 
						if (articleAttributes.length() > 0) {
							for(int i = 0; i < articleAttributes.length(); i++) 
							{
								JSONObject ja = articleAttributes.getJSONObject(i);
								ArticleAttribute att = ArticleFunctions.getAttribute(ja, ads, false, (i == (articleAttributes.length() -1)));						
								ads.attributes.add(att);
							}
						}
					}
				}
			}
			
			if (ob.toString().indexOf("immediateAttributs\":{") > 0) {
				JSONObject attributesImmediateObj = ob.getJSONObject("immediateAttributs");
				ads.articleImmediateAttributs = new ArrayList<ArticleAttribute>();
				ads.attributeImmediateText = "";
				
				if (attributesImmediateObj.has("array")){					
					JSONArray attributesImmediate = attributesImmediateObj.optJSONArray("array");
				
					if (attributesImmediate == null) 
					{
						JSONObject attImme = attributesImmediateObj.optJSONObject("array");
						ArticleAttribute att = ArticleFunctions.getAttribute(attImme, ads, true, true);						
						ads.articleImmediateAttributs.add(att);
					}
					else 
					{
						if (attributesImmediate.length() > 0) {
							for(int i = 0; i < attributesImmediate.length(); i++) 
							{
								JSONObject ji = attributesImmediate.getJSONObject(i);								
								ArticleAttribute att = ArticleFunctions.getAttribute(ji, ads, true, (i == (attributesImmediate.length() -1)));						
								ads.articleImmediateAttributs.add(att);
							}
						}
					}
				}
			}
			
			if (ob.toString().indexOf("articleInfo\":{") > 0) {					
				JSONObject infoObj = ob.getJSONObject("articleInfo");
				ads.articleInfo = new ArrayList<ArticleAttributeInfo>();
				
				if (infoObj.has("array")){
					JSONArray infoArray = infoObj.optJSONArray("array");
					
					if (infoArray == null) {
						JSONObject infoArr = infoObj.getJSONObject("array");	
						ads.articleInfo.add(ArticleFunctions.getAtttributeInfo(infoArr));						
					}
					else {
						if (infoArray.length() > 0) {
							for(int i = 0; i < infoArray.length(); i++) 
								ads.articleInfo.add(ArticleFunctions.getAtttributeInfo(infoArray.getJSONObject(i)));
						}
					}
				}
			}
			
			if (ob.toString().indexOf("immediateInfo\":{") > 0) {					
				JSONObject infoImmediateObj = ob.getJSONObject("immediateInfo");
				ads.immediateInfo = new ArrayList<ArticleAttributeInfo>();
				
				if (infoImmediateObj.has("array")){
					JSONArray infoImmediateArray = infoImmediateObj.optJSONArray("array");
					
					if (infoImmediateArray == null) {
						JSONObject infoImmArray = infoImmediateObj.getJSONObject("array");	
						ads.immediateInfo.add(ArticleFunctions.getAtttributeImmediateInfo(infoImmArray));						
					}
					else {
						if (infoImmediateArray.length() > 0) {
							for(int i = 0; i < infoImmediateArray.length(); i++) 
								ads.immediateInfo.add(ArticleFunctions.getAtttributeImmediateInfo(infoImmediateArray.getJSONObject(i)));
						}
					}
				}
			}
			
			if (ob.toString().indexOf("usageNumbers\":{") > 0) 
			{
				JSONObject usageNumbersObj = ob.getJSONObject("usageNumbers");
				ads.usageNumbers = "";
				
				if (usageNumbersObj.has("array")) 
				{						
					JSONArray usageNumbersArray = usageNumbersObj.optJSONArray("array");
				
					if (usageNumbersArray == null) {
						JSONObject usageArray = usageNumbersObj.getJSONObject("array");
						ads.usageNumbers += usageArray.getString("usageNumber");
					} 
					else {
						if (usageNumbersArray.length() > 0) {
							for(int i = 0; i < usageNumbersArray.length(); i++) 
							{
								String usage = usageNumbersArray.getJSONObject(i).getString("usageNumber");
								
								if (i > 0)
									ads.usageNumbers += ", ";
								
								ads.usageNumbers += usage;
							}
						}
					}
				}				
			}
			
			if (ob.toString().indexOf("replacedNumber\":{") > 0) 
			{
				JSONObject replacedNumberObj = ob.getJSONObject("replacedNumber");
				ads.replacedNumber = "";
				
				if (replacedNumberObj.has("array")) 
				{						
					JSONArray replacedNumberArray = replacedNumberObj.optJSONArray("array");
				
					if (replacedNumberArray == null) {
						JSONObject replace = replacedNumberObj.getJSONObject("array");						
						ads.replacedNumber += ArticleFunctions.getReplacedNumber(replace).replaceNumber;
					} 
					else {
						if (replacedNumberArray.length() > 0) {
							for(int i = 0; i < replacedNumberArray.length(); i++) 
							{
								if (i > 0)
									ads.replacedNumber += ", ";
								
								JSONObject replace = replacedNumberArray.getJSONObject(i);
								ads.replacedNumber += ArticleFunctions.getReplacedNumber(replace).replaceNumber;
							}
						}
					}
				}				
			}
			
			if (ob.toString().indexOf("replacedByNumber\":{") > 0) 
			{
				JSONObject replacedByNumberObj = ob.getJSONObject("replacedByNumber");
				ads.replacedByNumber = "";
				
				if (replacedByNumberObj.has("array")) 
				{						
					JSONArray replacedByNumberArray = replacedByNumberObj.optJSONArray("array");
				
					if (replacedByNumberArray == null) {
						JSONObject replace = replacedByNumberObj.getJSONObject("array");						
						ads.replacedByNumber += ArticleFunctions.getReplacedNumber(replace).replaceNumber;
					} 
					else {
						if (replacedByNumberArray.length() > 0) {
							for(int i = 0; i < replacedByNumberArray.length(); i++) 
							{
								if (i > 0)
									ads.replacedByNumber += ", ";
								
								JSONObject replace = replacedByNumberArray.getJSONObject(i);
								ads.replacedByNumber += ArticleFunctions.getReplacedNumber(replace).replaceNumber;
							}
						}
					}
				}				
			}
			
			//get all article documents
			if (ads.hasDocuments) 
			{					
				JSONObject documentsObj = ob.getJSONObject("articleDocuments");
				ads.documents = new ArrayList<Document>();
				
				if (documentsObj.has("array")) 
				{
					JSONArray documentsArray = documentsObj.optJSONArray("array");
					
					if (documentsArray == null) {
						Document d = ArticleFunctions.getDocument(documentsObj.getJSONObject("array"));
						
						if (d.name != null && d.name.toUpperCase().indexOf(".PDF") == -1)
							ads.documents.add(d);
					} 
					else {
						if (documentsArray.length() > 0) {
							for(int i = 0; i < documentsArray.length(); i++) {
								Document docum = ArticleFunctions.getDocument(documentsArray.getJSONObject(i));
								
								if (docum.name != null && docum.name.toUpperCase().indexOf(".PDF") == -1)
									ads.documents.add(docum);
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
					if (TecDocLibraryHelperConst.articleIds.get(i).articleId == ads.articleId && 
						TecDocLibraryHelperConst.articleIds.get(i).articleNo.equals(ads.articleNo) &&						
						TecDocLibraryHelperConst.articleIds.get(i).articleLinkId == ads.articleLinkId) 
					{
						ads.brandId = TecDocLibraryHelperConst.articleIds.get(i).brandNo;
						ads.brandName = TecDocLibraryHelperConst.articleIds.get(i).brandName;
						ads.genericArticleId = TecDocLibraryHelperConst.articleIds.get(i).genericArticleId;
						ads.genericArticleName = TecDocLibraryHelperConst.articleIds.get(i).genericArticleName;						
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
					if (TecDocLibraryHelperConst.articleIds.get(i).articleId == ads.articleId && 
						TecDocLibraryHelperConst.articleIds.get(i).articleNo.equals(ads.articleNo) &&											
						TecDocLibraryHelperConst.articleIds.get(i).brandNo == ads.brandId) 
					{
						ads.articleFoundOver = TecDocLibraryHelperConst.articleIds.get(i).articleSearchNo;
						ads.numbertype = TecDocLibraryHelperConst.articleIds.get(i).numberType;
						break;
					}
				}				
			}			
			
			//add new article to global list
			TecDocLibraryHelperConst.articles.add(ads);								
		}
		catch(Exception e) {
			if (e != null && e.getMessage() != null)		
				Log.d("getArticle", e.getMessage());				
		}		
	}

}
