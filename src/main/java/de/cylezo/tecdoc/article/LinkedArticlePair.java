package de.cylezo.tecdoc.article;

/**
 * This class return the details of the linked articles.
 *
 */
public class LinkedArticlePair {

	/**
	 * the article linked ID.
	 */
	public int articleLinkId;
	/**
	 * the linking target ID.
	 */
	public int linkingTargetId;
}
