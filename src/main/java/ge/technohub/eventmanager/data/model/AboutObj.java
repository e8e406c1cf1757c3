package ge.technohub.eventmanager.data.model;

/**
 * One server page: its title and its HTML content.
 */
public class AboutObj {

    private String title;
    private String content;

    public AboutObj(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
