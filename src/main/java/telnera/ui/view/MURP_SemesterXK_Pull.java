/*
 * The pull-to-refresh list plus a paging switch: enableLoadMore fixes the auto-load distance at
 * one position from the end.
 */
package telnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** 下拉刷新列表，见 MURP_School_My_College_BM_Pull */
public class MURP_SemesterXK_Pull extends MURP_School_My_College_BM_Pull {
	public MURP_SemesterXK_Pull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** false：没有下一页了 */
	public void enableLoadMore(boolean enable) {
		enableAutoFetchMore(enable, 1);
	}
}
