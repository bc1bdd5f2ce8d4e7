package de.cylezo.tecdoc.article;

/**
 * This class return the details of a replaced article number.
 *
 */
public class ArticleReplacedNumber {

	/**
	 * the replaced article IDs.
	 */
	public String replaceArticleId;
	/**
	 * the replaced article number.
	 */
	public String replaceNumber;
}
