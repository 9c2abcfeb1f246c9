package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view: a plain coloured view that keeps what the activity
 * hands it. The engine itself is not here.
 */
public class UnityPlayer extends View {
    public boolean paused;
    public boolean quit;
    public int lowMemoryCalls;
    public Configuration configuration;
    public boolean windowFocus;
    public final List<InputEvent> events = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF1A2340);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * This only logs the call, whereas Unity delivers the message string to the named method on
     * the named GameObject in the running engine.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void quit() {
        quit = true;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void lowMemory() {
        lowMemoryCalls++;
    }

    public void configurationChanged(Configuration newConfig) {
        configuration = newConfig;
    }

    public void windowFocusChanged(boolean hasFocus) {
        windowFocus = hasFocus;
    }

    public boolean injectEvent(InputEvent event) {
        events.add(event);
        return true;
    }
}
