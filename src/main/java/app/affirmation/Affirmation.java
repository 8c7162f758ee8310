/*
 * Holds one affirmation's text, category path and favourite state. The favourite timestamp doubles
 * as the sort key. setFavorite pushes each change to the shared repository, while restoreState
 * only reloads stored values without notifying it.
 */
package app.affirmation;

public class Affirmation implements Comparable<Affirmation> {
    private String categoryPath = null;
    private boolean favorite = false;
    private String text = null;
    private long timestamp = 0;

    public Affirmation(String categoryPath, String text) {
        this.categoryPath = categoryPath;
        this.text = text;
    }

    @Override
    public int compareTo(Affirmation another) {
        if (timestamp > another.getTimestamp()) {
            return 1;
        } else if (timestamp < another.getTimestamp()) {
            return -1;
        } else {
            return 0;
        }
    }

    public String getCategoryPath() {
        return this.categoryPath;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getText() {
        return text;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        // Both fields are updated before the repository call so that it sees the new state.
        this.timestamp = favorite ? System.currentTimeMillis() : 0;
        AffirmationRepository.getInstance().setFavorite(this);
    }

    public void restoreState(boolean isFavorite, long timestamp) {
        this.favorite = isFavorite;
        this.timestamp = timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return this.getText();
    }
}
