/*
 * Holds two lists of VipBean, mine and more, which are set and returned by reference with no
 * copying or checks.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

public class VipCenterBackBean{
    private List<VipBean> mine;
    private List<VipBean> more;

    public List<VipBean> getMine() {
        return mine;
    }

    public void setMine(List<VipBean> mine) {
        this.mine = mine;
    }

    public List<VipBean> getMore() {
        return more;
    }

    public void setMore(List<VipBean> more) {
        this.more = more;
    }
}
