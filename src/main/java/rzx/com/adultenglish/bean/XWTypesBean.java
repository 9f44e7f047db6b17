package rzx.com.adultenglish.bean;

/**
 * One exercise type as the older home fragments read it (na/user/getExerciseTypes).
 */
public class XWTypesBean {

    /**
     * Numeric text, e.g. "1".
     */
    private String itemType;
    private String itemName;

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
}
