/*
 * The empty default bodies let a page implement only the call its screen makes, while the other
 * two stay no-ops.
 */
package com.school.anand.englishacademy.Custom;

/**
 * A page of a tabbed screen. The screen calls one of these on the page whose tab is selected:
 * the e-library and exam screens refresh(), the gallery onSelected(), the contact screen
 * onPageSelected(). A page overrides the one its screen calls.
 */
public interface FragmentInterface {

    default void refresh() {
    }

    default void onSelected() {
    }

    default void onPageSelected() {
    }
}
