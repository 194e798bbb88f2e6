// Stand-in for the material components' SwipeDismissBehavior: holds the drag helper that settles a swiped view.
package com.google.android.material.behavior;

import unnamed.DragHelper;

/**
 * Has no generic view type or behavior methods here, unlike the material class, which is a
 * CoordinatorLayout.Behavior subclass.
 */
public class SwipeDismissBehavior {
    public DragHelper viewDragHelper;
}
