/*
 * An immutable pair of a language's display name and code, printed as "name(code)"; for example,
 * name English and code en print as "English(en)".
 */
package com.pelvazo.common.twapi.model;

import java.io.Serializable;

public class Language implements Serializable {
    public static final long serialVersionUID = 1;
    private String name;
    private String code;

    public Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + "(" + code + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Language) {
            Language other = (Language) o;
            // The code is compared so that two null codes match, but the name on this instance
            // must be non-null.
            return (code == null ? other.code == null : code.equals(other.code)) && name.equals(other.name);
        } else {
            return false;
        }
    }
}
