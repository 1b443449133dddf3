/*
 * Groups two enums of fixed capture settings: three resolutions and two frame rates.
 */
package cn.rongcloud.rtc.base;

/**
 * Video capture parameters.
 */
public class RCRTCParamsType {

    public enum RCRTCVideoResolution {
        /**
         * The smaller number is always the width, so each size is portrait-shaped, for example 720
         * wide by 1280 high.
         */
        RESOLUTION_240_320(240, 320),
        RESOLUTION_480_640(480, 640),
        RESOLUTION_720_1280(720, 1280);

        private final int width;
        private final int height;

        RCRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public enum RCRTCVideoFps {
        /**
         * getFps returns the plain number, 15 or 30.
         */
        Fps_15(15),
        Fps_30(30);

        private final int fps;

        RCRTCVideoFps(int fps) {
            this.fps = fps;
        }

        public int getFps() {
            return fps;
        }
    }
}
