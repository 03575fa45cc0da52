/*
 * Wraps a MediaRecorder that records the microphone into an AMR-NB 3GP file and reports its peak
 * amplitude. Callers set the output file first, because startRecording returns false without one.
 * After that, getAmplitude can be polled. stopRecording ends the session, and discard also deletes
 * the file. The recorder field and the recording flag are reset together whenever a session ends
 * or fails to start.
 */
package com.cylavia.noise;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("ALL")
public class SoundRecorder {

    private MediaRecorder recorder;

    public File outputFile;
    public boolean recording = false;

    /**
     * 获取音量变化情况
     * 如果使用了AudioRecord或OpenSL ES等api我们可以通过
     * 对音频数据进行自行处理从而获得音量信息
     */
    public float getAmplitude() {
        // Returned unchanged when no recorder exists, and replaced by 0 if the recorder rejects
        // the call.
        float amp = 5;
        if(recorder != null){
            try {
                // MediaRecorder reports the peak since the previous call, so each poll covers only
                // the interval since the last one.
                amp = recorder.getMaxAmplitude();//取最大值
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                amp = 0;
            }
        }
        return amp;
    }

    public void setOutputFile(File out) {
        outputFile = out;
    }

    public boolean startRecording() {
        boolean success = false;
        if(outputFile != null){
            try {
                recorder = new MediaRecorder();//实例化MediaRecorder对象
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置声音源，这是麦克风
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(outputFile.getAbsolutePath());//设置录响输出文件
                recorder.prepare();//准备
                recorder.start();//开始录响
                recording = true;
                success = true;
            } catch (IOException e) {
                recorder.reset();
                recorder.release();
                recorder = null;
                recording = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                // Because recording is still false here, stopRecording skips stop and only
                // releases the recorder.
                stopRecording();
                e.printStackTrace();
                recording = false;
            }
        }
        return success;
    }

    public void stopRecording() {
        if(recorder != null){
            if (recording){
                try {
                    recorder.stop();//停止录响
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Released even if it never started or stop threw, to free the microphone.
            recorder.release();//解锁内存地址
            recorder = null;
            recording = false;
        }
    }

    public void discard() {
        stopRecording();
        if (outputFile != null) {
            outputFile.delete();
            outputFile = null;
        }
    }
}
