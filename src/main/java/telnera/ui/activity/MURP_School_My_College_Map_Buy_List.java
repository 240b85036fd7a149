package telnera.ui.activity;

/**
 * 周边购物: the nearby list of shops.
 */
public class MURP_School_My_College_Map_Buy_List extends MURP_School_My_College_Map_Cate_List {
	/**
	 * Only the title and search key differ from the parent list.
	 */
	public MURP_School_My_College_Map_Buy_List() {
		title = "周边购物";
		key = "购物";
	}
}
