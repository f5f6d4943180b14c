/*
 * Exposes one Registry, created when the class loads and shared through a static field.
 */
package app.severity;

import app.common.Registry;

public abstract class SeverityHolder
{
  public final static Registry store =
      new Registry();
}
