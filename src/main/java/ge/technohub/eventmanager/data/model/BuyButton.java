package ge.technohub.eventmanager.data.model;

/**
 * A ticket seller of an event: the button's text and the link it opens.
 */
public class BuyButton {

    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
