/*
 * Plays short sound effects by numeric id. playSound maps each id to a field of
 * Assets.instance.sounds. playSoundClip plays that sound only when SavedSettings.INSTANCE.soundOn
 * is true. The single static instance holds the music field, while both playing methods are static
 * and use no instance state.
 */
package net.talrolor.core;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public final class SoundManager {

    public static final SoundManager instance = new SoundManager();

    public Music music;

    /**
     * Private, so the static instance is the only one.
     */
    private SoundManager() {
    }

    // Plays the sound registered for the given sound id; unknown ids are ignored.
    public static void playSound (int sound) {
        // Several ids share a clip: 118 and 134 both play sound18, 120 and 140 both play sound10,
        // and 128 and 129 both play sound16. Gaps such as 122, 123 and 125 match no case. The
        // selected field must already hold a loaded Sound, or the play call throws a
        // NullPointerException.
        switch (sound) {
            case 106:
                playSoundClip(Assets.instance.sounds.sound8);
                break;
            case 107:
                playSoundClip(Assets.instance.sounds.sound9);
                break;
            case 115:
                playSoundClip(Assets.instance.sounds.sound13);
                break;
            case 116:
                playSoundClip(Assets.instance.sounds.sound6);
                break;
            case 117:
                playSoundClip(Assets.instance.sounds.sound3);
                break;
            case 118:
                playSoundClip(Assets.instance.sounds.sound18);
                break;
            case 119:
                playSoundClip(Assets.instance.sounds.sound12);
                break;
            case 120:
                playSoundClip(Assets.instance.sounds.sound10);
                break;
            case 121:
                playSoundClip(Assets.instance.sounds.sound15);
                break;
            case 124:
                playSoundClip(Assets.instance.sounds.sound17);
                break;
            case 126:
                playSoundClip(Assets.instance.sounds.sound14);
                break;
            case 127:
                playSoundClip(Assets.instance.sounds.sound4);
                break;
            case 128:
                playSoundClip(Assets.instance.sounds.sound16);
                break;
            case 129:
                playSoundClip(Assets.instance.sounds.sound16);
                break;
            case 130:
                playSoundClip(Assets.instance.sounds.sound7);
                break;
            case 131:
                playSoundClip(Assets.instance.sounds.sound19);
                break;
            case 132:
                playSoundClip(Assets.instance.sounds.sound22);
                break;
            case 133:
                playSoundClip(Assets.instance.sounds.sound21);
                break;
            case 134:
                playSoundClip(Assets.instance.sounds.sound18);
                break;
            case 135:
                playSoundClip(Assets.instance.sounds.sound24);
                break;
            case 136:
                playSoundClip(Assets.instance.sounds.sound5);
                break;
            case 137:
                playSoundClip(Assets.instance.sounds.sound26);
                break;
            case 138:
                playSoundClip(Assets.instance.sounds.sound27);
                break;
            case 139:
                playSoundClip(Assets.instance.sounds.sound28);
                break;
            case 140:
                playSoundClip(Assets.instance.sounds.sound10);
                break;
        }
    }

    private static void playSoundClip (Sound sound) {
        // soundOn is read on every call, so a settings change applies to the next play. The
        // arguments give full volume, normal pitch and a centred pan. The id returned by play is
        // discarded, so the playback cannot be stopped or adjusted from here.
        if (SavedSettings.INSTANCE.soundOn) sound.play(1, 1, 0);
    }

}
