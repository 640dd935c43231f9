/*
 * Declares an empty class.
 */
package com.tellezo.video.editor;

public class DataBindingInfo {
}
