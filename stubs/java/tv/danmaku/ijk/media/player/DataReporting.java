// Stand-in for the ijkplayer fork's DataReporting: keeps the address of what is being played for
// its periodic playback reports.
package tv.danmaku.ijk.media.player;

public class DataReporting {

    public static class PeriodicReportDate {
        private static volatile String playUrl;

        public static void setPlayUrl(String url) {
            playUrl = url;
        }
    }
}
