/*
 * Holds the five category slot views of one grid row, kept in the row's tag for reuse.
 */
package com.veltano.project.moneyclip.adapter;

import com.veltano.project.moneyclip.view.CategoryItemView;

public class CategoryViewHolder {
	public CategoryItemView firstItem ;
	public CategoryItemView secondItem ;
	public CategoryItemView thirdItem ;
	public CategoryItemView fourthItem ;
	public CategoryItemView fifthItem ;
}
