/*
 * Resolves layout and view IDs by resource name against the application package held by
 * UnionManager, so callers need no compile-time R class; getIdentifier returns 0 when no resource
 * of that name and type exists.
 */
package com.dratalix.union.impl.pay;

import android.content.Context;

import com.dratalix.union.core.UnionManager;

/**
 * 按名称取应用的资源ID
 */
public class ResourceHelper {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        Context context = UnionManager.getInstance().getApplication();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
