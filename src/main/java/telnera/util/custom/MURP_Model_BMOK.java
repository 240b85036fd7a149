/*
 * Plain data holder of six public string fields with no behavior.
 */
package telnera.util.custom;

/**
 * 已报名部门
 */
public class MURP_Model_BMOK {
	public String lb;
	public String mc;
	public String sfyx;
	public String lid;
	public String sfzh;
	public String sfjf;
}
