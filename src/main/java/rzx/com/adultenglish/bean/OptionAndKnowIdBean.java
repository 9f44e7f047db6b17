package rzx.com.adultenglish.bean;

/**
 * Not a response: one {"knowId","option"} element of the knowIds JSON array that the test
 * adapters send to na/exercise/getKnowAnalysisDetail.
 */
public class OptionAndKnowIdBean {

    /**
     * 1-based option number as text, or empty.
     */
    private String option;
    private String knowId;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getKnowId() {
        return knowId;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }
}
