/*
 * Exercises the player dialog that opens when a Recent row is tapped, using Robolectric shadows in
 * place of the media player, audio focus, download manager, permissions, toasts and activity
 * starts. Setup registers fake media for Morning Light's file, captures every MediaPlayer created,
 * and mounts external storage before MainActivity starts. Helpers open a row's dialog, click its
 * views, choose entries from the track's popup menu and read the last queued download. Tests cover
 * playback and completion, playback errors, audio focus changes, three ways of downloading, and
 * opening licence, artist and track pages or the toast shown when one cannot be opened.
 */
package com.example.freemusicarchive.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.freemusicarchive.Fma;
import com.example.freemusicarchive.activities.MainActivity;
import com.wpsapp.mp3downloadmusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerDialogTest {

    /**
     * Fake media is registered under this exact address, so it must match the data source the
     * dialog gives MediaPlayer for Morning Light.
     */
    private static final String FILE_URL = "https://freemusicarchive.org/file/music/morning_light.mp3";

    private MainActivity activity;
    private Dialog dialog;
    private MediaPlayer player;

    @Before
    public void start() throws Exception {
        Fma.useStandIn();
        // The download code finds external storage mounted only because of this setting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The fake media lasts 3000 ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE_URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each new MediaPlayer replaces the player field, so tests always inspect the most recent
        // one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Taps a row of Recent: 0 is Morning Light, 2 is Signal Fire, which has no page or licence URL. */
    private void open(int row) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Fma.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Scrolls through every row so the tapped row has a bound holder.
        Fma.rows(list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tap shows a dialog, which Robolectric records as the latest one.
        dialog = ShadowDialog.getLatestDialog();
    }

    private View view(int id) {
        return dialog.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void menu(int index) {
        click(R.id.track_more_button);
        // The more button opens a popup window whose content is a list; index 0 is the artist page
        // and index 1 the track page, as the licence test shows.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, index, 0);
        shadowOf(getMainLooper()).idle();
    }

    private DownloadManager.Request lastDownload() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        int count = shadowOf(manager).getRequestCount();
        // Returns null when nothing has been queued yet, which the permission test relies on.
        return count == 0 ? null : shadowOf(manager).getRequest(count - 1);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void showsTheTrackAndPlaysPausesResumesAndCompletes() throws Exception {
        open(0);
        assertEquals("Morning Light", text(R.id.player_track_title));
        assertEquals("Blue Harbor", text(R.id.player_track_artist));
        // The text comes from the track data, 03:14, not from the 3000 ms fake media.
        assertEquals("03:14", text(R.id.player_track_duration));
        assertEquals("312 kbps", text(R.id.player_track_bitrate));
        SeekBar seekBar = (SeekBar) view(R.id.player_seek_bar);
        click(R.id.player_play_button);
        assertTrue(player.isPlaying());
        // The seek bar becomes usable once playback starts.
        assertTrue(seekBar.isEnabled());
        click(R.id.player_play_button);
        assertFalse(player.isPlaying());
        assertFalse(view(R.id.player_play_button).isSelected());
        click(R.id.player_play_button);
        assertTrue(player.isPlaying());
        // After 1500 ms of the 3000 ms track the seek bar has moved forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(seekBar.getProgress() > 0);
        // Three more seconds pass the end at 3000 ms, so completion resets the bar to 0, disables
        // it and deselects the play button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, seekBar.getProgress());
        assertFalse(seekBar.isEnabled());
        assertFalse(view(R.id.player_play_button).isSelected());
    }

    @Test
    public void playerErrorShowsItsToast() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // An error is scheduled 500 ms into playback; idling for a second below passes it.
        info.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE_URL), info);
        open(0);
        click(R.id.player_play_button);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.playback_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioFocusChangesPauseDuckResumeAndReleaseAndDismissAbandonsFocus() throws Exception {
        open(0);
        click(R.id.player_play_button);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        // A transient loss pauses the player, and regaining focus resumes it.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        // A permanent loss releases the player, leaving it in the END state.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
        assertFalse(view(R.id.player_play_button).isSelected());
        // If playing again creates a new MediaPlayer, the create listener points player at it, so
        // the check after dismiss applies to the current one.
        click(R.id.player_play_button);
        dialog.dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(player)).getState());
        // Dismissing abandons focus with the same listener that was registered when play was first
        // pressed.
        assertEquals(listener, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void downloadWithThePermissionEnqueuesTheFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(0);
        click(R.id.player_download_button);
        DownloadManager.Request request = lastDownload();
        assertEquals(FILE_URL, shadowOf(request).getUri().toString());
        // The file is saved under the public Music directory in a Free Music Archive folder.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Music/Free Music Archive/morning_light.mp3"));
    }

    @Test
    public void downloadWithoutThePermissionAsksAndThenFollowsTheAnswer() throws Exception {
        open(0);
        click(R.id.player_download_button);
        // The missing storage permission is requested with code 669; the results below are fed in
        // with that code, as the system would deliver them.
        assertEquals(669, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial shows a toast and queues nothing, while a later grant queues the file.
        activity.onRequestPermissionsResult(669, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastDownload());
        activity.onRequestPermissionsResult(669, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(FILE_URL, shadowOf(lastDownload()).getUri().toString());
    }

    @Test
    public void withoutTheSystemDownloadManagerTheAppDownloadsTheFileItself() throws Exception {
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).removeSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(0);
        click(R.id.player_download_button);
        // Downloading this way shows a new dialog in place of the player dialog.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        final String done = activity.getString(R.string.download_successful);
        Fma.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                "Free Music Archive/morning_light.mp3");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The saved file must be as long as the file the server serves.
        assertEquals(new File("stubs/fma/files/music/morning_light.mp3").length(), file.length());
        // A directory now sits at the target path, so writing the next download fails.
        assertTrue(file.delete() && file.mkdir());
        click(R.id.player_download_button);
        final String error = activity.getString(R.string.download_error);
        Fma.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // Both after success and after failure, the download dialog ends up closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void licenceImageAndTrackMenuOpenTheirPages() throws Exception {
        open(0);
        click(R.id.license_image);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The licence image opens its licence page in a browser through ACTION_VIEW.
        assertEquals("https://creativecommons.org/licenses/by/4.0/", intent.getDataString());
        menu(0);
        assertEquals("https://freemusicarchive.org/music/Blue_Harbor", shadowOf(activity).getNextStartedActivity().getDataString());
        menu(1);
        assertEquals("https://freemusicarchive.org/music/Blue_Harbor/Harbor_Lights/Morning_Light",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void missingUrlsAndAMissingBrowserGiveTheirToasts() throws Exception {
        // Row 2, Signal Fire, has no licence, artist or track URL, so each tap gives a toast
        // instead.
        open(2);
        click(R.id.license_image);
        assertEquals(activity.getString(R.string.unknown_license), ShadowToast.getTextOfLatestToast());
        menu(0);
        assertEquals(activity.getString(R.string.artist_no_url), ShadowToast.getTextOfLatestToast());
        menu(1);
        assertEquals(activity.getString(R.string.track_no_url), ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        // With activity checking on, startActivity fails when nothing resolves the intent, which
        // the dialog reports with the no-browser toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open(0);
        click(R.id.license_image);
        assertEquals(activity.getString(R.string.no_browser_found), ShadowToast.getTextOfLatestToast());
    }
}
