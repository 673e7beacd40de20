/*
 * Looks up a resource id by type and name at run time, in the app's own package.
 */
package com.veltano.project.moneyclip.tool;

import android.content.Context;

public class ResourceUtil {
	/** The id of the named resource of that type ("drawable"), 0 when there is none. */
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
