/*
 * Saves the text of a module's a element as the author field that ModuleListener reads when the
 * module ends.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ModuleAuthorListener implements EndTextElementListener {

    final ModulesParser owner;
    
    ModuleAuthorListener(ModulesParser owner) {
        this.owner = owner;
    }
    
    public final void end(String body) {
        owner.author = body;
    }

}
