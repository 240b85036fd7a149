/*
 * Feeds a ListView of school news from an in-memory list of news models, building each row once
 * and keeping it in a per-position cache instead of recycling convertView. Row 0 always uses a
 * large picture-and-title layout fed by extend1, and later rows use a text-only layout when
 * filepath is empty and a picture layout otherwise. Pictures are requested from a
 * Custom_Sync_Image_Loader keyed by row position, and its two listeners write each result into the
 * cached row at that position. The scroll listener set in the constructor pauses the loader while
 * the list moves; when the list stops, loading is limited to the visible rows and resumed.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.util.Vector;

import telnera.util.custom.Custom_Bitmap;
import telnera.util.custom.Custom_String;
import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Model_News;

/** 
 * 学校新闻 
 */
public class MURP_School_News_Adapter extends BaseAdapter{
	
	/**
	 * Model rows for the list, in display order; cleared by clean(), together with the cached views
	 * below.
	 */
	private Vector<MURP_Model_News> mModels;
	/**
	 * Inflated rows indexed by position; this stays the same length as viewHolder, and clean() is
	 * the one method here that empties it.
	 */
	private Vector<View> view;
	/**
	 * Holder for the row at the same index in view; getView reads it back to refresh the texts on
	 * every call.
	 */
	private Vector<ViewHolder> viewHolder;
	private Context context;
	/**
	 * List whose scroll state and visible range drive image loading; it receives the scroll
	 * listener in the constructor.
	 */
	private ListView mListView;
	/**
	 * Shared loader for every row picture; lock() and unlock() come from the scroll listener, and
	 * setLoadLimit comes from loadImage().
	 */
	private Custom_Sync_Image_Loader syncImageLoader;
	/**
	 * setOnScrollListener replaces any scroll listener already set on listView, so this adapter
	 * takes over scroll notifications for that list.
	 */
	public MURP_School_News_Adapter(Context _context, ListView listView) {
		mModels = new Vector<MURP_Model_News>();
		view = new Vector<View>();
		viewHolder = new Vector<ViewHolder>();
		context = _context;
		syncImageLoader = new Custom_Sync_Image_Loader();
		mListView = listView;
		mListView.setOnScrollListener(onScrollListener);
	}
	
	/**
	 * Appends one model at the end without calling notifyDataSetChanged; its row is inflated the
	 * first time getView reaches that position.
	 */
	public void addItem(int id, String time, String type, String title, String nettime, 
			String intime, String href, String filepath, String dres, String extend1, int extend2, int isread){
		MURP_Model_News model = new MURP_Model_News();
		model.id = id;
		model.time = time; //时间
		model.type = type; //类型
		model.title = title; //标题
		model.nettime = nettime;
		model.intime = intime;
		model.href = href;
		model.filepath = filepath; //图片路径
		model.dres = dres; //摘要
		model.extend1 = extend1; //图片路径
		model.extend2 = extend2;
		model.isread = isread;
		mModels.add(model);
	}
	
	/**
	 * Clears the models and both caches together, so view and viewHolder stay aligned with
	 * positions and later getView calls inflate fresh rows.
	 */
	public void clean(){
		mModels.clear();
		view.clear();
		viewHolder.clear();
	}
	
	public int getCount() {
		return mModels.size();
	}
	
