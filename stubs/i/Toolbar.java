// Compile stand-in for androidx.appcompat.widget.Toolbar's private menu parts as the merged menu callbacks read them (g = mMenuView, M = mMenuHostHelper, U = mMenuBuilderCallback, q = isOverflowMenuShowing).
package i;

public abstract class Toolbar {
    public ActionMenuView g;
    public MenuHost M;
    public androidx.appcompat.view.menu.MenuBuilder.Callback U;

    public abstract boolean q();

    /** androidx.core MenuHostHelper (i_3 = its menu provider list). */
    public static class MenuHost {
        public Object i_3;
    }
}
