/*
 * Stand-in for mp3recorder's Mp3Recorder (not served here; its MP3 encoder is native): records the
 * microphone into the output file through the platform's MediaRecorder (AMR narrow band, the format
 * the app names its files with), stopping by itself at the maximum length. When the microphone
 * can't be opened it posts an AudioNoPermissionEvent on the default EventBus.
 */
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import org.greenrobot.eventbus.EventBus;

public class Mp3Recorder {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_STOPPED = 2;

    private String mOutputFile;
    private int mMaxDuration;
    private MediaRecorder mRecorder;
    private int mState = STATE_IDLE;

    public Mp3Recorder setOutputFile(String path) {
        mOutputFile = path;
        return this;
    }

    /** The longest recording, in seconds. */
    public Mp3Recorder setMaxDuration(int seconds) {
        mMaxDuration = seconds;
        return this;
    }

    public void start() {
        if (mState == STATE_RECORDING) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mOutputFile);
            if (mMaxDuration > 0) {
                recorder.setMaxDuration(mMaxDuration * 1000);
            }
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            mState = STATE_STOPPED;
            EventBus.getDefault().post(new AudioNoPermissionEvent(mOutputFile));
            return;
        }
        mRecorder = recorder;
        mState = STATE_RECORDING;
    }

    /** Ends the recording and closes the file; the action code the app passes is not needed here. */
    public void stop(int action) {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio arrived: the file stays empty
            }
            mRecorder.release();
            mRecorder = null;
        }
        mState = STATE_STOPPED;
    }

    /** 0 not started, 1 recording, 2 stopped. */
    public int getRecorderState() {
        return mState;
    }
}
