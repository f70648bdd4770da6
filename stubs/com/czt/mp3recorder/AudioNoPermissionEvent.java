/*
 * Stand-in for mp3recorder's AudioNoPermissionEvent (not served here): posted on the default
 * EventBus when the microphone can't be opened (no permission, or in use).
 */
package com.czt.mp3recorder;

public class AudioNoPermissionEvent {

    private final String tag;

    public AudioNoPermissionEvent(String tag) {
        this.tag = tag;
    }

    /** The output file of the recording that could not start. */
    public String getTag() {
        return tag;
    }
}
