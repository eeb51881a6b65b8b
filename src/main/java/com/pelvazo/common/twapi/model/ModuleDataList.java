/*
 * Versioned, ordered list of ModuleData entries. The copy constructor gives the new list its own
 * ModuleData instances. equals compares the version and then each module position by position, so
 * two lists match only with the same version and the same modules in the same order.
 */
package com.pelvazo.common.twapi.model;

import java.util.ArrayList;

public final class ModuleDataList {
    private int version;
    private ArrayList<ModuleData> modules;

    public ModuleDataList() {
        this.modules = new ArrayList<ModuleData>();
    }
    
    /**
     * Copies the version and wraps each source module in a new ModuleData, so adding or replacing
     * entries in one list leaves the other untouched.
     */
    public ModuleDataList(ModuleDataList other) {
        this.version = other.version;
        this.modules = new ArrayList<ModuleData>(other.modules.size());

        for (ModuleData mod : other.modules) {
            this.modules.add(new ModuleData(mod));
        }
    }

    public final void setVersion(int version) {
        this.version = version;
    }
    public final int getVersion() {
        return version;
    }
    public final void addModule(ModuleData module) {
        modules.add(module);
    }
 
    public final ArrayList<ModuleData> getModules() {
        return modules;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (!(obj instanceof ModuleDataList)) {
            result = false;
        }
        else {
            ModuleDataList other = (ModuleDataList) obj;
            if (this.version != other.version) {
                result = false;
            }
            else {
                // With equal versions the sizes must match before the element loop runs; for
                // example, [a, b] and [b, a] pass this check but fail at index 0 unless a equals
                // b.
                final int n = modules.size();

                if (n != other.modules.size()) {
                    result = false;
                }
                else {
                    result = true;
                    for (int i = 0; i < n; i++) {
                        if (!modules.get(i).equals(other.modules.get(i))) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }
}
