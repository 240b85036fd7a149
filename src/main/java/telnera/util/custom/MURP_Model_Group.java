/*
 * A plain record of one chat list entry with only public fields; every value is a string, the
 * counts included.
 */
package telnera.util.custom;

/**
 * 交流列表模型（群组或个人），type为"group"时是群组
 */
public class MURP_Model_Group {
	public String bid;
	public String bname;
	public String intr;
	public String btype;
	public String counts;
	public String type;
	public String msgcount;
	public String imageUrl;
	public String username;
	public String groupname;
}
