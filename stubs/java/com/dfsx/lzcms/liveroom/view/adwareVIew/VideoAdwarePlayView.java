// Stand-in for the vendor's com.dfsx.lzcms.liveroom: VideoAdwarePlayView (inline video player).
package com.dfsx.lzcms.liveroom.view.adwareVIew;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class VideoAdwarePlayView extends FrameLayout {
    private final VideoView video;

    public VideoAdwarePlayView(Context context) {
        this(context, null);
    }

    public VideoAdwarePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(-1, -1, Gravity.CENTER));
    }

    public void start(String url) {
        video.setVideoURI(Uri.parse(url));
        video.start();
    }

    public void stop() {
        video.stopPlayback();
    }

    /** Frees the decoder; a later start(url) opens the video again. */
    public void release() {
        video.suspend();
    }
}
