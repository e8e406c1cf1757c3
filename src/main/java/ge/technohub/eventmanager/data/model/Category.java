package ge.technohub.eventmanager.data.model;

/**
 * An interest category, with whether the user has picked it.
 */
public class Category {

    private String id;
    private String name;
    private String imageLink;
    private boolean hasUserSelected;

    public Category() {
    }

    public Category(String name, String id, boolean hasUserSelected, String imageLink) {
        this.name = name;
        this.id = id;
        this.hasUserSelected = hasUserSelected;
        this.imageLink = imageLink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public boolean getHasUserSelected() {
        return hasUserSelected;
    }

    public void setHasUserSelected(boolean hasUserSelected) {
        this.hasUserSelected = hasUserSelected;
    }
}
