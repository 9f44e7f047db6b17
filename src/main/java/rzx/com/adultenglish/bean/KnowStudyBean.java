/*
 * Holds one knowledge point, its name and HTML content, together with the concepts it contains,
 * each with its own name and HTML content. Every accessor stores or returns a reference unchanged,
 * and the concept list stays null until set.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * A knowledge point with the concepts it contains (na/exercise/getKnowStudyList).
 */
public class KnowStudyBean {

    private String name;
    /**
     * HTML.
     */
    private String content;
    /**
     * Null differs from an empty list only in that reading its size throws.
     */
    private List<ContainConceptsBean> containConcepts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ContainConceptsBean> getContainConcepts() {
        return containConcepts;
    }

    public void setContainConcepts(List<ContainConceptsBean> containConcepts) {
        this.containConcepts = containConcepts;
    }

    /**
     * One contained concept.
     */
    public static class ContainConceptsBean {

        private String name;
        /**
         * HTML.
         */
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the concept's HTML markup as stored.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
