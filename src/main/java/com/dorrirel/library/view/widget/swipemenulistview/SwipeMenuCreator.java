/*
 * Single-method callback interface whose implementations receive a SwipeMenu to act on.
 */
package com.dorrirel.library.view.widget.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
