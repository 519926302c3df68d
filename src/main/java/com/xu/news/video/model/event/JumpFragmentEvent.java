package com.xu.news.video.model.event;

/**
 * Switches the home screen to the tab at index.
 */
public class JumpFragmentEvent {
    private final int index;

    public JumpFragmentEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
