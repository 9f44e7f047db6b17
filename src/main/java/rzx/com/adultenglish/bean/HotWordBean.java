/*
 * Holds high-frequency words as a list of pages, each an inner list of WordBean, next to the
 * counters curPos and total.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * Pages of high-frequency words (na/hotword/listforscrollbyfreq).
 */
public class HotWordBean {

    private int curPos;
    private int total;
    /**
     * One inner list per page.
     */
    private List<List<WordBean>> list;

    public int getCurPos() {
        return curPos;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * list.get(i) is page i; total and curPos are not checked against its size here.
     */
    public List<List<WordBean>> getList() {
        return list;
    }

    public void setList(List<List<WordBean>> list) {
        this.list = list;
    }
}
