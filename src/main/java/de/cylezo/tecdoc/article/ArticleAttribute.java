package de.cylezo.tecdoc.article;

public class ArticleAttribute {
	
	public int id, blockId, successorId, valueId, lineType = 0;
	public String name, shortName, formattedName, type, value, unit;
	public Boolean isInterval, isLinked, isConditional;
	
	/**
	 * Throws NullPointerException when id is not 8 and name is null.
	 */
	public Boolean getIsSeparator()
	{
		//if id == 8 OR == splitter it is a separator
		if (id == 8 || name.equals("splitter"))
			return true;						
		else					
			return false;
	}

}
