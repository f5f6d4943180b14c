// Compile stand-in for androidx.appcompat.widget.ActionMenuView's private presenter (z = mPresenter), as MenuCloseHandler reads it.
package i;

public abstract class ActionMenuView {
    public n_2 z;
}
