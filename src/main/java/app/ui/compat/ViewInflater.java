/*
 * Creates views for layout inflation: the create methods return AppCompat versions of standard
 * widgets, and createView loads any other View class by name through reflection, caching its
 * (Context, AttributeSet) constructor in a static map shared by all instances.
 */
package app.ui.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Constructor;

public class ViewInflater
{
  public static final Class[] CONSTRUCTOR_SIGNATURE = { Context.class, AttributeSet.class };
  public static final int[] ON_CLICK_ATTRS = { android.R.attr.onClick };
  public static final int[] ACCESSIBILITY_HEADING_ATTRS = { android.R.attr.accessibilityHeading };
  public static final int[] ACCESSIBILITY_PANE_TITLE_ATTRS = { android.R.attr.accessibilityPaneTitle };
  public static final int[] SCREEN_READER_FOCUSABLE_ATTRS = { android.R.attr.screenReaderFocusable };
  public static final String[] WIDGET_PACKAGE_PREFIXES = { "android.widget.", "android.view.", "android.webkit." };
  /**
   * Keyed by the bare name given to createView, without the prefix, so a later call with the same
   * name reuses the constructor found first, whatever prefix it passes.
   */
  public static final SimpleArrayMap CONSTRUCTOR_CACHE = new SimpleArrayMap();
  public final Object[] constructorArgs = new Object[2];

  public AppCompatTextView createTextView(Context context, AttributeSet attrs)
  {
    return new AppCompatTextView(context, attrs);
  }

  public AppCompatEditText createEditText(Context context, AttributeSet attrs)
  {
    return new AppCompatEditText(context, attrs, 2130903191);
  }

  public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs)
  {
    return new AppCompatCheckBox(context, attrs);
  }

  public AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs)
  {
    return new AppCompatRadioButton(context, attrs);
  }

  public AppCompatButton createButton(Context context, AttributeSet attrs)
  {
    return new AppCompatButton(context, attrs);
  }

  public final View createView(Context context, String name, String prefix)
  {
    Constructor constructor = (Constructor)CONSTRUCTOR_CACHE.getOrDefault(name, null);
    try
    {
      if (constructor == null)
      {
        // Class.forName with initialize false loads the class without running its static
        // initializers, and asSubclass throws ClassCastException for a non-View class. Example:
        // name "TextView" with prefix "android.widget." loads android.widget.TextView.
        Class viewClass = Class.forName(prefix != null ? prefix + name : name, false, context.getClassLoader()).asSubclass(View.class);
        constructor = viewClass.getConstructor(CONSTRUCTOR_SIGNATURE);
        CONSTRUCTOR_CACHE.put(name, constructor);
      }
      constructor.setAccessible(true);
      return (View)constructor.newInstance(this.constructorArgs);
    }
    catch (Exception e)
    {
      // Any failure, such as an unknown class, no two-argument public constructor or a constructor
      // that throws, yields null instead of an exception.
      return null; }
  }
}
