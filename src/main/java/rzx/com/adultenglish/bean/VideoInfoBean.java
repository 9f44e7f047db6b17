/*
 * Holds one teaching video's id, address and name as plain fields, so any value set, null
 * included, is stored and returned unchanged, with no checks.
 */
package rzx.com.adultenglish.bean;

/**
 * One teaching video (na/video/list, na/video/get).
 */
public class VideoInfoBean {

    private String videoId;
    private String videoURL;
    private String videoName;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
