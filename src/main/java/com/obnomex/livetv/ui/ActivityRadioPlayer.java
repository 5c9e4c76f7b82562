/*
 * Streams one radio station. onCreate hands the "url" extra to a MediaPlayer and prepares it in
 * the background; onPrepared starts playback and turns the button into Pause; the button then
 * toggles between pausing and resuming. The single MediaPlayer is shared by these callbacks and
 * released in onDestroy.
 */
package com.obnomex.livetv.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnomex.livetv.R;
import com.obnomex.livetv.util.LogUtils;

import java.io.IOException;

/**
 * Plays the station given by the "url" and "name" extras. The play/pause button stays off until
 * the stream is prepared, and the player is released when the screen closes.
 */
public class ActivityRadioPlayer extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    @BindView(R.id.txtRadioName)
    AppCompatTextView txtRadioName;
    @BindView(R.id.btnPlay)
    AppCompatButton btnPlay;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);
        ButterKnife.bind(this);

        String name = getIntent().getStringExtra("name");
        txtRadioName.setText(name);
        btnPlay.setOnClickListener(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("url"));
            // prepareAsync returns at once; onPrepared runs later, on the thread that created the
            // player (here the main thread), once the stream is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtils.error(ActivityRadioPlayer.class, "Error " + e.getMessage());
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        btnPlay.setEnabled(true);
        btnPlay.setText(R.string.pause);
    }

    @Override
    public void onClick(View view) {
        // The label follows the player's state: it reads Play while paused and Pause while
        // playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btnPlay.setText(R.string.play);
        } else {
            mediaPlayer.start();
            btnPlay.setText(R.string.pause);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player's decoder and stream; mediaPlayer must not be used after this point.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }
}
