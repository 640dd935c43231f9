package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Stand-in for the Crystal Range Seekbar library's listener (see widgets/CrystalRangeSeekbar).
 */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
