/*
 * Makes every instance comparable. compareTo hands off to compareSeverity, which checks the
 * argument and then always reports equality.
 */
package app.severity;

import kotlin.jvm.internal.Intrinsics;

public abstract class SeverityOrdered implements Comparable<Object>
{
  public final int compareSeverity(final Object o)
  {
    // A non-SeverityOrdered argument throws ClassCastException here; a null passes the cast and is
    // then rejected by the Kotlin null check.
    Intrinsics.checkNotNullParameter((SeverityOrdered) o, "other");
    // Every instance has the severity ERROR, so all instances compare as equal
    final Severity severity = Severity.ERROR;
    return severity.compareTo(severity);
  }

  @Override
  public final int compareTo(final Object o)
  {
    return compareSeverity(o);
  }
}
