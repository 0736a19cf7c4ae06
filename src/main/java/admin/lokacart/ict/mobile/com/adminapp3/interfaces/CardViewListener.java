package admin.lokacart.ict.mobile.com.adminapp3.interfaces;

/**
 * Interface to handle click events from cardView in a List.
 */

public interface CardViewListener {
    /**
     * cardPosition selects the card; itemPosition selects the item inside it.
     */
    void onCardItemClickListener(int cardPosition, int itemPosition);
}
