/*
 * Holds one exercise type of the AI exam-guess practice list: its name, its type code, and the
 * knowledge points guessed for it, each a ListBean with an id, a name and a probability text.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * One exercise type of the AI exam-guess practice list (…/ai/yati/listPracticeMode).
 */
public class AiGuessPractiseModeListBean {

    private String exerciseName;
    /**
     * Type code of the exercise, kept as text rather than a number.
     */
    private String exerciseType;
    /**
     * The guessed knowledge points of this exercise type, in the order the response gives them.
     */
    private List<ListBean> list;

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One guessed knowledge point.
     */
    public static class ListBean {

        /**
         * Identifies the knowledge point; kept as text, not a number.
         */
        private String knowId;
        private String knowName;
        /**
         * Formatted into R.string.probability with String.format, so that string takes it as %s.
         */
        private String probability;

        public String getKnowId() {
            return knowId;
        }

        public void setKnowId(String knowId) {
            this.knowId = knowId;
        }

        public String getKnowName() {
            return knowName;
        }

        public void setKnowName(String knowName) {
            this.knowName = knowName;
        }

        public String getProbability() {
            return probability;
        }

        public void setProbability(String probability) {
            this.probability = probability;
        }
    }
}
