package admin.lokacart.ict.mobile.com.adminapp3.model;

/**
 * One product kind offered on the sign-up form and whether the user ticked it.
 */
public class SignUpProductType {
    private CharSequence title;
    private boolean selected;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
