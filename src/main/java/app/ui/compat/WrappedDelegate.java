/*
 * Combines many unrelated interface roles in one class: each constructor fixes kind and delegate,
 * and each method casts delegate to the type its role needs, so a method called on an instance
 * built for another role fails with ClassCastException. Roles include a protobuf field writer over
 * q_2 (kind 12), Glide rewinders over a marked buffered stream (kind 17) or a file descriptor
 * (kind 18), a byte reader over an InputStream, menu and hover callbacks, drawer closing, dialog
 * button actions and a pool queue fed by recycle. Methods that switch on kind single out a few
 * kinds and treat all others alike.
 */
package app.ui.compat;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;

import i.Toolbar;
import androidx.datastore.preferences.protobuf.b_2;
import androidx.datastore.preferences.protobuf.g0_2;
import androidx.datastore.preferences.protobuf.j_2;
import androidx.datastore.preferences.protobuf.q_2;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pools;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.util.pool.FactoryPools;
import com.pritelor.android.team.cfm.CUActivityMain;
import com.pritelor.android.team.cfm.R;

import dialogs.AppDialog;
import dialogs.DialogButtonCallback;

import i.L0_2;
import i.z1_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

import prefs.AppPreferences;

import app.catchup.task.BackendTask;
import app.catchup.task.PasswordRecoveryFragment;

