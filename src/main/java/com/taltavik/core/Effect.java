package com.taltavik.core;

import com.taltavik.framework.AtlasLoader;

/** A death effect: a frame effect that an enemy starts when it dies. */
public class Effect extends FrameAnimation {
    public Effect(AtlasLoader[] frames) {
        super(frames);
        once = true;
    }
}
