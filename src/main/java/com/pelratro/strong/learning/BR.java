/*
 * Binding ids 0 to 2, matching the name table in the app's mapper.
 */
package com.pelratro.strong.learning;

public class BR {
  public static final int _all = 0;

  public static final int id = 1;

  public static final int name = 2;
}
