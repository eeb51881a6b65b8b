/*
 * Mutable holder for a first, last and display name. Each starts null and is set on its own, so
 * nothing keeps the display name in step with the other two.
 */
package com.pelvazo.common.twapi.model;

public final class ProfileNames {
    private String firstName;
    private String lastName;
    private String displayName;

    public final String getFirstName() {
        return firstName;
    }
    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public final String getLastName() {
        return lastName;
    }
    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public final String getDisplayName() {
        return displayName;
    }
    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
