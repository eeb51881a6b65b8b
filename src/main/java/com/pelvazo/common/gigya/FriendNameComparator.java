/*
 * Orders Friends by a single key compared case-insensitively: the first name, else the last name,
 * else the email, else the empty string, so friends with none of these sort first. As a raw
 * Comparator, a non-Friend argument throws ClassCastException and a null throws
 * NullPointerException.
 */
package com.pelvazo.common.gigya;

import com.pelvazo.common.StringUtils;

import java.util.Comparator;

/**
 * Implementation of Comparator to sort Friends by first name, last name
 * or email.
 */
public final class FriendNameComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        Friend f1 = (Friend) obj1;
        Friend f2 = (Friend) obj2;

        if (f1 == null || f2 == null) {
            throw new NullPointerException(
                    "The supplied Friend cannot be null");
        }

        String first1, first2;
        // first try sorting based on first name
        first1 = StringUtils.isNotEmpty(f1.getFirstName()) ? f1.getFirstName() :
            (StringUtils.isNotEmpty(f1.getLastName()) ? f1.getLastName() :
                (StringUtils.isNotEmpty(f1.getEmail()) ? f1.getEmail() : ""));
        first2 = StringUtils.isNotEmpty(f2.getFirstName()) ? f2.getFirstName() :
            (StringUtils.isNotEmpty(f2.getLastName()) ? f2.getLastName() :
                (StringUtils.isNotEmpty(f2.getEmail()) ? f2.getEmail() : ""));

        // Equal keys return 0 even when the other fields differ, so Ann Lee and ann Roe tie.
        return first1.compareToIgnoreCase(first2);
    }
}
