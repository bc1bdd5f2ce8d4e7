package de.cylezo.tecdoc.article;

/**
 * This class return the details of the articles.
 *
 */
public class ArticleIds {

	/**
	 * The ID of the article.
	 */
	public int articleId;
	/**
	 * The link ID of the article.
	 */
	public int articleLinkId;
	/**
	 * The name of the article.
	 */
	public String articleName;
	/**
	 * The number of the article.
	 */
	public String articleNo;
	/**
	 * The search number of the article.
	 */
	public String articleSearchNo;
	/**
	 * The state ID of the article.
	 */
	public int articleStateId;
	/**
	 * The brand name of the article.
	 */
	public String brandName;
	/**
	 * The brand number of the article. 
	 */
	public int brandNo;
	/**
	 * The category of the article.
	 */
	public String category;
	/**
	 * The generic article ID of the article.
	 */
	public int genericArticleId;
	/**
	 * The generic article name of the article.
	 */
	public String genericArticleName;
	/**
	 * The number type of the article.
	 */
	public int numberType;
	/**
	 * The sort number of the article.
	 */
	public int sortNo;
}
