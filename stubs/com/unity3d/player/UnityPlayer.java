package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view, which is not rebuilt here: it renders and saves
 * nothing. UnitySendMessage keeps each message, as {object, method, argument}, so a run can read
 * what the engine was told.
 */
public class UnityPlayer extends FrameLayout {
    public static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        messages.add(new String[]{gameObject, method, argument});
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void lowMemory() {
    }
}
