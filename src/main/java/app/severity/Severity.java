/*
 * Three severity levels, ordered by declaration: WARNING before ERROR before HIDDEN.
 */
package app.severity;

public enum Severity
{
  WARNING,
  ERROR,
  HIDDEN
}
