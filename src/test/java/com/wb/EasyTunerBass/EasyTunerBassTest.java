/*
 * Robolectric tests drive the tuner activity through its lifecycle. They check that each of its
 * four toggles loops one note with a pressed background and a 50 ms vibration, and that the info
 * dialog closes only from its neutral button. They also check that the volume keys step the music
 * stream and that back finishes the activity and releases the player. A create listener records
 * every MediaPlayer that is built, so tests reach the activity's players without a handle into the
 * activity.
 */
package com.wb.EasyTunerBass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.ToggleButton;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class EasyTunerBassTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<EasyTunerBass> controller;
    private EasyTunerBass activity;

    @Before
    public void start() {
        // Reports every source as 2000 ms long with no preparation delay, so players built from
        // raw resources prepare and start at once in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Registered before setup so that players made during activity creation are recorded too.
        // List order is creation order, which newestPlayer relies on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(EasyTunerBass.class).setup();
        activity = controller.get();
    }

    private ToggleButton toggle(int id) {
        return activity.findViewById(id);
    }

    private MediaPlayer newestPlayer() {
        // Needs at least one recorded player; an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        return players.get(players.size() - 1);
    }

    private int background(int id) {
        // Yields the resource id the background was inflated from, so comparing it with R.drawable
        // ids tells the pressed image from the normal one.
        return shadowOf(toggle(id).getBackground()).getCreatedFromResId();
    }

    private long vibrated() {
        // The shadow keeps the duration of the last vibration, so this reads 50 after any single
        // 50 ms buzz.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private boolean key(int keyCode, int repeat) {
        // The last argument is the repeat count; a nonzero value marks an auto-repeated press of a
        // held key.
        return activity.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, repeat));
    }

    @Test
    public void launchShowsTheTunerScreen() {
        for (int id : new int[] {R.id.ee, R.id.a, R.id.d, R.id.g}) {
            assertTrue(activity.findViewById(id) instanceof ToggleButton);
        }
        assertNotNull(activity.findViewById(R.id.info));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }

    @Test
    public void eachToggleLoopsItsOwnNoteAndStopsTheOthers() {
        int[] ids = {R.id.ee, R.id.a, R.id.d, R.id.g};
        int[] notes = {R.raw.e, R.raw.a, R.raw.d, R.raw.g};
        int[] normal = {R.drawable.e, R.drawable.a, R.drawable.d, R.drawable.g};
        int[] pressed = {R.drawable.epressed, R.drawable.apressed, R.drawable.dpressed, R.drawable.gpressed};
        MediaPlayer previous = null;
        // For i = 1, checking A must release E's player (State.END), uncheck E and restore its
        // normal drawable, leaving only A's player looping.
        for (int i = 0; i < 4; i++) {
            toggle(ids[i]).setChecked(true);
            MediaPlayer player = newestPlayer();
            assertEquals(notes[i], shadowOf(player).getSourceResId());
            assertTrue(player.isPlaying() && player.isLooping());
            assertEquals(pressed[i], background(ids[i]));
            assertEquals(50, vibrated());
            if (previous != null) {
                assertEquals(State.END, shadowOf(previous).getState());
                assertFalse(toggle(ids[i - 1]).isChecked());
                assertEquals(normal[i - 1], background(ids[i - 1]));
            }
            previous = player;
        }
        // Stopping the activity must pause the looping note and restarting it must resume it.
        // Unchecking G then only stops the player, and only destroy releases it.
        controller.pause().stop();
        assertFalse(previous.isPlaying());
        controller.restart().resume();
        assertTrue(previous.isPlaying());
        toggle(R.id.g).setChecked(false);
        assertEquals(State.STOPPED, shadowOf(previous).getState());
        assertEquals(R.drawable.g, background(R.id.g));
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(previous).getState());
    }

    @Test
    public void infoShowsADialogThatOnlyOkCloses() {
        activity.findViewById(R.id.info).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("INFO", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.messaggio), shadowOf(dialog).getMessage().toString());
        assertEquals(50, vibrated());
        // A full back press goes to the dialog, which must stay showing, so the dialog is not
        // cancelable.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The button's dismissal is delivered through the main looper, so it must be idled before
        // isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void volumeKeysStepTheMusicStreamAndOtherKeysAreConsumed() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, one step each way gives 6 and then 5. The A key must then return true
        // yet leave the volume at 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        key(KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(key(KeyEvent.KEYCODE_A, 0));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backReleasesThePlayingNoteAndFinishesOnlyOnTheFirstPress() {
        toggle(R.id.ee).setChecked(true);
        MediaPlayer player = newestPlayer();
        // Repeat count 1 is a held key, which must neither finish the activity nor stop the note.
        // The press with count 0 that follows must do both.
        key(KeyEvent.KEYCODE_BACK, 1);
        assertFalse(activity.isFinishing());
        assertTrue(player.isPlaying());
        key(KeyEvent.KEYCODE_BACK, 0);
        assertTrue(activity.isFinishing());
        assertEquals(State.END, shadowOf(player).getState());
        controller.pause().stop().destroy();
    }
}
