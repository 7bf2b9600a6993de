/*
 * Callback interface that receives one selected item of a SearchableItem subtype.
 */
package app.ui.search.listener;

import foundation.merci.external.data.model.contract.SearchableItem;

public interface SearchItemListener <T extends SearchableItem> {
    void onItemSelected(T item);
}
