package rzx.com.adultenglish.bean;

/**
 * One exercise type that has favourites (na/collect/indexCollectNew, .../indexCollectNew4Ket).
 */
public class FavoriteTypeBean {

    /**
     * The exercise type, sent back as praxisType.
     */
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
