/*
 * Caches the views of one information list item: the s1 card parts, the s2 row parts and the risk
 * label, filled by InformationAdapter when the item is inflated.
 */
package com.veltano.project.moneyclip.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltano.project.moneyclip.image_cache.AsyncImageView;

public class InformationViewHolder {
	/**
	 * The adapter that created this holder; package-private fields are reached directly by
	 * InformationAdapter.
	 */
	final InformationAdapter owner ;
	RelativeLayout s1Container ;
	public AsyncImageView s1Picture ;
	public TextView s1Text ;
	View s2Container ;
	AsyncImageView s2Logo ;
	TextView s2Text1 ;
	TextView s2Text2 ;
	TextView s2Text3 ;
	TextView s2Text4 ;
	TextView riskLabel ;
	
	public InformationViewHolder(InformationAdapter owner) {
		this.owner = owner ;
		this.s1Container = null ;
		this.s1Picture = null ;
		this.s1Text = null ;
		this.s2Container = null ;
		this.s2Logo = null ;
		this.s2Text1 = null ;
		this.s2Text2 = null ;
		this.s2Text3 = null ;
		this.s2Text4 = null ;
		this.riskLabel = null ;
	}
}
