package com.ralsaro.funindia.watermark;

/**
 * A common interface for audio encode.
 */
interface IAudioComposer {
    void setup();

    boolean stepPipeline();

    boolean isFinished();

    /**
     * Presentation time of written audio, in microseconds.
     */
    long getWrittenPresentationTimeUs();

    void release();
}
