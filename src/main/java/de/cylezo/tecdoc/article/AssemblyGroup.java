package de.cylezo.tecdoc.article;

/**
 * This class return the details of the article group.
 *
 */
public class AssemblyGroup {

	/**
	 * info if there a sub categories in this category.
	 */
	public boolean hasChilds;
	/**
	 * The category id.
	 */
	public int assemblyGroupNodeId;
	/**
	 * The category name.
	 */
	public String assemblyGroupName;
}
