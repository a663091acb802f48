/*
 * Shows a modal player for one Track: it streams the track's file URL through a MediaPlayer,
 * mirrors playback and buffering on a percentage seek bar, and offers download, license and artist
 * or track links. Play-button taps drive startPlayback, pausePlayback and resumePlayback, while
 * MediaPlayer callbacks and audio focus changes act on the same player, flags and views. The
 * paused and prepared flags are shared by these paths so that a pause made while buffering is
 * honoured once preparation finishes. audioManager is set in show(), and onDismiss and onCancel
 * use it to abandon focus. Downloads go through the system DownloadManager and fall back to an
 * in-app request with a progress dialog.
 */
package com.example.freemusicarchive.utils;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.b.i;
import com.a.b.s;
import com.a.b.u;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.example.freemusicarchive.Application;
import com.example.freemusicarchive.activities.BaseActivity;
import com.example.freemusicarchive.model.Track;
import com.wpsapp.mp3downloadmusic.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PlayerDialog
    implements
    DialogInterface.OnCancelListener,
    DialogInterface.OnDismissListener,
    AudioManager.OnAudioFocusChangeListener,
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * The track whose title, artist, artwork, links and file URL feed every view and action here.
     */
    private Track track;
    /**
     * Cast to BaseActivity in show(), onDismiss and onCancel, so it is expected to be that
     * activity.
     */
    private Context context;
    /**
     * Null until the first play tap, and again after permanent focus loss or teardown; a null
     * player is what routes a play tap to startPlayback instead of resumePlayback.
     */
    private MediaPlayer mediaPlayer;
    private MaterialDialog dialog;
    private ImageView playButton;
    private SeekBar seekBar;
    private AudioManager audioManager;
    /**
     * Shown only by the in-app fallback download; its progress is a 0 to 100 percentage set by
     * progressListener.
     */
    private MaterialDialog downloadDialog;
    /**
     * Set only when the fallback download starts; the Cancel button and the completion callback
     * read it.
     */
    private com.a.b.e.a<InputStream> pendingRequest = null;

    /**
     * Multiplies before dividing, in long arithmetic, to get a percentage: 512 of 2048 bytes gives
     * 100 * 512 / 2048 = 25.
     */
    private s progressListener = new s() {

        @Override
        public void a(long downloaded, long total) {
            downloadDialog.setProgress((int) ((100 * downloaded) / total));
        }
    };

    /**
     * True after a user pause and false after a resume or permanent focus loss; onPrepared and
     * focus gain check it so they do not restart playback the user stopped.
     */
    private boolean paused = false;
    /**
     * Set once the player reports prepared; pausePlayback and resumePlayback only touch the player
     * after that, and permanent focus loss clears it along with the released player.
     */
    private boolean prepared = false;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so progress updates run
     * on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Sets the seek bar to the played percentage and reposts itself every second while both seek
     * bar and player exist; at 30000 ms of a 120000 ms track it shows 25. It is stopped only
     * through handler.removeCallbacks.
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (seekBar != null && mediaPlayer != null) {
                seekBar.setProgress((int) ((100.0 * mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration()));

                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Builds the dialog and its views and wires every click handler, but starts no playback and
     * requests no audio focus; those wait for show() and a play tap.
     */
    public PlayerDialog(Track track, Context context) {
        this.track = track;
        this.context = context;
        this.dialog = new MaterialDialog.Builder(context).customView(R.layout.player_dialog, true).build();

        View layout = dialog.getCustomView();
        ImageView albumCover = (ImageView) layout.findViewById(R.id.player_album_cover);
        TextView trackTitle = (TextView) layout.findViewById(R.id.player_track_title);
        TextView trackArtist = (TextView) layout.findViewById(R.id.player_track_artist);
        TextView trackDuration = (TextView) layout.findViewById(R.id.player_track_duration);
        TextView trackBitRate = (TextView) layout.findViewById(R.id.player_track_bitrate);
        seekBar = (SeekBar) layout.findViewById(R.id.player_seek_bar);
        // The bar works in percent of duration, so 100 is the maximum for both playback and
        // buffering progress.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);

        // Artwork loads only for a non-empty image path; otherwise the layout's own image stays.
        if (this.track.getImageFile() != null && !this.track.getImageFile().isEmpty()) {
            Picasso.with(context).load(this.track.getImageFile()).placeholder(R.drawable.album_no_cover).error(R.drawable.album_no_cover)
                    .into(albumCover);
        }

        trackTitle.setText(this.track.getTrackTitle());
        trackArtist.setText(this.track.getArtistName());
        trackDuration.setText(this.track.getDuration());
        // Integer division by 1024 truncates: a bit rate of 262144 shows as 256 kbps.
        trackBitRate.setText((this.track.getBitRate() / 1024) + " kbps");
        seekBar.setMax(100);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        // Seeking stays disabled until onPrepared or resumePlayback enables it, since a player can
        // only seek once it is prepared.
        seekBar.setEnabled(false);

        playButton = (ImageView) layout.findViewById(R.id.player_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A selected button means playback is running or buffering, so a tap pauses;
                // otherwise a missing player starts a fresh stream and an existing one resumes.
                if (playButton.isSelected()) {
                    pausePlayback();
                } else if (mediaPlayer == null) {
                    startPlayback();
                } else {
                    resumePlayback();
                }
            }
        });

        ImageView downloadButton = (ImageView) layout.findViewById(R.id.player_download_button);
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Without write access to external storage, this tap only asks for the permission
                // and does not download.
                if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, an explanation dialog
                    // comes first and the request runs only if the user picks Grant; both paths
                    // pass the same request code 669.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                        (BaseActivity) v.getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new AlertDialog.Builder(v.getContext())
                                .setTitle(R.string.permission_required)
                                .setMessage(R.string.permission_request)
                                .setCancelable(false)
                                .setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(
                                            (BaseActivity) v.getContext(),
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            669);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    } else {
                        ActivityCompat.requestPermissions(
                            (BaseActivity) v.getContext(),
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            669);
                    }
                } else {
                    // Permission is already granted, so the download starts right away with the
                    // view's context.
                    Toast.makeText(v.getContext(), R.string.download_started, Toast.LENGTH_LONG).show();
                    download(v.getContext());
                }
            }
        });

        // Built once here but shown only by the fallback path in download; cancelable(false) keeps
        // back presses and outside taps from closing it.
        downloadDialog = new MaterialDialog.Builder(context)
                .title(R.string.download_dialog_title)
                .content(R.string.download_dialog_content)
                .progress(false, 100, true)
                .cancelable(false)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // pendingRequest stays null until the fallback download starts, hence the
                        // check.
                        if (pendingRequest != null) {
                            pendingRequest.b();
                        }
                    }
                })
                .build();

        ImageView licenseImage = (ImageView) layout.findViewById(R.id.license_image);
        Picasso.with(context).load(track.getLicenseImageFile()).into(licenseImage);
        licenseImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing or empty license URL shows an unknown-license toast instead of
                // launching a view intent.
                if (PlayerDialog.this.track.getLicenseUrl() != null && !PlayerDialog.this.track.getLicenseUrl().isEmpty()) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(PlayerDialog.this.track.getLicenseUrl()));
                    // ACTION_VIEW throws ActivityNotFoundException when no app can open the URL,
                    // which is reported to the user as no browser found.
                    try {
                        v.getContext().startActivity(webIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(v.getContext(), R.string.no_browser_found, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(v.getContext(), R.string.unknown_license, Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView moreButton = (ImageView) layout.findViewById(R.id.track_more_button);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                popupMenu.inflate(R.menu.track_popup_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Both entries open the matching URL the same way the license image does,
                        // with a toast for a missing URL or missing browser; handled items return
                        // true and any other item returns false.
                        switch (item.getItemId()) {
                            case R.id.action_visit_artist:
                                if (PlayerDialog.this.track.getArtistUrl() != null
                                    && !PlayerDialog.this.track.getArtistUrl().isEmpty()) {
                                    final Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(PlayerDialog.this.track.getArtistUrl()));
                                    try {
                                        v.getContext().startActivity(webIntent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(v.getContext(), R.string.no_browser_found, Toast.LENGTH_LONG)
                                                .show();
                                    }

                                } else {
                                    Toast.makeText(v.getContext(), R.string.artist_no_url, Toast.LENGTH_LONG).show();
                                }
                                return true;

                            case R.id.action_visit_track:
                                if (PlayerDialog.this.track.getTrackUrl() != null
                                    && !PlayerDialog.this.track.getTrackUrl().isEmpty()) {
                                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(PlayerDialog.this.track.getTrackUrl()));
                                    try {
                                        v.getContext().startActivity(webIntent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(v.getContext(), R.string.no_browser_found, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } else {
                                    Toast.makeText(v.getContext(), R.string.track_no_url, Toast.LENGTH_LONG).show();
                                }
                                return true;
                        }

                        return false;
                    }
                });

                popupMenu.show();
            }
        });

        // When the dialog closes, this listener stops updates, releases the player and gives up
        // audio focus.
        dialog.setOnDismissListener(this);
    }

    /**
     * Requests music-stream focus for the whole time the dialog is open, then shows it and
     * registers itself with the activity as permission callback; the teardown methods undo both.
     */
    public void show() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        dialog.show();
        ((BaseActivity) context).setPermissionCallback(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user on a playing track seek; the percentage maps back to
        // milliseconds, so 50 on a 200000 ms track seeks to 100000. Updates restart here because
        // onStartTrackingTouch removed them.
        if (fromUser && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo((progress * mediaPlayer.getDuration()) / 100);
            startProgressUpdates();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the updater so it does not move the thumb under the user's finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation is asynchronous; if the user paused while buffering, the player stays
        // prepared but silent until resumePlayback starts it.
        prepared = true;
        if (!paused) {
            mediaPlayer.start();
            seekBar.setEnabled(true);
            startProgressUpdates();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The UI returns to its initial state but the player is kept, so the next tap goes through
        // resumePlayback, and start() on a completed player plays from the beginning.
        handler.removeCallbacks(progressUpdater);
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        playButton.setSelected(false);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // On permanent loss the player is released and both flags reset, so the next play tap
            // builds a new player through startPlayback.
            case AudioManager.AUDIOFOCUS_LOSS:
                prepared = false;
                paused = false;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                    seekBar.setEnabled(false);
                    playButton.setSelected(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // A transient loss pauses without setting paused, which lets AUDIOFOCUS_GAIN
                // resume it later; a player the user paused is left alone.
                if (mediaPlayer != null && mediaPlayer.isPlaying() && !paused) {
                    mediaPlayer.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer != null) {
                    // Ducking lowers volume to 10% instead of pausing; the gain case restores full
                    // volume.
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                // Restarts only what focus loss stopped, since a user pause keeps paused true.
                if (mediaPlayer != null && !mediaPlayer.isPlaying() && !paused) {
                    mediaPlayer.start();
                    startProgressUpdates();
                }
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffered percent maps straight onto secondary progress because the bar's maximum is 100.
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(context, R.string.playback_error, Toast.LENGTH_LONG).show();
        // Returning false makes MediaPlayer call onCompletion next, which resets the seek bar and
        // play button.
        return false;
    }

    public void download(final Context context) {
        // Needs read-write external storage, as checked by FileUtils.
        if (!FileUtils.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.unmount_sd_card, Toast.LENGTH_LONG).show();
            return;
        }

        File destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                "Free Music Archive");
        // The Free Music Archive folder under the public Music directory is created first, and if
        // it cannot be created nothing is downloaded.
        if (!destDir.exists() && !destDir.mkdirs()) {
            Toast.makeText(context, R.string.creating_folder_error, Toast.LENGTH_LONG).show();
            return;
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Uses the text after the last slash as the file name: a URL ending in /tracks/song.mp3
        // gives song.mp3, and with no slash lastIndexOf returns -1 so the whole URL is used.
        final String trackFileName = track.getFileUrl().substring(track.getFileUrl().lastIndexOf("/") + 1);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(track.getFileUrl()));
        // The system download is visible in the Downloads UI, allowed over Wi-Fi and mobile data,
        // notifies on completion and saves to the same Music subfolder the fallback uses.
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC,
            "Free Music Archive" + File.separator + trackFileName);
        request.setMimeType("audio/mp3");
        try {
            downloadManager.enqueue(request);
        } catch (IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();

            // System download manager unavailable: download in-app with a progress dialog
            downloadDialog.setProgress(0);
            // Progress is reset before showing so a reused dialog does not start at the last
            // download's percentage.
            downloadDialog.show();
            // The request is stored in pendingRequest before the completion callback is attached,
            // so the dialog's Cancel button can use it.
            pendingRequest = i.a(context)
                    .b(track.getFileUrl()).b(progressListener).b();
            pendingRequest.l().a(new com.a.a.b.f<u<InputStream>>() {

                @Override
                public void a(Exception e, u<InputStream> result) {
                    // A cancelled request ends here with no file written and no toast.
                    if (pendingRequest.isCancelled()) {
                        return;
                    }

                    try {
                        // Creates the folder again if it no longer exists when the download
                        // completes.
                        File destDir = new File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                                "Free Music Archive");
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }

                        File destFile = new File(destDir, trackFileName);
                        if (!destFile.exists()) {
                            destFile.createNewFile();
                        }
                        // copyToFile rethrows any failure as IOException, which lands in the catch
                        // below; on success FileScanner adds the finished file to the media
                        // library.
                        FileUtils.copyToFile(result.b(), destFile);
                        new FileScanner(context, destFile);

                        // The progress dialog is dismissed on both the success and the failure
                        // path.
                        downloadDialog.dismiss();

                        Toast.makeText(context, R.string.download_successful, Toast.LENGTH_LONG).show();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        downloadDialog.dismiss();
                        Toast.makeText(context, R.string.download_error, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Creates a player on the music stream with this object as its prepared, completion, error and
     * buffering listener; it must exist before setDataSource is called.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    private void pausePlayback() {
        // Setting paused first means a player still buffering is held by onPrepared instead of
        // starting; only a prepared, playing player is paused directly.
        paused = true;
        seekBar.setEnabled(false);
        playButton.setSelected(false);
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void resumePlayback() {
        // Clears paused: if preparation is still running, onPrepared will start playback;
        // otherwise the prepared player starts here.
        paused = false;
        playButton.setSelected(true);
        if (prepared) {
            mediaPlayer.start();
            seekBar.setEnabled(true);
            startProgressUpdates();
        }
    }

    /**
     * Shows a buffering toast with the application context, selects the play button and begins
     * asynchronous preparation of the track URL; sound starts only in onPrepared.
     */
    private void startPlayback() {
        Toast.makeText(Application.getAppContext(), R.string.buffering, Toast.LENGTH_LONG).show();
        playButton.setSelected(true);
        if (mediaPlayer == null) {
            initPlayer();
        }

        try {
            mediaPlayer.setDataSource(track.getFileUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startProgressUpdates() {
        // The first update comes after 100 ms, then the updater repeats itself each second.
        handler.postDelayed(progressUpdater, 100);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the updater before releasing the player, abandons the focus requested in show()
        // and clears the permission callback held by the activity.
        handler.removeCallbacks(progressUpdater);
        audioManager.abandonAudioFocus(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        BaseActivity activity = (BaseActivity) context;
        if (activity != null) {
            activity.setPermissionCallback(null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Same teardown as onDismiss; nulling mediaPlayer keeps a second release from happening if
        // both run.
        handler.removeCallbacks(progressUpdater);
        audioManager.abandonAudioFocus(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        BaseActivity activity = (BaseActivity) context;
        if (activity != null) {
            activity.setPermissionCallback(null);
        }
    }
}
