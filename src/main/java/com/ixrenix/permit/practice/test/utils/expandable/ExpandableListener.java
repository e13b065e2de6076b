/*
 * Pair of callbacks implemented by users of ExpandableLinearLayout; exactly one of them runs per
 * toggle call, chosen by the layout's new state.
 */
package com.ixrenix.permit.practice.test.utils.expandable;

/**
 * Told when a toggle starts to expand or collapse the layout.
 */
public interface ExpandableListener {

    void onExpand();

    void onCollapse();
}
