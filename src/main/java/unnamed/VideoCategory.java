/*
 * An immutable wrapper whose only state is one name string.
 */
package unnamed;

/** A category of cloud videos, known by its name. */
public class VideoCategory {
    private final String name;

    public VideoCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
