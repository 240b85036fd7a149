/*
 * A plain record of three public string fields.
 */
package telnera.util.custom;

/**
 * 电话（指南、行事历）模型
 */
public class MURP_Model_Phone {
	public String bid;
	public String bname;
	public String intr;
}
