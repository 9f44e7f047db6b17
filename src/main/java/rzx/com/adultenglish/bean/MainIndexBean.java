/*
 * Models an index payload: a trash int, a map of named statistic groups and a list of carousel
 * entries. Each statData value is one CommonBean whose fields are the union of what the sample
 * groups carry, so a given group fills only some of them and the rest stay null or zero.
 * CarouselListBean and CommonBean implement Serializable while the outer class does not, so only
 * the nested records can go through Java serialization on their own.
 */
package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MainIndexBean {


    /**
     * trash : 1
     * statData : {"learing":{"myLiveing":0,"mineAmount":0,"totalAmount":0},"learned":{"myLived":0,"mineAmount":0,"totalAmount":0},"needLearn":{"myNeedLearn":0,"mineAmount":0,"totalAmount":0},"batAnalysis":{"curAbility":0,"targAbility":0,"minAbility":0,"abilityProgress":0},"predictScore":{"score":0},"trainCount":{"numbers":0,"accuracy":0,"subKnowPonits":"string"},"selfEaseScore":{"numbers":0,"accuracy":0},"gmatScore":{"iniAbility":0,"curAbility":0,"targAbility":0,"minAbility":0,"abilityProgress":0},"adaScore":{"abilityProgress":0},"adaTestScore":{"curAbility":0,"targAbility":0,"minAbility":0,"abilityProgress":0}}
     * carouselList : [{"createTime":"","id":"","idx":0,"jumpUrl":"","picUrl":"","status":0}]
     */

    private int trash;
    /**
     * Keys name the statistic groups, for example learing, learned, needLearn, predictScore or
     * gmatScore in the sample. A lookup of an absent key returns null, and the map itself is null
     * until set, so callers check both before reading fields.
     */
    private Map<String, CommonBean> statData;
    /**
     * Null until set; the getter returns this same list rather than a copy.
     */
    private List<CarouselListBean> carouselList;

    public int getTrash() {
        return trash;
    }

    public void setTrash(int trash) {
        this.trash = trash;
    }

    public Map<String, CommonBean> getStatData() {
        return statData;
    }

    public void setStatData(Map<String, CommonBean> statData) {
        this.statData = statData;
    }

    public List<CarouselListBean> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(List<CarouselListBean> carouselList) {
        this.carouselList = carouselList;
    }



    /**
     * One carousel entry with an int id, an int idx, image and jump URL strings, an int status and
     * a creation time kept as text. Serializable lets it be written through Java object streams,
     * for example when passed between components that serialize it.
     */
    public static class CarouselListBean implements Serializable{
        /**
         * createTime :
         * id :
         * idx : 0
         * jumpUrl :
         * picUrl :
         * status : 0
         */

        private String createTime;
        private int id;
        private int idx;
        private String jumpUrl;
        private String picUrl;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIdx() {
            return idx;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * One statistic group of statData, and the sample groups differ. predictScore fills only
     * score, and trainCount fills numbers, accuracy and subKnowPonits. gmatScore fills the ability
     * fields, while learing or learned fill mineAmount and totalAmount. Fields a group lacks keep
     * their defaults.
     */
    public static class CommonBean  implements Serializable {
        /**
         * numbers : 0
         * accuracy : 0
         * subKnowPonits : string
         * iniAbility : 0
         * curAbility : 0
         * targAbility : 0
         * minAbility : 0
         * abilityProgress : 0
         */
        private Object forecast;
        /**
         * A primitive double, so a group without a score reads 0.0, which getScore cannot tell
         * apart from a true zero score.
         */
        private double score;
        private Object numbers;
        private Object accuracy;
        private Object subKnowPonits;
        private Object iniAbility;
        private Object curAbility;
        private Object targAbility;
        private Object minAbility;
        private Object abilityProgress;
        /**
         * Primitive ints, so an absent count reads as 0 and cannot be told apart from a real zero.
         */
        private int mineAmount;
        private int totalAmount;

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public Object getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(Object iniAbility) {
            this.iniAbility = iniAbility;
        }

        public Object getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(Object curAbility) {
            this.curAbility = curAbility;
        }

        public Object getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(Object targAbility) {
            this.targAbility = targAbility;
        }

        public Object getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(Object minAbility) {
            this.minAbility = minAbility;
        }

        public Object getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Object abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public int getMineAmount() {
            return mineAmount;
        }

        public void setMineAmount(int mineAmount) {
            this.mineAmount = mineAmount;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public Object getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(Object subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }
    }
}
