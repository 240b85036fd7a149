/*
 * Plain data holder of nine public string fields and a Select flag that the constructor sets to
 * false.
 */
package telnera.util.custom;

/**
 * 报名模型
 */
public class MURP_Model_BM {
	public boolean Select;
	public String lb;
	public String mc;
	public String sfbk;
	public String mxdx;
	public String sfzh;
	public String zh;
	public String djksyq;
	public String bz;
	public String xzdx;
	public MURP_Model_BM()
	{
		Select=false;
	}
}
