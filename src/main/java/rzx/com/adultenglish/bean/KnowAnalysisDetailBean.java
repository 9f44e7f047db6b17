/*
 * Describes one knowledge item's analysis entry: its id and name, a resource address with a type
 * label, a practice flag, an option value and text content. All of these are Strings with plain
 * getters and setters, and each is null until set.
 */
package rzx.com.adultenglish.bean;

/**
 * @Description: knowAnalysisDetail
 */
public class KnowAnalysisDetailBean {


    /**
     * knowId : string
     * resUrl : string
     * option : 0
     * resType : string
     * knowName : string
     * hasPraxis : string
     * picTextContent : string
     */

    private String knowId;
    private String resUrl;
    private String resType;
    private String hasPraxis;
    /**
     * Kept as a String although the sample shows a numeric value, so comparisons are text
     * comparisons unless the caller parses it; it is null when unset.
     */
    private String option;
    private String  knowName;
    private String picTextContent;

    public String getKnowId() {
        return knowId;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getHasPraxis() {
        return hasPraxis;
    }

    public void setHasPraxis(String hasPraxis) {
        this.hasPraxis = hasPraxis;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getKnowName() {
        return knowName;
    }

    public void setKnowName(String knowName) {
        this.knowName = knowName;
    }

    public String getPicTextContent() {
        return picTextContent;
    }

    public void setPicTextContent(String picTextContent) {
        this.picTextContent = picTextContent;
    }
}
