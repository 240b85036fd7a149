/*
 * A plain public-field record of one group member, with all fields strings.
 */
package telnera.util.custom;

/**
 * 群组成员模型
 */
public class MURP_Model_Member {
	public String id;
	public String bid;
	public String umcid;
	public String bname;
	public String intr;
	public String imageUrl;
	public String initial;
}
