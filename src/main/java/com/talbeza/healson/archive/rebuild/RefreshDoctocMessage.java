/*
 * Holds one JpushMessage in a public field, with no behaviour of its own.
 */
package com.talbeza.healson.archive.rebuild;

import com.talbeza.healson.archive.rebuild.bean.JpushMessage;

public class RefreshDoctocMessage {

	public JpushMessage jpushMessage;

	public RefreshDoctocMessage(JpushMessage jpushMessage){
		this.jpushMessage = jpushMessage;
	}
}
