/*
 * Holds one news entry's fields, read directly by the news list and detail screens.
 */
package de.cylezo.partsfinder.ate.more.news;

public class NewsItem {
	public String date;
	public String dateShort;
	public String title;
	public String imageUrl;
	public String bodytext;
	public String detaillink;
	public String detaillink_raw;
}
