/*
 * Binds the search screen. inflate builds SearchLayouts.searchLayout and optionally adds it to a
 * parent, then bind finds a RecyclerView for results and an EditText for the query, failing with
 * the missing view's name.
 */
package app.ui.search.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.search.SearchIds;
import app.ui.search.SearchLayouts;

public final class SearchBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText searchInput;

    private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull EditText searchInput) {
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
    }

    @NonNull
    public static SearchBinding bind(@NonNull View layout) {
        // The list is looked up first, so when both views are absent the message names
        // searchListId's resource.
        int viewId = SearchIds.searchListId;
        RecyclerView recyclerView = layout.findViewById(viewId);
        if (recyclerView != null) {
            viewId = SearchIds.searchInputId;
            EditText searchInput = layout.findViewById(viewId);
            if (searchInput != null) {
                // The cast comes last, so a root of another type that holds both views throws
                // ClassCastException here.
                return new SearchBinding((ConstraintLayout) layout, recyclerView, searchInput);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachRoot) {
        // The parent only supplies layout params here; attachRoot true with a null parent fails at
        // addView.
        View rootView = inflater.inflate(SearchLayouts.searchLayout, parent, false);

        if (attachRoot) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
