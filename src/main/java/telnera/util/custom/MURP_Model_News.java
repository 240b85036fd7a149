/*
 * A plain public-field record of one news item; id, extend2 and isread are ints and the rest are
 * strings.
 */
package telnera.util.custom;

/**
 * 新闻模型
 */
public class MURP_Model_News {
	public int id;
	public String time;
	public String type;
	public String title;
	public String nettime;
	public String intime;
	public String href;
	public String filepath;
	public String dres;
	public String extend1;
	public int extend2;
	public int isread;
}
