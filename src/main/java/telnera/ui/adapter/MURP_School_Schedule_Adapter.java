/*
 * Feeds a pager from views built beforehand. instantiateItem attaches the list's view to the
 * container and returns that same view as the page key. So isViewFromObject compares by identity,
 * and destroyItem only detaches the view without touching the list.
 */
package telnera.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分页（课表、通知、成绩）：每页是一个已建好的 View
 */
public class MURP_School_Schedule_Adapter extends PagerAdapter {
	private List<View> list;

	public MURP_School_Schedule_Adapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
