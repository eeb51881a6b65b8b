/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelvazo.partner.amazon.actions;

public class SongsSearch {}