public class WrappedDelegate implements MenuBuilder.Callback, L0_2, MenuPresenter.Callback, MenuItemHoverListener,
  z.m_2, H.C_2, DataRewinder, FactoryPools.Factory, ByteArrayLoader.Converter, E0.j_2, I0.i_2,
  DialogButtonCallback
{
  // Selects which of the merged behaviours this instance provides.
  public final int kind;
  /**
   * Its runtime type depends on the constructor used; no method checks kind before casting it.
   */
  public final Object delegate;

  /**
   * Kind 11 gets an H.s_2 on API 26 and up, otherwise an H.r_2, each built with this instance;
   * kind 24 gets an ArrayDeque of initial capacity 0, every other kind a default empty ArrayDeque.
   */
  public WrappedDelegate(int kind)
  {
    this.kind = kind;
    switch (kind)
    {
      case 11:
        if (Build.VERSION.SDK_INT >= 26)
          this.delegate = (new H.s_2(this));
        else
          this.delegate = (new H.r_2(this));
        break;
      case 24:
        char[] chars = O0.m_2.a;
        this.delegate = new ArrayDeque(0);
        break;
      default:
        this.delegate = new ArrayDeque();
    }
  }

  public WrappedDelegate(int kind, Object delegate)
  {
    this.kind = kind;
    this.delegate = delegate;
  }

  /**
   * The cast to T is erased at run time, so the throwable leaves unchanged without a throws
   * clause; the RuntimeException return type only lets callers write throw before the call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  /**
   * Kind 17: a mark limit of 5242880 bytes (5 × 1024 × 1024) lets rewindAndGet reset to the start
   * as long as no more than 5 MiB has been read.
   */
  public WrappedDelegate(InputStream stream, ArrayPool pool)
  {
    this.kind = 17;
    this.delegate = new RecyclableBufferedInputStream(stream, pool);
    ((RecyclableBufferedInputStream) this.delegate).mark(5242880);
  }

  /**
   * Kind 10: on API 30 and up the view is also stored in the G.A_2's l field; below that a G.y_2
   * is built from it.
   */
  public WrappedDelegate(View view)
  {
    this.kind = 10;
    G.y_2 controller;
    if (Build.VERSION.SDK_INT >= 30)
    {
      G.A_2 impl = new G.A_2(view);
      controller = impl;
      impl.l = view;
    }
    else
      controller = new G.y_2(view);
    this.delegate = controller;
  }

  /**
   * Also kind 10, but around an existing WindowInsetsController stored in m, with no view.
   */
  public WrappedDelegate(WindowInsetsController insetsController)
  {
    this.kind = 10;
    G.A_2 input = new G.A_2(null);
    input.m = insetsController;
    this.delegate = input;
  }

  /**
   * Kind 12: setting output.c to this wrapper lets writeGroup hand output.c to a schema, so nested
   * fields come back through these write methods.
   */
  public WrappedDelegate(q_2 output)
  {
    this.kind = 12;
    androidx.datastore.preferences.protobuf.C_2.a(output, "output");
    this.delegate = output;
    output.c = this;
  }

  public WrappedDelegate(ParcelFileDescriptor descriptor)
  {
    this.kind = 18;
    this.delegate = new h.q_2(16, descriptor);
  }

  public WrappedDelegate(ResourcesCompat.FontCallback callback)
  {
    this.kind = 7;
    this.delegate = callback;
  }

  /**
   * Requires the prefix "data:image" and a part before the first comma ending in ";base64";
   * everything after that comma is Base64-decoded with default flags. Example:
   * "data:image/png;base64,<payload>" passes all checks and only <payload> is decoded; a failed
   * check or malformed Base64 throws IllegalArgumentException.
   */
  public static ByteArrayInputStream decodeDataUrl(String url)
  {
    if (!url.startsWith("data:image"))
      throw new IllegalArgumentException("Not a valid image data URL.");
    int i = url.indexOf(',');
    if (i == -1)
      throw new IllegalArgumentException("Missing comma in data URL.");
    if (!url.substring(0, i).endsWith(";base64"))
      throw new IllegalArgumentException("Not a base64 image data URL.");
    byte[] decoded = Base64.decode(url.substring(i + 1), 0);
    return new ByteArrayInputStream(decoded);
  }

  @Override
  public final Object create()
  {
    // Builds an x0.u_2 from the seven fields a to g of the z1_2 in delegate, casting the first
    // four to GlideExecutor.
    return new x0.u_2((GlideExecutor)((z1_2)this.delegate).a, (GlideExecutor)((z1_2)this.delegate).b, (GlideExecutor)((z1_2)this.delegate).c, (GlideExecutor)((z1_2)this.delegate).d, (x0.v_2)((z1_2)this.delegate).e, (x0.x_2)((z1_2)this.delegate).f, (Pools.Pool)((z1_2)this.delegate).g);
  }

  public final void writeBool(int fieldNumber, boolean value)
          throws IOException
  {
    ((q_2)this.delegate).J(fieldNumber, value);
  }

  public final void writeBytes(int fieldNumber, j_2 value)
          throws IOException
  {
    ((q_2)this.delegate).L(fieldNumber, value);
  }

  public final void writeDouble(int fieldNumber, double value)
          throws IOException
  {
    q_2 output = (q_2)this.delegate;
    output.getClass();
    // The raw IEEE 754 bits go through P, the call writeFixed64 uses, so NaN payload bits are
    // kept.
    output.P(fieldNumber, Double.doubleToRawLongBits(value));
  }

  public final void writeEnum(int fieldNumber, int value)
          throws IOException
  {
    ((q_2)this.delegate).R(fieldNumber, value);
  }

  public final void writeFixed32(int fieldNumber, int value)
          throws IOException
  {
    ((q_2)this.delegate).N(fieldNumber, value);
  }

  public final void writeFixed64(int fieldNumber, long value)
          throws IOException
  {
    ((q_2)this.delegate).P(fieldNumber, value);
  }

  public final void writeFloat(int fieldNumber, float value)
          throws IOException
  {
    q_2 output = (q_2)this.delegate;
    output.getClass();
    // The 32-bit counterpart: raw float bits go through N, like writeFixed32.
    output.N(fieldNumber, Float.floatToRawIntBits(value));
  }

  public final void writeGroup(int fieldNumber, g0_2 schema, Object value)
          throws IOException
  {
    q_2 output = (q_2)this.delegate;
    b_2 message = (b_2)value;
    // Wire types 3 and 4 are protobuf's start-group and end-group tags; the schema writes the body
    // between them through output.c.
    output.X(fieldNumber, 3);
    schema.c(message, output.c);
    output.X(fieldNumber, 4);
  }

  public final void writeInt32(int fieldNumber, int value)
          throws IOException
  {
    ((q_2)this.delegate).R(fieldNumber, value);
  }

  public final void writeInt64(int fieldNumber, long value)
          throws IOException
  {
    ((q_2)this.delegate).a0(fieldNumber, value);
  }

  public final void writeMessage(int fieldNumber, g0_2 schema, Object value)
          throws IOException
  {
    ((q_2)this.delegate).T(fieldNumber, (b_2)value, schema);
  }

  public final void writeSFixed32(int fieldNumber, int value)
          throws IOException
  {
    ((q_2)this.delegate).N(fieldNumber, value);
  }

  public final void writeSFixed64(int fieldNumber, long value)
          throws IOException
  {
    ((q_2)this.delegate).P(fieldNumber, value);
  }

  /**
   * ZigZag encoding keeps small negative values small. Example: -1 gives -1 ^ -2 = 1, 1 gives 0 ^
   * 2 = 2, -2 gives -1 ^ -4 = 3.
   */
  public final void writeSInt32(int fieldNumber, int value)
          throws IOException
  {
    ((q_2)this.delegate).Y(fieldNumber, value >> 31 ^ value << 1);
  }

  public final void writeSInt64(int fieldNumber, long value)
          throws IOException
  {
    ((q_2)this.delegate).a0(fieldNumber, value >> 63 ^ value << 1);
  }

  public final void writeUInt32(int fieldNumber, int value)
          throws IOException
  {
    ((q_2)this.delegate).Y(fieldNumber, value);
  }

  public final void writeUInt64(int fieldNumber, long value)
          throws IOException
  {
    ((q_2)this.delegate).a0(fieldNumber, value);
  }

  /**
   * Kind 21 falls out of the switch and reports ByteBuffer; every other kind reports InputStream.
   */
  @Override
  public final Class getDataClass()
  {
    switch (this.kind)
    {
      default:
        return InputStream.class;
      case 21:
    }
    return ByteBuffer.class;
  }

  /**
   * Returns how many bytes were really skipped. When skip makes no progress, one read tells end of
   * stream (stop) from a stall (count one byte). Example: count 10 with 4 bytes left skips 4, then
   * read returns -1, giving 10 - 6 = 4; a negative count returns 0.
   */
  @Override
  public final long b(long count)
          throws IOException
  {
    if (count < 0L)
      return 0L;
    long remaining = count;
    while (remaining > 0L)
    {
      long skipped = ((InputStream)this.delegate).skip(remaining);
      if (skipped <= 0L)
      {
        if (((InputStream)this.delegate).read() == -1)
          break;
        skipped = 1L;
      }
      remaining -= skipped;
    }
    return count - remaining;
  }

  @Override
  public final void cleanup()
  {
    switch (this.kind)
    {
      default:
        return;
      // Only kind 17 releases its RecyclableBufferedInputStream; other kinds do nothing.
      case 17:
    }
    ((RecyclableBufferedInputStream)this.delegate).release();
  }

  @Override
  public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
  {
    // For an h.J_2 submenu the root menu is closed first, with closeAllMenus false; the
    // presenter's k callback then gets the original arguments.
    if ((menu instanceof h.J_2))
      menu.getRootMenu().close(false);
    MenuPresenter.Callback arg = (((i.n_2)this.delegate).k);
    if (arg != null)
      arg.onCloseMenu(menu, allMenusAreClosing);
  }

  @Override
  public final void onMenuModeChange(MenuBuilder menu)
  {
    switch (this.kind)
    {
      case 1:
        // Kind 1: if c.a.q() is true the panel is reported closed with id 108, otherwise
        // onMenuOpened runs only when onPreparePanel accepts the menu. Other kinds end by
        // forwarding to the toolbar's U callback when set.
        if (((X_2)this.delegate).c.a.q())
        {
          ((X_2)this.delegate).d.onPanelClosed(108, menu);
          return;
        }
        if (((X_2)this.delegate).d.onPreparePanel(0, null, menu))
          ((X_2)this.delegate).d.onMenuOpened(108, menu);
        return;
      default:
        i.n_2 presenter = ((Toolbar)this.delegate).g.z;
        if ((presenter == null) || (!presenter.m()))
        {
          Iterator iterator = ((CopyOnWriteArrayList)((Toolbar)this.delegate).M.i_3).iterator();
          if (iterator.hasNext())
          {
            E3.f_2.v(iterator.next());
            throw null;
          }
        }
        MenuBuilder.Callback callback = ((Toolbar)this.delegate).U;
        if (callback != null)
          callback.onMenuModeChange(menu);
        return;
    }
  }

  @Override
  public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item)
  {
    boolean handled = false;
    switch (this.kind)
    {
      // Kind 1 always returns false.
      case 1:
        break;
      default:
        MenuBuilder.Callback callback = ((Toolbar)this.delegate).U;
        if ((callback != null) && (callback.onMenuItemSelected(menu, item)))
          handled = true;
        break;
    }

    return handled;
  }

  @Override
  public final int g()
          throws IOException
  {
    // Big-endian 16-bit read: Java evaluates the left q() first, so it is the high byte. Example:
    // bytes 0x12 then 0x34 give 0x1234, which is 4660.
    return q() << 8 | q();
  }

  /**
   * Removes only callbacks posted with menu as token, cancelling the delayed step onItemHoverEnter
   * scheduled for it.
   */
  @Override
  public final void onItemHoverExit(MenuBuilder menu, MenuItem item)
  {
    ((h.i_2)this.delegate).m.removeCallbacksAndMessages(menu);
  }

  @Override
  public final Object convert(byte[] bytes)
  {
    // ByteBuffer.wrap shares the array, so later changes to bytes show through the buffer.
    return ByteBuffer.wrap(bytes);
  }

  @Override
  public final Object rewindAndGet()
          throws IOException
  {
    // Kind 17 resets the buffered stream to its constructor's mark and returns that stream; other
    // kinds seek the file descriptor back to 0 through rewind.
    switch (this.kind)
    {
      default:
        return rewind();
      case 17:
    }
    ((RecyclableBufferedInputStream)this.delegate).reset();
    return (RecyclableBufferedInputStream)this.delegate;
  }

  /**
   * Returns true only when the view was open and an animated close was requested.
   */
  @Override
  public final boolean k(View view)
  {
    if (((DrawerLayout)this.delegate).isDrawerOpen(view))
    {
      // A drawer view whose getDrawerLockMode() state is 2 is left alone, and false is returned.
      if (((DrawerLayout)this.delegate).getDrawerLockMode(view) != 2)
      {
        ((DrawerLayout)this.delegate).closeDrawer(view, true);
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onAction(AppDialog dialog)
  {
    String message;
    Intent intent;
    // Kind 26 opens this app's store listing, then finishes the activity and ends the process;
    // kinds 27 and 28 switch off prefPush and prefCalendar.
    switch (this.kind)
    {
      case 26:
        try
        {
          intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ((CUActivityMain)((BackendTask)this.delegate).target).getApplicationContext().getPackageName()));
          ((CUActivityMain)((BackendTask)this.delegate).target).startActivity(intent);

          ((CUActivityMain)((BackendTask)this.delegate).target).finish();
          System.exit(0);
        }
        catch (Exception e)
        {
          // If startActivity throws, for example when no app handles the market: URI, the trace is
          // printed and the activity stays open.
          e.printStackTrace();
        }
        return;
      case 27:
      {
        app.support.EncryptedEditor editor = (app.support.EncryptedEditor) AppPreferences.getPreferences().edit();
        editor.putBoolean("prefPush", false);
        editor.commit();
        return;
      }
      case 28:
      {
        app.support.EncryptedEditor editor = (app.support.EncryptedEditor) AppPreferences.getPreferences().edit();
        editor.putBoolean("prefCalendar", false);
        editor.commit();
        return;
      }
      default:
        // Other kinds build a mail from the fragment's string resources, with the pseudonym quoted in
        // the body.
        message = ((PasswordRecoveryFragment)this.delegate).getResources().getString(R.string.support_mail_text_before) + " '" + ((PasswordRecoveryFragment)this.delegate).pseudonym + "' " + ((PasswordRecoveryFragment)this.delegate).getResources().getString(R.string.support_mail_text_after);
        intent = new Intent("android.intent.action.SEND");
        intent.setType("text/html");
        intent.putExtra("android.intent.extra.EMAIL", new String[] { ((PasswordRecoveryFragment)this.delegate).getResources().getString(R.string.support_email) });
        intent.putExtra("android.intent.extra.SUBJECT", ((PasswordRecoveryFragment)this.delegate).getResources().getString(R.string.support_mail_subject_password));
        intent.putExtra("android.intent.extra.TEXT", message);
        ((PasswordRecoveryFragment)this.delegate).startActivity(Intent.createChooser(intent, "Email"));
        return;
    }
  }

  @Override
  public final boolean onOpenSubMenu(MenuBuilder menu)
  {
    boolean opened = false;
    // The presenter's own root menu is not reported; for it, onOpenSubMenu returns false.
    if (menu == ((i.n_2)this.delegate).i)
      return false;
    ((i.n_2)this.delegate).E = ((h.J_2)menu).A.a;
    MenuPresenter.Callback callback = ((i.n_2)this.delegate).k;
    if (callback != null)
      opened = callback.onOpenSubMenu(menu);
    return opened;
  }

  /**
   * A null token clears every pending callback; the entry whose b is this menu is then found by
   * identity. With no match nothing is posted; otherwise a step is posted 200 ms later. Example:
   * three entries with menu at index 0 give nextEntry at index 1.
   */
  @Override
  public final void onItemHoverEnter(MenuBuilder menu, MenuItem item)
  {
    Handler handler = ((h.i_2)this.delegate).m;
    handler.removeCallbacksAndMessages(null);
    int size = ((h.i_2)this.delegate).o.size();
    int index = 0;
    while (true)
    {
      if (index >= size)
      {
        index = -1;
        break;
      }
      if (menu == ((h.h_2)((h.i_2)this.delegate).o.get(index)).b)
        break;
      index++;
    }
    if (index == -1)
      return;
    index++;
    h.h_2 nextEntry;
    if (index < ((h.i_2)this.delegate).o.size())
      nextEntry = (h.h_2)((h.i_2)this.delegate).o.get(index);
    else
      nextEntry = null;
    h.g_2 runnable = new h.g_2(this, nextEntry, item, menu, 0);
    // menu is the post token, so onItemHoverExit() can cancel this delayed step by menu. After the last entry,
    // nextEntry is null.
    long time = SystemClock.uptimeMillis() + 200L;
    ((h.i_2)this.delegate).m.postAtTime(runnable, menu, time);
  }

  public void onRequestFailed(int reason)
  {
  }

  public void onRetrievalFailed(int reason)
  {
  }

  /**
   * Returns the next byte as 0 to 255; end of stream throws E0.i_2 instead of returning -1.
   */
  @Override
  public final short q()
          throws IOException
  {
    int i = ((InputStream)this.delegate).read();
    if (i == -1)
      throw new E0.i_2();
    return (short)i;
  }

  @Override
  public final int r(Object font)
  {
    return ((y.h_2)font).b;
  }

  @Override
  public final boolean s(Object font)
  {
    return ((y.h_2)font).c;
  }

  public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId)
  {
    return null;
  }

  @Override
  public final String toString()
  {
    switch (this.kind)
    {
      default:
        return super.toString();
      case 25:
    }
    return super.toString() + "{fragment=" + (SupportRequestManagerFragment)this.delegate + "}";
  }

  public AccessibilityNodeInfoCompat findFocusedNode(int focusType)
  {
    return null;
  }

  public boolean performAction(int virtualViewId, int action, Bundle arguments)
  {
    return false;
  }

  /**
   * Fills buffer from index 0 until count bytes arrive or the stream ends, returning the number
   * read, which may be short. Example: count 8 with 5 bytes left returns 5; count 0 returns 0
   * without reading; E0.i_2 only when the stream ends before any byte.
   */
  public final int read(byte[] buffer, int count)
          throws IOException
  {
    int i = 0;
    int j = 0;
    while (i < count)
    {
      j = ((InputStream)this.delegate).read(buffer, i, count - i);
      if (j == -1)
        break;
      i += j;
    }
    if ((i == 0) && (j == -1))
      throw new E0.i_2();
    return i;
  }

  /**
   * b and c are cleared so the pooled item keeps no references before it goes back into the
   * delegate queue.
   */
  public final synchronized void recycle(s0.d_2 item)
  {
    item.b = null;
    item.c = null;
    ((Queue)this.delegate).offer(item);
  }

  public final ParcelFileDescriptor rewind()
  {
    try
    {
      h.q_2 holder = (h.q_2)this.delegate;

      try
      {
        // Offset 0 with SEEK_SET moves the descriptor's file position to the start; failure
        // arrives as ErrnoException and is rewrapped as IOException.
        Os.lseek(((ParcelFileDescriptor)holder.h).getFileDescriptor(), 0L, OsConstants.SEEK_SET);
      }
      catch (ErrnoException errnoException)
      {
        throw new IOException(errnoException);
      }
      return (ParcelFileDescriptor)holder.h;
    }
    catch (Throwable thrown)
    {
      // Passes the IOException on without declaring it.
      throw rethrowUnchecked(thrown);
    }
  }
}
