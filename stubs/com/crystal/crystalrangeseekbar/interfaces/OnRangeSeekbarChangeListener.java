package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Stand-in for the Crystal Range Seekbar library's listener (see widgets/CrystalRangeSeekbar).
 */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
