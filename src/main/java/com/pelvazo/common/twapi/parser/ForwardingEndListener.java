package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

/**
 * Forwards the element text directly to the parent's current item.
 */
final class ForwardingEndListener implements EndTextElementListener {
	
	final ActiveItemsParser parent;
	
	ForwardingEndListener(ActiveItemsParser parent) {
		this.parent = parent;
	}
	
	public final void end(String body) {
		// The parent's currentItem must be set before this element ends; a null item throws.
		parent.currentItem.setShareUrl(body);
	}

}
