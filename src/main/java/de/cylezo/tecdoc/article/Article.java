/*
 * Plain data holder for one parsed article, filled by ArticleFunctions.getArticle; its lists and
 * Boolean flags stay null until the matching JSON section is read.
 */
package de.cylezo.tecdoc.article;

import java.util.ArrayList;

public class Article {
	
	public int articleId, articleLinkId, articleState, packingUnit, packingQuanitity,
			genericArticleId, brandId;
	/**
	 * genericArticleName and brandName have no default and stay null unless filled, while the
	 * other text fields start as empty strings.
	 */
	public String articleNo = "", articleName = "", articleAddName = "", genericArticleName, brandName, eanNumber = "",
					articleStateName = "", replacedNumber = "", replacedByNumber = "", usageNumbers = "", 
					attributeText = "", attributeImmediateText = "", articleFoundOver = "";	
	public Boolean hasDocuments, hasVehicleLink;
	public ArrayList<ArticleAttribute> attributes, articleImmediateAttributs;
	public ArrayList<ArticleAttributeInfo> articleInfo, immediateInfo;
	public ArrayList<Document> documents;
	
	public int numbertype = 0; //articleNo = 0, oeNo = 1, tradeNo = 2, competitorNo = 3, all = 10
	
	

}
