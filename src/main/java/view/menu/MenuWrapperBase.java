/*
 * Wraps menu items and submenus of the k0.b_2 and k0.c_2 types in MenuItemWrapper and
 * SubMenuWrapper objects, and returns other inputs unchanged. Each kind keeps its own map from
 * item to wrapper, created on first need. Asking again for the same item finds the stored wrapper
 * instead of building a new one.
 */
package view.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import t.h_2;

public abstract class MenuWrapperBase {
    public final Context context;

    /**
     * Null until the first qualifying item is wrapped.
     */
    public h_2<k0.b_2, MenuItem> menuItemWrappers;
    public h_2<k0.c_2, SubMenu> subMenuWrappers;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof k0.b_2) {
            k0.b_2 supportMenuItem = (k0.b_2) menuItem;
            if (menuItemWrappers == null) {
                menuItemWrappers = new h_2<>();
            }
            // A miss yields null, which leads the next lines to build and store a new wrapper.
            MenuItem wrappedItem = menuItemWrappers.getOrDefault(supportMenuItem, null);
            if (wrappedItem == null) {
                wrappedItem = new MenuItemWrapper(context, supportMenuItem);
                menuItemWrappers.put(supportMenuItem, wrappedItem);
            }
            return wrappedItem;
        }
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof k0.c_2) {
            k0.c_2 supportSubMenu = (k0.c_2) subMenu;
            if (subMenuWrappers == null) {
                subMenuWrappers = new h_2<>();
            }
            SubMenu wrappedMenu = subMenuWrappers.getOrDefault(supportSubMenu, null);
            if (wrappedMenu == null) {
                wrappedMenu = new SubMenuWrapper(context, supportSubMenu);
                subMenuWrappers.put(supportSubMenu, wrappedMenu);
            }
            return wrappedMenu;
        }
        return subMenu;
    }
}
