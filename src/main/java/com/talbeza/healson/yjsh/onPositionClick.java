/*
 * Callback that receives the index of a tapped item.
 */
package com.talbeza.healson.yjsh;

public interface onPositionClick {
	public void onItemClick(int position);

}
