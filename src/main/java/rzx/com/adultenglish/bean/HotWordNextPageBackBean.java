/*
 * Carries a paging position as two ints, total and curPos, which are zero until set; nothing here
 * keeps curPos within total.
 */
package rzx.com.adultenglish.bean;

public class HotWordNextPageBackBean {

    /**
     * total : 1
     * curPos : 1
     */

    private int total;
    private int curPos;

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
}
