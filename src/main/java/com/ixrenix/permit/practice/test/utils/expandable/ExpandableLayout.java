/*
 * Interface for layouts that switch between an expanded and a collapsed state through toggle.
 */
package com.ixrenix.permit.practice.test.utils.expandable;

public interface ExpandableLayout {

    /**
     * Expands a collapsed layout, collapses an expanded one.
     */
    void toggle();
}