	/**
	 * Past the end this returns null rather than throwing.
	 */
	public Object getItem(int position) {
		return position >= getCount() ? null : mModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the cached row for the position, inflating it and any missing earlier rows on first
	 * use, then sets the texts from the model and requests the picture on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MURP_Model_News model;
		
		// A position past the end is pulled back to the last row: with 5 models, position 7
		// renders row 4.
		position = (position>=mModels.size())?mModels.size()-1:position;
		// The rows before this one are built first, so each row is cached at its own index.
		while(view.size()<position){
			getView(view.size(), null, parent);
		}
		model = mModels.get(position);
		View statusView;
		// This fresh holder is filled only when a row is inflated; otherwise the cached holder
		// replaces it below.
		ViewHolder vh = new ViewHolder();
		final String[] sss;
		// The first row always gets the headline layout, whatever its filepath holds.
		if(position==0){
			// A row is inflated when its position is the next index in the cache.
			if(position>=view.size()){
				//大新闻图片+标题
				statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_news_item_big, null);
				statusView.setTag(position);
				view.add(statusView);
				vh.murp_school_news_item_image_content_item_image = ((ImageView)statusView.findViewById(R.id.murp_school_news_image_content_image));//大新闻
				vh.murp_school_news_item_image_content_item = ((TextView)statusView.findViewById(R.id.murp_school_news_image_content_text));//大标题
				//加载默认图片
				vh.murp_school_news_item_image_content_item_image.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.school_news_big));
				vh.murp_school_news_item_image_content_item_image.setScaleType(ScaleType.CENTER_CROP);
				viewHolder.add(vh);
			}
			
			// Reuses the cached row; convertView is ignored, and clean() drops the cache, so a
			// reloaded list inflates rows for its new models.
			statusView = view.elementAt(position);
			vh = viewHolder.elementAt(position);
			vh.murp_school_news_item_image_content_item.setText(model.title);
			//新闻图片
			sss = Custom_String.splitsname(model.extend1);
			// The position is the key the listener gets back; the full extend1 string and the last
			// element of splitsname's result on it are passed, and the request is repeated on
			// every getView call for this row.
			syncImageLoader.loadImage(Integer.valueOf(position), model.extend1, sss[sss.length-1], bigImageLoadListener, 0, true);
		}else{
			// An empty filepath means a row without a picture, so no image is requested for it.
			if (model.filepath.equals("")) {
				if(position>=view.size()){
					statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_news_item, null);
					view.add(statusView);
					vh.murp_school_news_item_image_title_item = ((TextView)statusView.findViewById(R.id.murp_school_news_title_item));//新闻标题
					vh.murp_school_news_item_image_content_item = ((TextView)statusView.findViewById(R.id.murp_school_news_content_item));//新闻内容
					vh.murp_school_news_item_image_content_item_time = ((TextView)statusView.findViewById(R.id.murp_school_news_content_time_item));//新闻时间
					viewHolder.add(vh);
				}
				
				statusView = view.elementAt(position);
				vh = viewHolder.elementAt(position);
				vh.murp_school_news_item_image_title_item.setText(model.title);
				vh.murp_school_news_item_image_content_item.setText(model.dres);
				vh.murp_school_news_item_image_content_item_time.setText(model.time);
			} else {
				if(position>=view.size()){
					//新闻图片+标题+内容+时间
					statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_news_item_image, null);
					statusView.setTag(position);
					view.add(statusView);
					vh.murp_school_news_item_image_content_item_image = ((ImageView)statusView.findViewById(R.id.murp_school_news_item_image_content_item_image));//新闻图片
					vh.murp_school_news_item_image_title_item = ((TextView)statusView.findViewById(R.id.murp_school_news_item_image_title_item));//新闻标题
					vh.murp_school_news_item_image_content_item = ((TextView)statusView.findViewById(R.id.murp_school_news_item_image_content_item));//新闻内容
					vh.murp_school_news_item_image_content_item_time = ((TextView)statusView.findViewById(R.id.murp_school_news_item_image_content_item_time));//新闻时间
					//加载默认图片
					vh.murp_school_news_item_image_content_item_image.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.school_news_small));
					vh.murp_school_news_item_image_content_item_image.setScaleType(ScaleType.FIT_XY);
					viewHolder.add(vh);
				}
				
				statusView = view.elementAt(position);
				vh = viewHolder.elementAt(position);
				vh.murp_school_news_item_image_title_item.setText(model.title);
				vh.murp_school_news_item_image_content_item.setText(model.dres);
				vh.murp_school_news_item_image_content_item_time.setText(model.time);
				sss = Custom_String.splitsname(model.filepath);
				// Same request as for the headline row, but taken from filepath and answered by
				// imageLoadListener, which looks up the smaller image view.
				syncImageLoader.loadImage(Integer.valueOf(position), model.filepath, sss[sss.length-1], imageLoadListener, 0, true);
			}
		}
		return statusView;
	}

	/**
	 * Holds the views of one cached row, and which fields are set depends on its layout: the
	 * headline row fills only the image and content fields, and text-only rows leave the image
	 * null.
	 */
	private static class ViewHolder{
		ImageView murp_school_news_item_image_content_item_image; //图片
		TextView murp_school_news_item_image_title_item; //标题
		TextView murp_school_news_item_image_content_item; //内容
		TextView murp_school_news_item_image_content_item_time; //时间
	}
	
	/**
	 * Receives pictures for rows after the first; the Integer is the position passed to loadImage
	 * and serves as an index into the row cache.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {  
		public void onImageLoad(Integer position, Drawable drawable) {  
			// A null drawable is only logged, and the row keeps its default picture.
			if(drawable==null){
				Custom_String.saveString("小新闻图片", " drawable = null", "\n ");
			}else{
				// elementAt throws when the position is beyond the cache, as after clean() while a
				// load is pending; the exception is logged and dropped.
				try {
					View view_self = view.elementAt(position);
					if(view!=null){
						if(drawable!=null){
							ImageView iv = (ImageView)view_self.findViewById(R.id.murp_school_news_item_image_content_item_image);
							iv.setImageDrawable(drawable);
						}
					}
				} catch (Exception e) {
					Custom_String.saveString("小新闻图片", " imageLoadListener = ", e.toString() + "\n ");
				}
			}
		}

		// The row may be gone or text-only after a reload; then the default picture has no place.
		public void onError(Integer position) {
			View view_self = position<view.size()?view.elementAt(position):null;
			if(view_self!=null){
				ImageView iv = (ImageView)view_self.findViewById(R.id.murp_school_news_item_image_content_item_image);
				if(iv!=null){
					iv.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.school_news_small));
				}
			}
		}
	};

	/**
	 * Handles the headline row like imageLoadListener handles other rows, but writes to the big
	 * image view and restores the big default picture on error.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener bigImageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {  
		public void onImageLoad(Integer position, Drawable drawable) {  
			if(drawable==null){
				Custom_String.saveString("大新闻图片", " drawable = null", "\n ");
			}else{
				try {
					View view_self = view.elementAt(position);
					if(view!=null){
						if(drawable!=null){
							ImageView iv = (ImageView)view_self.findViewById(R.id.murp_school_news_image_content_image);
							iv.setImageDrawable(drawable);
						}
					}
				} catch (Exception e) {
					Custom_String.saveString("大新闻图片", " imageLoadListener = ", e.toString() + "\n ");
				}
			}
		}

		public void onError(Integer position) {
			View view_self = position<view.size()?view.elementAt(position):null;
			if(view_self!=null){
				ImageView iv = (ImageView)view_self.findViewById(R.id.murp_school_news_image_content_image);
				iv.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.school_news_big));
			}
		}
	};
	
	OnScrollListener onScrollListener=new OnScrollListener() {
        @Override  
        public void onScrollStateChanged(AbsListView view, int scrollState) {
    		// Touch scrolling and flinging both lock the loader so no pictures load mid-scroll;
    		// only the idle state reopens it, through loadImage().
    		switch (scrollState) { 
    		case OnScrollListener.SCROLL_STATE_IDLE:
    			loadImage();
    			break;
    		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: 
    			syncImageLoader.lock(); 
    			break;
    		case OnScrollListener.SCROLL_STATE_FLING: 
    			syncImageLoader.lock(); 
    			break;
    		}
        }

        @Override  
        public void onScroll(AbsListView view, int firstVisibleItem,  
                int visibleItemCount, int totalItemCount) {  
        }
    };
    
    /**
     * Public so a caller can start the first loads once rows are laid out; it limits loading to
     * the first through last visible positions and then unlocks. The end is clamped because the
     * last visible position can exceed the item count: with 10 items and 11 reported, end becomes
     * 9.
     */
    public void loadImage(){
		int start = mListView.getFirstVisiblePosition();  
        int end = mListView.getLastVisiblePosition();  
        if(end >= getCount()){  
            end = getCount() -1;  
        }  
        syncImageLoader.setLoadLimit(start, end);  
        syncImageLoader.unlock();
    }
}
