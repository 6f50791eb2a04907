/*
 * Lists homework entries, each row with a play/pause button and a seek bar, and plays one entry's
 * audio at a time through one shared MediaPlayer. playingPosition and playingHolder track which
 * row owns the player. Clicking a different row resets the old row's view, releases the old player
 * and creates a new one for the clicked URL. While playing, a self-repeating MSG_UPDATE_SEEK_BAR
 * message on uiUpdateHandler moves the seek bar and elapsed time every 100 ms. That message is
 * removed when playback pauses or the playing row is reset or recycled.
 */
package com.school.anand.englishacademy.Adpter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.HomeworkData;

import java.util.List;

public class AudioItemAdapter extends RecyclerView.Adapter implements Handler.Callback {

    /**
     * Identifies the periodic seek-bar refresh message in handleMessage.
     */
    public static final int MSG_UPDATE_SEEK_BAR = 1845;

    public Handler uiUpdateHandler;

    public MediaPlayer mediaPlayer;

    /**
     * Adapter position of the row that owns the player, set to -1 once the player is released so
     * that no row matches.
     */
    public int playingPosition;
    /**
     * Holder currently displaying the playing row, or null after that holder has been recycled.
     */
    public AudioItemsViewHolder playingHolder;

    public List<HomeworkData> audioItems;

    @Override
    public int getItemCount() {
        return audioItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }


    public AudioItemsViewHolder createViewHolder(ViewGroup parent) {
        return new AudioItemsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AudioItemsViewHolder holder = (AudioItemsViewHolder) viewHolder;

        // Rebinding the playing position reattaches playingHolder to the new holder and refreshes
        // it from the player, so the playback display survives the row scrolling out and back in.
        if (position == this.playingPosition) {
            this.playingHolder = holder;
            this.updatePlayingView();

        } else {
            this.updateNonPlayingView(holder);
        }
          // Rows with a null or empty URL hide the play button, so they cannot be clicked to start
          // playback.
          if (audioItems.get(position).audioUrl == null || audioItems.get(position).audioUrl.equals("")){
              holder.playButton.setVisibility(View.GONE);
          } else {
              holder.playButton.setVisibility(View.VISIBLE);
          }


    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        AudioItemsViewHolder holder = (AudioItemsViewHolder) viewHolder;
        // When the playing row's holder is recycled, its refresh loop is stopped and the reference
        // is cleared. The handler then stops writing into a view that will show another row, while
        // the player itself keeps running.
        if (holder == this.playingHolder) {
            this.updateNonPlayingView(this.playingHolder);
            this.playingHolder = null;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_UPDATE_SEEK_BAR:
                this.playingHolder.progressBar.setProgress(mediaPlayer.getCurrentPosition());
                // getCurrentPosition is in milliseconds, so dividing by 1000 gives whole seconds
                // for the label; for example, 75500 ms becomes 75 s and shows as 00:01:15.
                playingHolder.startIndexText.setText(convertSecondsToHMmSs(mediaPlayer.getCurrentPosition() / 1000) + " / ");
                // Reposting itself 100 ms later forms the refresh loop, which runs until
                // removeMessages cancels it.
                this.uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                return true;


        }
        return false;
    }

    /**
     * Formats a count of seconds as HH:MM:SS, with hours wrapping at 24. For example, 90061
     * seconds gives s=1, m=1501%60=1 and h=25%24=1, shown as 01:01:01.
     */
    public static String convertSecondsToHMmSs(long seconds) {
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;
        return String.format("%02d:%02d:%02d", h,m,s);

    }




    /**
     * Runs when playback completes: resets the playing row's view, frees the player and clears
     * playingPosition.
     */
    private void releaseMediaPlayer() {
        if (playingHolder != null) {
            this.updateNonPlayingView(this.playingHolder);
        }
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        this.playingPosition = -1;
    }

    private void startMediaPlayer(String path) {
        // MediaPlayer.create prepares the player synchronously, so start can be called straight
        // after.
        this.mediaPlayer = MediaPlayer.create(playingHolder.itemView.getContext(), Uri.parse(path));
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releaseMediaPlayer();
            }
        });
        this.mediaPlayer.start();
    }

    private void updatePlayingView() {
        // The seek bar's range is the track length in milliseconds, so its progress and seekTo
        // share the same units.
        this.playingHolder.progressBar.setMax(this.mediaPlayer.getDuration());
        this.playingHolder.progressBar.setProgress(this.mediaPlayer.getCurrentPosition());
        this.playingHolder.indexText.setText("" +convertSecondsToHMmSs(mediaPlayer.getDuration()/1000));
        this.playingHolder.progressBar.setEnabled(true);
        // While playing, this starts the refresh loop and shows the pause icon. When paused, it
        // cancels any pending refresh and shows the play icon.
        if (this.mediaPlayer.isPlaying()) {
            this.uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            this.playingHolder.playButton.setImageResource(R.drawable.ic_pause);
        } else {
            this.uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            this.playingHolder.playButton.setImageResource(R.drawable.ic_play_arrow);
        }
    }

    private void updateNonPlayingView(AudioItemsViewHolder holder) {
        // Only the playing row runs a refresh loop, so only resetting that row cancels the pending
        // message.
        if (holder == this.playingHolder) {
            this.uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);

        }
        holder.progressBar.setEnabled(false);
        holder.progressBar.setProgress(0);
        holder.playButton.setImageResource(R.drawable.ic_play_arrow);

    }

    public class AudioItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        public SeekBar progressBar;
        public ImageView playButton;
        public TextView indexText,startIndexText;

        public AudioItemsViewHolder(View itemView) {
            super(itemView);
            this.playButton = (ImageView) itemView.findViewById(R.id.ivPlayPause);
            this.playButton.setOnClickListener(this);
            this.progressBar = (SeekBar) itemView.findViewById(R.id.sbProgress);
            this.progressBar.setOnSeekBarChangeListener(this);
            this.indexText = (TextView) itemView.findViewById(R.id.tvIndex);
            this.startIndexText = (TextView) itemView.findViewById(R.id.start_tvIndex);
        }

        @Override
        public void onClick(View v) {
            // Clicking the row that owns the player toggles pause and resume. Any other row takes
            // over: the previous row is reset, the old player is released, and a new player is
            // created for this row's URL.
            if (this.getAdapterPosition() == playingPosition) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            } else {
                AudioItemAdapter.this.playingPosition = this.getAdapterPosition();
                if (AudioItemAdapter.this.mediaPlayer != null) {
                    if (playingHolder != null) {
                        updateNonPlayingView(playingHolder);
                    }
                    mediaPlayer.release();
                }
                AudioItemAdapter.this.playingHolder = this;
                AudioItemAdapter.this.startMediaPlayer(audioItems.get(playingPosition).audioUrl);
            }

        // Runs after both branches so the icon, duration label and refresh loop match the new play
        // state.
        AudioItemAdapter.this.updatePlayingView();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic setProgress calls from the refresh loop also fire this callback, so
            // only user drags are turned into seeks.
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    }

}
