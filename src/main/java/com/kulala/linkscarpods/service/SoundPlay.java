/*
 * Feedback sounds for sent car commands, played as system sound effects.
 */
package com.kulala.linkscarpods.service;

import android.content.Context;
import android.media.AudioManager;

public class SoundPlay {
    private static SoundPlay instance;
    private AudioManager audioManager;

    public static SoundPlay getInstance() {
        if (instance == null) instance = new SoundPlay();
        return instance;
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void play(int effect) {
        if (audioManager != null) audioManager.playSoundEffect(effect);
    }

    public void play_start(Context context) {
        play(AudioManager.FX_KEY_CLICK);
    }

    public void play_backpag(Context context) {
        play(AudioManager.FX_FOCUS_NAVIGATION_UP);
    }

    public void play_findcar(Context context) {
        play(AudioManager.FX_KEYPRESS_RETURN);
    }
}
