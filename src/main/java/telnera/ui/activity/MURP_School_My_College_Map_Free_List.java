package telnera.ui.activity;

/**
 * 周边休闲: the nearby list of leisure places.
 */
public class MURP_School_My_College_Map_Free_List extends MURP_School_My_College_Map_Cate_List {
	/**
	 * Set here so the parent's onCreate already shows and searches these.
	 */
	public MURP_School_My_College_Map_Free_List() {
		title = "周边休闲";
		key = "休闲";
	}
}
