// Stand-in for the pull-to-refresh library (not served by any registry): the pull direction of a refreshable view.
package com.handmark.pulltorefresh.library;

public enum m {
	VERTICAL, HORIZONTAL
}
