package app.ui.compat;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import com.bumptech.glide.load.engine.Resource;

import i.ActionMenuView;

import java.util.List;

/**
 * isClosing guards against reentry. In onCloseMenu it drops a close triggered while a close is already under
 * way; in postOrRun it marks a run in progress.
 */
public final class MenuCloseHandler implements MenuPresenter.Callback
{
  public final Object owner;
  public boolean isClosing;

  public MenuCloseHandler()
  {
    Handler.Callback callBack = new x0.I_2(0);
    this.owner = new Handler(Looper.getMainLooper(), callBack);
  }

  public MenuCloseHandler(X_2 paramX_2)
  {
    this.owner = paramX_2;
  }

  public MenuCloseHandler(List list, boolean closing)
  {
    this.owner = list;
    this.isClosing = closing;
  }

  public MenuCloseHandler(Object owner, boolean closing)
  {
    this.owner = owner;
    this.isClosing = closing;
  }

  /**
   * Runs the item directly, unless a run is already in progress or posting is forced;
   * then it is posted to the handler instead.
   */
  public final synchronized void postOrRun(Resource item, boolean forcePost)
  {
    if ((this.isClosing) || (forcePost))
    {
      ((Handler)this.owner).obtainMessage(1, item).sendToTarget();
    }
    else
    {
      this.isClosing = true;
      item.recycle();
      this.isClosing = false;
    }
  }

  @Override
  public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
  {
    if (this.isClosing)
      return;
    this.isClosing = true;
    X_2 parent = (X_2)this.owner;
    ActionMenuView view = parent.c.a.g;
    if (view != null)
    {
      i.n_2 presenter = view.z;
      if (presenter != null)
      {
        presenter.e();
        h.B_2 arg = presenter.A;
        if ((arg != null) && (arg.b()))
          arg.j.dismiss();
      }
    }
    // isClosing stays set until here, so any nested close started in this block returns early.
    parent.d.onPanelClosed(108, menu);
    this.isClosing = false;
  }

  @Override
  public final boolean onOpenSubMenu(MenuBuilder menu)
  {
    ((X_2)this.owner).d.onMenuOpened(108, menu);
    // Always reports the open as handled.
    return true;
  }
}
