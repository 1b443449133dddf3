// Stand-in for the RTC SDK's video renderer: a plain view naming the user and the stream tag it shows.
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import cn.rongcloud.rtc.core.RendererCommon;

public class RCRTCVideoView extends TextView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;

    public RCRTCVideoView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    /**
     * Only stored in this stub; the SDK's renderer fits video frames by it.
     */
    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    void show(RCRTCStream stream) {
        setText(stream.getUserId() + "\n" + stream.getTag());
    }
}
