/*
 * Fills a list of AppInfo items in one of two layouts chosen by the type string: "s1" shows a wide
 * picture card with a caption, any other value shows a row with a logo, four text fields and a
 * risk label. Both layouts live in the same inflated item; getView sets the unused half to GONE
 * when it creates a view and keeps a holder in its tag for reuse. Images come from
 * ImageCacheManager, with a default drawable when no bitmap is returned. Any exception while
 * binding is logged and the view is returned as it stands.
 */
package com.veltano.project.moneyclip.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.R;
import com.veltano.project.moneyclip.image_cache.AsyncImageView;
import com.veltano.project.moneyclip.image_cache.ImageCacheManager;
import com.veltano.project.moneyclip.model.AppInfo;
import com.veltano.project.moneyclip.tool.BitmapUtil;
import com.veltano.project.moneyclip.tool.DateUtil;
import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StringUtils;

import java.util.List;

public class InformationAdapter extends BaseAdapter {
	private Context context = null ;
	private List items = null;
	/**
	 * Logo size in pixels, read from a dimension resource; used for both width and height.
	 */
	private int imageWidth = 0 ;
	private int imageMargin = 0 ;
	/**
	 * Compared only against "s1"; set once in the constructor, so every view this adapter creates
	 * uses the same layout.
	 */
	private String viewType = null ;
	/**
	 * Width in pixels of the hosting list; the s1 card is this wide and half as tall.
	 */
	private int parentWidth  ;
	
	public InformationAdapter(Context context, int width, String type) {
		this.context = context;
		this.parentWidth = width ;
		this.viewType = type ;
		Resources resources = context.getResources() ;
		this.imageWidth = resources.getDimensionPixelSize(R.dimen.px90) ;
		this.imageMargin = resources.getDimensionPixelSize(R.dimen.px20) ;
	}
	
	public List getItems() {
		return this.items ;
	}
	
