/*
 * Parses a modules document into a ModuleDataList wrapped in an ApiResult. ModuleListener brackets
 * each module child, while its n, t, a and e/notifications children fill the name, title, author
 * and notifications fields through their own listeners; the finished module is added when its
 * element ends.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.ModuleDataList;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ModulesParser extends ResultParser {

    /**
     * Per-module scratch values, reset at each module start and read at its end.
     */
    String name, title, author;
    HashMap<String, String> notifications;
	
	@Override
	protected final Object createResult() {
		return new ApiResult<ModuleDataList>(new ModuleDataList());
	}
	
	public ModulesParser() {
		setRootName("modules");
	}

	@Override
    protected final void readAttributes(Attributes attributes) {
        super.readAttributes(attributes);
        
        // A missing selectedIndex attribute gives -1 and is skipped; a non-integer value is
        // swallowed by the catch, leaving the version unset.
        int ind = attributes.getIndex("selectedIndex");
        if (ind != -1) {
            try {
                int v = Integer.parseInt(attributes.getValue(ind));
                ((ModuleDataList)getData()).setVersion(v);
            } catch (Exception ex) {}
        }
	}
	
	@Override
	public final void configureRoot(RootElement root) {
	    final Element modEl = root.getChild("", "module");
	    modEl.setElementListener(new ModuleListener(this));
	    modEl.getChild("n").setEndTextElementListener(new ModuleNameListener(this));
        modEl.getChild("t").setEndTextElementListener(new ModuleTitleListener(this));
        modEl.getChild("a").setEndTextElementListener(new ModuleAuthorListener(this));
        modEl.getChild("e").getChild("notifications").setEndTextElementListener(
                new ModuleNotificationsListener(this));
	}
}
