/*
 * Saves the text of a module's t element as the title field that ModuleListener reads when the
 * module ends.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ModuleTitleListener implements EndTextElementListener {

    final ModulesParser owner;
    
    ModuleTitleListener(ModulesParser owner) {
        this.owner = owner;
    }
    
    public final void end(String body) {
        owner.title = body;
    }

}