	public void setItems(List items, boolean notify) {
		this.items = items ;
		if (notify) {
			this.notifyDataSetChanged() ;
		}
	}
	
	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return this.items != null && position >= 0 && position < this.items.size() ? this.items.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null view or one whose id is R.id.fragmentItem gets bound; any other non-null
		// convertView is returned unchanged.
		if (convertView == null || convertView.getId() == R.id.fragmentItem) {
			if (this.items != null && position < this.items.size()) {
				try {
					InformationViewHolder holder ;
					if (convertView == null) {
						convertView = View.inflate(this.context, R.layout.information_fragment_item, null) ;
						holder = new InformationViewHolder(this) ;
						holder.s1Container = (RelativeLayout)convertView.findViewById(R.id.item_s1) ;
						holder.s1Picture = (AsyncImageView)convertView.findViewById(R.id.item_s1_picture) ;
						holder.s1Text = (TextView)convertView.findViewById(R.id.item_s1_text) ;
						holder.s2Container = convertView.findViewById(R.id.item_s2) ;
						holder.s2Logo = (AsyncImageView)convertView.findViewById(R.id.item_s2_logo) ;
						holder.s2Text1 = (TextView)convertView.findViewById(R.id.item_s2_text1) ;
						holder.s2Text2 = (TextView)convertView.findViewById(R.id.item_s2_text2) ;
						holder.s2Text3 = (TextView)convertView.findViewById(R.id.item_s2_text3) ;
						holder.s2Text4 = (TextView)convertView.findViewById(R.id.item_s2_text4) ;
						holder.riskLabel = (TextView)convertView.findViewById(R.id.item_s2_text5) ;
						// Layout choice is made only at inflate time, which holds because the type
						// string never changes after construction.
						if ("s1".equals(this.viewType)) {
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.s1Container.getLayoutParams() ;
							// Card height is half the width, so a 1080 px parent gives a 540 px
							// tall card.
							lp.height = this.parentWidth/2 ;
							holder.s1Container.setLayoutParams(lp) ;
							holder.s2Container.setVisibility(View.GONE) ;
						} else {
							holder.s1Container.setVisibility(View.GONE) ;
						}
						convertView.setTag(holder) ;	
					} else {
						holder = (InformationViewHolder)convertView.getTag() ;
					}
					AppInfo item = (AppInfo)this.items.get(position) ;
					if ("s1".equals(this.viewType)) {
						// The context is cast to Activity here and for the logo, so the adapter
						// must be built with an Activity; otherwise the cast throws and the catch
						// below logs it.
						holder.s1Picture.activity = (Activity)this.context ;
						// The card image URL is read from the item's description field.
						holder.s1Picture.url = item.getDescription() ;
						holder.s1Picture.width = this.parentWidth ;
						holder.s1Picture.height = this.parentWidth/2 ;
						holder.s1Picture.imageType = 0 ;
						holder.s1Picture.keepExtension = false ;
						holder.s1Picture.showAsBackground = true ;
						Bitmap bitmap = ImageCacheManager.getInstance().loadImage(holder.s1Picture) ;
						if (bitmap != null) {
							// The card picture is shown as a background rather than as image
							// content, matching showAsBackground above.
							Drawable background = new BitmapDrawable(bitmap) ;
							holder.s1Picture.setBackgroundDrawable(background) ;
						} else {
							holder.s1Picture.setBackgroundResource(R.drawable.image_default) ;
						}
						holder.s1Text.setText(item.getAppId()) ;
					} else {
						// Level 1 or 2 with a zero count shows the low or high risk label. Count 1
						// or 2 with level 0 shows the low or high black-box label. Both zero or both
						// non-zero hides the label.
						int riskLevel = item.getLevel() ;
						int blackBox = item.getCount() ;
						if (riskLevel == 0 && blackBox == 0) {
							holder.riskLabel.setVisibility(View.INVISIBLE) ;
						} else if (riskLevel > 0 && blackBox == 0) {
							if (riskLevel == 1) {
								holder.riskLabel.setBackgroundResource(R.drawable.info_risk_l_bg) ;
								holder.riskLabel.setTextColor(BitmapUtil.parseColorSafely("#09cd12")) ;
								holder.riskLabel.setText(R.string.info_risk_l) ;
								holder.riskLabel.setVisibility(View.VISIBLE) ;
							} else if (riskLevel == 2) {
								holder.riskLabel.setBackgroundResource(R.drawable.info_risk_h_bg) ;
								holder.riskLabel.setTextColor(BitmapUtil.parseColorSafely("#fe7e7e")) ;
								holder.riskLabel.setText(R.string.info_risk_h) ;
								holder.riskLabel.setVisibility(View.VISIBLE) ;
							} else {
								holder.riskLabel.setVisibility(View.INVISIBLE) ;
							}
						} else if (riskLevel == 0 && blackBox > 0) {
							if (blackBox == 1) {
								holder.riskLabel.setBackgroundResource(R.drawable.info_risk_l_bg) ;
								holder.riskLabel.setTextColor(BitmapUtil.parseColorSafely("#09cd12")) ;
								holder.riskLabel.setText(R.string.info_bb_l) ;
								holder.riskLabel.setVisibility(View.VISIBLE) ;
							} else if (blackBox == 2) {
								holder.riskLabel.setBackgroundResource(R.drawable.info_risk_h_bg) ;
								holder.riskLabel.setTextColor(BitmapUtil.parseColorSafely("#fe7e7e")) ;
								holder.riskLabel.setText(R.string.info_bb_h) ;
								holder.riskLabel.setVisibility(View.VISIBLE) ;
							} else {
								holder.riskLabel.setVisibility(View.INVISIBLE) ;
							}
						} else {
							holder.riskLabel.setVisibility(View.INVISIBLE) ;
						}
						// With a URL the logo gets its full size and left margin back; this
						// matters on reused rows whose logo had earlier been shrunk to zero.
						if (!StringUtils.isEmpty(item.getUrl())) {
							holder.s2Logo.activity = (Activity)this.context ;
							holder.s2Logo.url = item.getUrl() ;
							holder.s2Logo.width = this.imageWidth ;
							holder.s2Logo.height = this.imageWidth;
							holder.s2Logo.imageType = 0 ;
							holder.s2Logo.keepExtension = false ;
							holder.s2Logo.showAsBackground = false ;
							Bitmap logoBitmap = ImageCacheManager.getInstance().loadImage(holder.s2Logo) ;
							if (logoBitmap != null) {
								holder.s2Logo.setImageBitmap(logoBitmap) ;
							} else {
								holder.s2Logo.setImageResource(R.drawable.info_logo_default) ;
							}
							holder.s2Logo.setVisibility(View.VISIBLE) ;
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.s2Logo.getLayoutParams() ;
							lp.width = this.imageWidth ;
							lp.height = this.imageWidth ;
							lp.leftMargin = this.imageMargin ;
							holder.s2Logo.setLayoutParams(lp) ;
						} else {
							// Without a URL the logo is shrunk to zero width, height and margin so
							// it takes no room in the row, not just hidden.
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.s2Logo.getLayoutParams() ;
							lp.width = 0 ;
							lp.height = 0 ;
							lp.leftMargin = 0 ;
							holder.s2Logo.setLayoutParams(lp) ;
							holder.s2Logo.setVisibility(View.INVISIBLE) ;
						}
						// Each text field is reset to an empty string when its value is empty, so
						// a reused row shows no text left over from another item.
						if (!StringUtils.isEmpty(item.getAppId())) {
							holder.s2Text1.setText(item.getAppId()) ;
						} else {
							holder.s2Text1.setText("") ;
						}
						if (!StringUtils.isEmpty(item.getVersion())) {
							holder.s2Text2.setText(item.getVersion()) ;
						} else {
							holder.s2Text2.setText("") ;
						}
						if (!StringUtils.isEmpty(item.getIconUrl())) {
							holder.s2Text3.setText(item.getIconUrl()) ;
						} else {
							holder.s2Text3.setText("") ;
						}
						// The flag passed to the date formatter is true exactly when the item has
						// no version string.
						boolean isAndroid = StringUtils.isEmpty(item.getVersion()) ;
						String publishTime = DateUtil.formatPublishTime(item.getReleaseDate(), isAndroid) ;
						if (!StringUtils.isEmpty(publishTime)) {
							holder.s2Text4.setText(publishTime) ;
						} else {
							holder.s2Text4.setText("") ;
						}
					}
				} catch(Exception e) {
					LogUtil.logException("InformationListAdapter", e) ;
				}
			}
		}	
		return convertView ;
	}
}
