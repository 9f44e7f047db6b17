/*
 * Holds one past paper: its numeric id, its title, a done-or-saved status code and a score.
 */
package rzx.com.adultenglish.bean;

/**
 * One past paper (na/linian/list).
 */
public class LinianListBean {

    private int paperId;
    private String title;
    /**
     * 0 saved unfinished, 1 done.
     */
    private int status;
    /**
     * A double that reads 0.0 until set, so a zero score and a missing one look the same.
     */
    private double score;

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
