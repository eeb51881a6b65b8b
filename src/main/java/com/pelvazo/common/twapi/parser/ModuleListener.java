/*
 * Brackets each module element: start clears the owner's four per-module fields, and end builds a
 * ModuleData from them and adds it to the ModuleDataList result.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.ModuleData;
import com.pelvazo.common.twapi.model.ModuleDataList;

import org.xml.sax.Attributes;

final class ModuleListener implements ElementListener {

    final ModulesParser owner;
    
    ModuleListener(ModulesParser owner) {
        this.owner = owner;
    }
    
    /**
     * Clearing first keeps values from the previous module out of this one; a child that is absent
     * leaves its field null.
     */
    public final void start(Attributes attributes) {
        owner.name = null;
        owner.title = null;
        owner.author = null;
        owner.notifications = null;
    }

    public final void end() {
        ModuleData md = 
            new ModuleData(owner.name, owner.title, owner.author, owner.notifications);
        ((ModuleDataList)owner.getData()).addModule(md);
    }

}
