package com.pelvazo.lyricplayer.android.views;

/** A simple immutable scroll target. */
final class ScrollTarget {

    /** The Y coordinate to target when submitting an animation request. */
    private final int targetY;

    /** The Y offset speed of the scroll animation in pixels/millisecond. */
    private final float speed;

    /** Creates a new scroll target. */
    public ScrollTarget(final int pytargetY, final float pyspeed) {
        super();
        targetY = pytargetY;
        // The sign of the speed gives the direction; the scroll handler keeps stepping only while
        // the target lies in that direction.
        speed = pyspeed;
    }

    /** @return The target Y coordinate. */
    public final int getTargetY() {
        return targetY;
    }

    /** @return The layout Y animation speed. */
    public final float getSpeed() {
        return speed;
    }

}
