/*
 * Holds an exercise type string and a finished flag; the field isFinished is exposed as
 * isFinished() and setFinished, and reads false until set.
 */
package rzx.com.adultenglish.bean;

public class PrePraxisSubmitBackBean {

    private String exerciseType;
    private boolean isFinished;

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }
}
