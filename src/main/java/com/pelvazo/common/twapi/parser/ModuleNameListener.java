/*
 * Saves the text of a module's n element as the name field that ModuleListener reads when the
 * module ends.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ModuleNameListener implements EndTextElementListener {

    final ModulesParser owner;
    
    ModuleNameListener(ModulesParser owner) {
        this.owner = owner;
    }
    
    public final void end(String body) {
        owner.name = body;
    }

}
