package de.cylezo.tecdoc.article;

/**
 * This class return the details of an article document.
 *
 */
public class Document {

	/**
	 * The ID of the Document.
	 */
	public String id;
	/**
	 * The link ID of the document.
	 */
	public int linkId;
	/**
	 * The ID type of the document.
	 */
	public int typeId;
	/**
	 * The name of the document.
	 */
	public String name;
	/**
	 * The type of the document.
	 */
	public String type;
	/**
	 * The type of the document, name of the type.
	 */
	public String typeName;
	/**
	 * The thumbnail url of the document. 
	 */
	public String thumbnailUrl;
	/**
	 * The document url.
	 */
	public String documentUrl;
	/**
	 * The text of the document.
	 */
	public String text;
}
