package admin.lokacart.ict.mobile.com.adminapp3.faqmodel;

/**
 * One question with its HTML answer, and whether its answer is shown.
 */
public class FAQ {
    private final String title;
    private final String content;
    private boolean expanded;

    public FAQ(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
