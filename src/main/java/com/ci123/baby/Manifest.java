/*
 * Holds only an empty nested permission class, with no constants.
 */
package com.ci123.baby;

public final class Manifest {
  /** Permission declarations. */
  public static final class permission { }
}
