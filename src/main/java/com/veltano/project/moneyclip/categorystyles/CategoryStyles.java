/*
 * Holds two fixed lookup tables for category styling that callers read by array index: icon names
 * and color strings. The icon table holds 47 names and the color table 48 values. Their order does
 * not follow the number in each icon name, so an entry is chosen by its position in the array, not
 * by that suffix.
 */
package com.veltano.project.moneyclip.categorystyles;

public class CategoryStyles {

	/**
	 * The number in a name is not its index; for example, index 0 holds icon_category_32 and index
	 * 1 holds icon_category_20.
	 */
	public static final String[] iconNames = new String[] {
			"icon_category_32", "icon_category_20", "icon_category_9",
			"icon_category_7", "icon_category_8", "icon_category_31",
			"icon_category_10", "icon_category_30", "icon_category_16",
			"icon_category_18", "icon_category_15", "icon_category_17",
			"icon_category_23", "icon_category_41", "icon_category_28",
			"icon_category_45", "icon_category_27", "icon_category_6",
			"icon_category_33", "icon_category_24", "icon_category_3",
			"icon_category_25", "icon_category_5", "icon_category_13",
			"icon_category_4", "icon_category_22", "icon_category_19",
			"icon_category_46", "icon_category_11", "icon_category_29",
			"icon_category_1", "icon_category_2", "icon_category_26",
			"icon_category_14", "icon_category_35", "icon_category_21",
			"icon_category_37", "icon_category_38", "icon_category_36",
			"icon_category_40", "icon_category_47", "icon_category_42",
			"icon_category_43", "icon_category_34", "icon_category_48",
			"icon_category_49", "icon_category_50" };

	/**
	 * Each value is '#' followed by six hex digits for red, green and blue, with no alpha part.
	 */
	public static final String[] colorValues = new String[] { "#f64335",
			"#f7ba5b", "#00bfff", "#58aa23", "#e49315", "#81d243", "#7687f1",
			"#d278dd", "#ff6f64", "#5bc6ea", "#4d61de", "#ff8822", "#eac100",
			"#a0bb57", "#00a8c6", "#b25126", "#efb825", "#2e78f1", "#36a8ff",
			"#00c191", "#db853c", "#97d128", "#ee6e00", "#be7e47", "#ea673e",
			"#d2c023", "#32a96f", "#e05337", "#445bea", "#7cb236", "#519922",
			"#1e649a", "#b3291e", "#7e3886", "#728b2d", "#b85500", "#6c7f9d",
			"#707578", "#7f94b0", "#556270", "#a1bee6", "#9db4ac", "#d8d8c0",
			"#a8c0a8", "#bcc6cc", "#c0d8d8", "#a0d4a4", "#dccece" };

}
