package rzx.com.adultenglish.bean;

/**
 * One exercise type of the current course (na/user/getExerciseTypes).
 */
public class TypesBean {

    /**
     * Numeric text, e.g. "1"; also the key of MainIndexBean.statData.
     */
    private String itemType;
    private String itemName;
    /**
     * 1 when the type has sub-items.
     */
    private int hasSubItem;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getHasSubItem() {
        return hasSubItem;
    }

    public void setHasSubItem(int hasSubItem) {
        this.hasSubItem = hasSubItem;
    }
}
