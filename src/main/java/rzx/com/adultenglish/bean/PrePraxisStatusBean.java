/*
 * Holds an exercise type string and a preTest flag with plain accessors; exerciseType is null and
 * preTest false until set.
 */
package rzx.com.adultenglish.bean;

public class PrePraxisStatusBean {

    private String exerciseType;
    private boolean preTest;

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public boolean isPreTest() {
        return preTest;
    }

    public void setPreTest(boolean preTest) {
        this.preTest = preTest;
    }
}
