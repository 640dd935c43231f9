/*
 * Holds the binding resource ids; only `_all` is defined.
 */
package com.tellezo.video.editor;

public class BR {
  public static final int _all = 0;
}
