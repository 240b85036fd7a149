package telnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** 下拉刷新列表，见 MURP_School_My_College_BM_Pull */
public class MURP_School_My_College_Content_Pull extends MURP_School_My_College_BM_Pull {
	/**
	 * Adds nothing; all behaviour comes from MURP_School_My_College_BM_Pull.
	 */
	public MURP_School_My_College_Content_Pull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
