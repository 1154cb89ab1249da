package com.welraria;

// Possible recording statuses
public enum RecordingState {
    RECORDING,
    PAUSED,
    NONE
}
