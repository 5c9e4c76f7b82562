/*
 * Sets up playback in onCreate only: the controller bar is anchored to the video view, then the
 * URI is set and playback is requested at once, so the video starts as soon as it is prepared.
 */
package com.obnomex.livetv.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnomex.livetv.R;

/**
 * Plays the channel given by the "url" extra in a VideoView with media controls.
 */
public class ActivityVideoPlay extends AppCompatActivity {
    @BindView(R.id.videoView)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // Focus lets key presses, such as those from a remote, reach the video view and its
        // controls.
        videoView.requestFocus();
        videoView.start();
    }
}
