package com.veltano.project.moneyclip.tool;

import com.veltano.project.moneyclip.model.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * The default category trees offered in first-run setup. Each row is: display name, icon name
 * (one of CategoryStyles.iconNames), background colour, then the sub-category names, which take
 * their parent's icon and colour. Every call builds new lists, so the setup grid may change them.
 * Names are unique over both trees, because LedgerDao skips a category whose name already exists
 * under the same parent.
 */
public class CategoryDataProvider {

	private static final String[][] EXPENSE = {
		{ "餐饮", "icon_category_20", "#f64335", "早餐", "午餐", "晚餐", "零食" },
		{ "交通", "icon_category_9", "#00bfff", "公交", "地铁", "打车", "加油" },
		{ "购物", "icon_category_7", "#ff8822", "服饰", "日用品", "数码" },
		{ "居住", "icon_category_31", "#58aa23", "房租", "水电", "物业" },
		{ "娱乐", "icon_category_10", "#d278dd", "电影", "旅游", "健身" },
		{ "医疗", "icon_category_30", "#5bc6ea", "药品", "门诊" },
		{ "教育", "icon_category_16", "#4d61de", "书籍", "培训" },
		{ "通讯", "icon_category_18", "#eac100", "话费", "网费" },
		{ "人情", "icon_category_15", "#e49315", "送礼", "请客" }
	};

	private static final String[][] INCOME = {
		{ "工资", "icon_category_17", "#36a8ff", "基本工资", "奖金", "加班费" },
		{ "兼职", "icon_category_23", "#00c191", "稿费", "外快" },
		{ "理财", "icon_category_41", "#db853c", "利息", "股票", "基金" },
		{ "礼金", "icon_category_28", "#ea673e", "红包", "收礼" },
		{ "报销", "icon_category_45", "#97d128" }
	};

	public static List getExpenseCategories() {
		return build(EXPENSE);
	}

	public static List getIncomeCategories() {
		return build(INCOME);
	}

	private static List build(String[][] table) {
		List roots = new ArrayList();
		for (int i = 0; i < table.length; i++) {
			String[] row = table[i];
			Folder root = createFolder(row[0], row[1], row[2]);
			List subs = new ArrayList();
			for (int k = 3; k < row.length; k++) {
				subs.add(createFolder(row[k], row[1], row[2]));
			}
			root.setItems(subs);
			roots.add(root);
		}
		return roots;
	}

	private static Folder createFolder(String title, String iconName, String color) {
		Folder folder = new Folder();
		folder.setId(title);
		folder.setName(iconName);
		folder.setIcon(color);
		return folder;
	}
}
