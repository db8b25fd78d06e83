/*
 * Integer ids 0 to 2 for the binding names _all, id and name.
 */
package com.chad.library;

public class BR {
  public static final int _all = 0;

  public static final int id = 1;

  public static final int name = 2;
}
