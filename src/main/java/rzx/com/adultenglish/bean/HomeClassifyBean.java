package rzx.com.adultenglish.bean;

/**
 * One tile of the home grid (na/user/getCourseModule).
 */
public class HomeClassifyBean {

    /**
     * 1 to 10; picks the screen the tile opens.
     */
    private int moduleId;
    private String moduleName;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
