/*
 * Declares a single no-argument callback, onDestroy, that implementing classes must supply.
 */
package com.tellezo.video.editor.interfaces;

public interface IVideoTrimmerView {
    void onDestroy();
}
