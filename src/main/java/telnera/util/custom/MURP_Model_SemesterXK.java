/*
 * A plain public-field record of one course offering. The boolean Select starts false and is kept
 * apart from the string field isSelect.
 */
package telnera.util.custom;

/**
 * 选课模型
 */
public class MURP_Model_SemesterXK {
	public boolean Select;
	public String lname;
	public String lid;
	public String describe;
	public String ch;
	public String type;
	public String xktype;
	public String xkkh;
	public String credit;
	public String quota;
	public String chosen;
	public String teacherlist;
	public String isSelect;
	public String xzdx;
	public String xfxz;
	public String kxkg;
	public String txkg;
	public String kcdm;
	public MURP_Model_SemesterXK()
	{
		Select=false;
	}
}
