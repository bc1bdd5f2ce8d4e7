/*
 * Holds one info entry: id, type code, text and type name.
 */
package de.cylezo.tecdoc.article;

public class ArticleAttributeInfo {
	
	public int infoId, infoType;
	public String infoText, infoTypeName;

}
